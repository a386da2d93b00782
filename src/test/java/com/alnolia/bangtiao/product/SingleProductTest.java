/*
 * Runs the single-product screen against the "product-list" data set. The screen has a tag strip,
 * a child-tag strip and a ViewPager that holds one SingleProductListFragment per tag, each listing
 * goods fetched from /nav-group/goods. Helpers reach a page's list through the tag the pager
 * adapter gives its fragment, and lay out RecyclerViews so their view holders exist. They also
 * read or count the recorded goods requests. The tests cover tag and child-tag switching, a
 * category set before its fragment exists, paging and refresh, favouring, shop links, and the
 * detail screen's bottom bar.
 */
package com.alnolia.bangtiao.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.product.view.SingleProductActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.product.view.SingleProductListFragment;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The single-product screen as the Home tab opens it: tags, child tags, one list per tag, favour, buy. */
public class SingleProductTest extends AppTest {

	@Override
	protected String data() {
		return "product-list";
	}

	@After
	public void clearLinkError() {
		// Clears the trade SDK error set by the link test so that later tests open links normally.
		LinkOpener.getInstance().setError(false, null);
	}

	private SingleProductActivity open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SingleProductActivity.start(home, "homepage");
		return (SingleProductActivity) follow(home);
	}

	private static RecyclerView list(SingleProductActivity activity, int page) {
		View root = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + page).getView();
		return ((XRecyclerView) root.findViewById(R.id.xrv_content)).getRecyclerView();
	}

	private static View row(RecyclerView recycler, int position) {
		// Without a measure and layout pass the holder is not bound and
		// findViewHolderForAdapterPosition returns null; 1000 by 4000 leaves room for the rows the
		// tests read.
		recycler.measure(0, 0);
		recycler.layout(0, 0, 1000, 4000);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	private static View strip(SingleProductActivity activity, int id, int position) {
		// The tag strips are RecyclerViews too, so a tag is clicked through its row view.
		return row((RecyclerView) activity.findViewById(id), position);
	}

	private StubServer.Request lastGoods() {
		return server.last("/nav-group/goods");
	}

	private long pages() {
		// Counts every goods request so far; tests compare counts before and after to prove that
		// no new load was sent.
		return server.requests().stream().filter(r -> r.path.endsWith("/nav-group/goods")).count();
	}

	private static int icon(View row) {
		// The heart is identified by the drawable resource it was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tagsChildTagsAndTheListPerTag() throws Exception {
		final SingleProductActivity activity = open();
		waitFor(() -> lastGoods() != null && list(activity, 0).getAdapter().getItemCount() == 4);

		assertEquals("上衣 | 配饰", texts(activity.findViewById(R.id.rv_tag)));
		assertEquals("T恤 | 衬衫", texts(activity.findViewById(R.id.rv_tag_child)));
		// By default, tag 1 and its first child 11 are loaded.
		assertEquals("1", lastGoods().params.get("nav_parent"));
		assertEquals("11", lastGoods().params.get("nav_id"));
		assertEquals("白色T恤 | 纯棉短袖 | ¥ 99", texts(row(list(activity, 0), 0)));

		// a child tag reloads the same page with that child
		strip(activity, R.id.rv_tag_child, 1).performClick();
		// The child's list replaces page 0 in place, down to one row.
		waitFor(() -> list(activity, 0).getAdapter().getItemCount() == 1);
		assertEquals("12", lastGoods().params.get("nav_id"));
		assertEquals("牛津纺衬衫 | 通勤 | ¥ 199", texts(row(list(activity, 0), 0)));

		// a tag without children hides the child strip and loads its own page
		strip(activity, R.id.rv_tag, 1).performClick();
		waitFor(() -> list(activity, 1).getAdapter().getItemCount() == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.rv_tag_child).getVisibility());
		assertEquals("2", lastGoods().params.get("nav_parent"));
		// A tag without children sends no nav_id.
		assertNull(lastGoods().params.get("nav_id"));
		assertEquals("皮质腰带 | 头层牛皮 | ¥ 159", texts(row(list(activity, 1), 0)));

		// back on the first tag the chosen child stays both highlighted and listed
		long pages = pages();
		strip(activity, R.id.rv_tag, 0).performClick();
		// Idling lets any load that the click would start be sent before the count is compared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(pages, pages());
		TextView shirt = (TextView) strip(activity, R.id.rv_tag_child, 1);
		int selected = activity.getResources().getColor(R.color.color_111321);
		assertEquals(selected, shirt.getCurrentTextColor());
		// The other child is not shown in the selected colour.
		assertTrue(selected != ((TextView) strip(activity, R.id.rv_tag_child, 0)).getCurrentTextColor());
		assertEquals("牛津纺衬衫 | 通勤 | ¥ 199", texts(row(list(activity, 0), 0)));
	}

	@Test
	public void aCategoryChosenBeforeThePageExistsIsLoaded() throws Exception {
		SingleProductListFragment page = new SingleProductListFragment();
		// The category is set before the fragment is attached, so its first load must already use
		// child 12.
		page.setCategory(1, 12);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow creates the fragment's view at once, so getView below is not null.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		final RecyclerView list = ((XRecyclerView) page.getView().findViewById(R.id.xrv_content)).getRecyclerView();
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("12", lastGoods().params.get("nav_id"));
	}

	@Test
	public void pagingStopsAtTheLastPage() throws Exception {
		final SingleProductActivity activity = open();
		waitFor(() -> list(activity, 0).getAdapter().getItemCount() == 4);
		// The inner RecyclerView's parent is the XRecyclerView that pull-to-refresh is started on.
		final XRecyclerView refresh = (XRecyclerView) ((View) list(activity, 0).getParent());

		scrollToEnd(list(activity, 0));
		// Reaching the end loads page 2, adding one row: 4 + 1 = 5.
		waitFor(() -> list(activity, 0).getAdapter().getItemCount() == 5);
		assertEquals("2", lastGoods().params.get("page"));
		assertEquals("灰色T恤 | 圆领 | ¥ 69", texts(row(list(activity, 0), 4)));

		// Page 2 is the last one, so a further scroll to the end, with time allowed for a load,
		// sends no request.
		long pages = pages();
		idleFor(1000);
		scrollToEnd(list(activity, 0));
		idleFor(1000);
		assertEquals(pages, pages());

		// a pull-to-refresh starts again from the first page
		refresh.refresh();
		// A refresh replaces the list with page 1's four rows instead of appending them.
		waitFor(() -> list(activity, 0).getAdapter().getItemCount() == 4);
		assertEquals("1", lastGoods().params.get("page"));
	}

	private static void scrollToEnd(RecyclerView recycler) {
		// A 320 by 200 viewport is smaller than the list, so scrolling really moves it and the
		// large scrollBy reaches the end.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 320, 200);
		recycler.scrollBy(0, 100000);
	}

	@Test
	public void favourNeedsASignedInUserAndFollowsTheServer() throws Exception {
		final SingleProductActivity activity = open();
		waitFor(() -> list(activity, 0).getAdapter().getItemCount() == 4);

		// a guest is sent to sign in and the heart stays as it was
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
		// A guest's click opens LoginActivity and leaves the heart unchanged.
		row(list(activity, 0), 0).findViewById(R.id.iv_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.mipmap.collect_product_normal, icon(row(list(activity, 0), 0)));

		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		// A current user is set as well as the login flag before favouring.
		UserSessionManager.getInstance().setCurrentUser(new UserEntity());

		// favour: the server confirms status 1
		row(list(activity, 0), 0).findViewById(R.id.iv_collect).performClick();
		// The heart switches at once, before the server has answered.
		assertEquals(R.mipmap.collect_product_check, icon(row(list(activity, 0), 0)));
		waitFor(() -> server.last("/favour") != null);
		StubServer.Request favour = server.last("/favour");
		assertEquals("POST", favour.method);
		assertEquals("4", favour.params.get("object_type"));
		// The favoured object is the first row's product, 101.
		assertEquals("101", favour.params.get("object_id"));

		// unfavour refused by the server: the heart goes back and the reason is shown
		row(list(activity, 0), 1).findViewById(R.id.iv_collect).performClick();
		// Unfavouring row 1 switches its heart at once, before the server refuses.
		assertEquals(R.mipmap.collect_product_normal, icon(row(list(activity, 0), 1)));
		waitFor(() -> "操作太频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("DELETE", server.last("/favour").method);
		// After the refusal, row 1's heart returns to favoured, while row 0 keeps the favour the
		// server confirmed.
		assertEquals(R.mipmap.collect_product_check, icon(row(list(activity, 0), 1)));
		assertEquals(R.mipmap.collect_product_check, icon(row(list(activity, 0), 0)));
	}

	@Test
	public void aRowOpensItsShopLinkUnlessTheTradeSdkFailed() throws Exception {
		final SingleProductActivity activity = open();
		waitFor(() -> list(activity, 0).getAdapter().getItemCount() == 4);

		row(list(activity, 0), 0).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// Rows 0 and 1 open different links, each from its own row's data.
		assertEquals("https://s.example/101", shop.getDataString());
		row(list(activity, 0), 1).performClick();
		assertEquals("https://item.example/102", shadowOf(activity).getNextStartedActivity().getDataString());

		// a row without any link opens nothing and says so
		row(list(activity, 0), 3).performClick();
		// Idling lets the posted toast appear before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("链接为空", ShadowToast.getTextOfLatestToast());

		// With the trade SDK marked failed, even a row with a link opens nothing and shows the
		// SDK's error.
		LinkOpener.getInstance().setError(true, "百川初始化失败");
		row(list(activity, 0), 0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("百川初始化失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDetailsBottomBarWaitsForTheDetail() throws Exception {
		saveUser("{\"userId\":9}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SingleProductDetailActivity.start(home, 12, "homepage");
		Activity detail = follow(home);
		// Clicks come after only a short idle; the test expects none of the five bottom-bar views
		// to start an activity at that point.
		idleFor(100);
		for (int id : new int[] {R.id.ll_collect, R.id.ll_forward, R.id.iv_avatar, R.id.tv_nickname, R.id.ll_collocate}) {
			detail.findViewById(id).performClick();
		}
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
