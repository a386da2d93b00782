package com.alnolia.bangtiao.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A product series as a list row, banner or feed row opens it: detail, related goods, favour, share, buy, help-pick. */
public class SingleProductDetailTest extends AppTest {

	@Override
	protected String data() {
		return "product-detail";
	}

	private SingleProductDetailActivity open() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SingleProductDetailActivity.start(home, 7, "homepage");
		final SingleProductDetailActivity activity = (SingleProductDetailActivity) follow(home);
		waitFor(() -> list(activity).getAdapter().getItemCount() == 4);
		return activity;
	}

	private static RecyclerView list(Activity activity) {
		return ((XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView();
	}

	private static View row(Activity activity, int position) {
		RecyclerView recycler = list(activity);
		lay(recycler);
		recycler.scrollToPosition(position);
		lay(recycler);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	private static void lay(RecyclerView recycler) {
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1000, 400);
	}

	private static int icon(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private long pages() {
		return server.requests().stream().filter(r -> r.path.endsWith("/goods/objects")).count();
	}

	private static void signIn() {
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		UserSessionManager.getInstance().setCurrentUser(new UserEntity());
	}

	@Test
	public void detailAndRelatedGoodsWithPaging() throws Exception {
		final SingleProductDetailActivity activity = open();
		assertEquals("早秋通勤单品 | 2017-07-14 | 林夕 | 简约、通勤 | 一周通勤不重样", texts(row(activity, 0)));
		assertEquals("西装外套 | 挺括廓形 | ¥ 499", texts(row(activity, 1)));
		assertEquals("林夕", ((android.widget.TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("简约风", ((android.widget.TextView) activity.findViewById(R.id.tv_add_string)).getText().toString());
		assertEquals(R.mipmap.collect_normal, icon(activity.findViewById(R.id.iv_collect)));

		row(activity, 3);
		list(activity).scrollBy(0, 100000);
		waitFor(() -> list(activity).getAdapter().getItemCount() == 5);
		assertEquals("2", server.last("/goods/objects").params.get("page"));
		assertEquals("乐福鞋 | 舒适通勤 | ¥ 359", texts(row(activity, 3)));

		// no request past the last page
		long pages = pages();
		idleFor(1000);
		row(activity, 4);
		list(activity).scrollBy(0, 100000);
		idleFor(1000);
		assertEquals(pages, pages());
	}

	@Test
	public void favourTheSeriesAndARelatedProduct() throws Exception {
		signIn();
		final SingleProductDetailActivity activity = open();

		activity.findViewById(R.id.ll_collect).performClick();
		waitFor(() -> server.last("/favour") != null);
		assertEquals("POST", server.last("/favour").method);
		assertEquals("2", server.last("/favour").params.get("object_type"));
		assertEquals("7", server.last("/favour").params.get("object_id"));
		idleFor(100);
		assertEquals(R.mipmap.collect_check, icon(activity.findViewById(R.id.iv_collect)));

		row(activity, 2).findViewById(R.id.iv_collect).performClick();
		waitFor(() -> "DELETE".equals(server.last("/favour").method));
		assertEquals("4", server.last("/favour").params.get("object_type"));
		assertEquals("702", server.last("/favour").params.get("object_id"));
		idleFor(100);
		assertEquals(R.mipmap.collect_product_normal, icon(row(activity, 2).findViewById(R.id.iv_collect)));
		assertEquals(R.mipmap.collect_product_normal, icon(row(activity, 1).findViewById(R.id.iv_collect)));
	}

	@Test
	public void buyShareAndPickWithTheStylist() throws Exception {
		final SingleProductDetailActivity activity = open();

		row(activity, 2).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("https://s.example/702", shop.getDataString());

		activity.findViewById(R.id.ll_forward).performClick();
		assertNotNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

		activity.findViewById(R.id.ll_collocate).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpPickActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("product_series_detail", pick.getStringExtra("statistics_from"));
	}
}
