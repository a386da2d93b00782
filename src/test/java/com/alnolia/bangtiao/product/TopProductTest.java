/*
 * Drives the top products screen against the "product-top" server data. open() starts it from a
 * bare host activity, and follow() launches the intent that start() recorded. The helpers reach
 * rows by forcing a fixed-size layout on the inner RecyclerView of the XRecyclerView. Adapter
 * position 0 is the banner image, so four items mean one banner and three products. Page loads are
 * counted from the server's log of "/goods/sorted" requests. The favour tests change the "KkBase"
 * login flag and the session user between taps, so the order of their steps matters.
 */
package com.alnolia.bangtiao.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.product.view.TopProductActivtiy;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The top list as the Home tab's popular block opens it: banner, ranked rows, paging, favour, buy. */
public class TopProductTest extends AppTest {

	@Override
	protected String data() {
		return "product-top";
	}

	/**
	 * The plain Activity stands in for the home screen. start() only asks it to open the list with
	 * source "homepage", and follow() then builds and resumes the started activity.
	 */
	private TopProductActivtiy open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		TopProductActivtiy.start(home, "homepage");
		return (TopProductActivtiy) follow(home);
	}

	private static XRecyclerView refresh(Activity activity) {
		return (XRecyclerView) activity.findViewById(R.id.xrv_content);
	}

	private static RecyclerView list(Activity activity) {
		return refresh(activity).getRecyclerView();
	}

	/**
	 * Lays the list out, scrolls to the position, then lays it out again.
	 * findViewHolderForAdapterPosition only finds holders that are laid out, so without the second
	 * pass an off-screen position gives null and a NullPointerException.
	 */
	private static View row(Activity activity, int position) {
		RecyclerView recycler = list(activity);
		lay(recycler);
		recycler.scrollToPosition(position);
		lay(recycler);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * Robolectric gives views no real size, so this fixes the list at exactly 1000 by 300 pixels.
	 * The short height keeps only a few rows attached, which is why row() scrolls first.
	 */
	private static void lay(RecyclerView recycler) {
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1000, 300);
	}

	/**
	 * Counts every logged "/goods/sorted" request over the whole test, refreshes included.
	 */
	private long pages() {
		return server.requests().stream().filter(r -> r.path.endsWith("/goods/sorted")).count();
	}

	private static String likes(Activity activity, int position) {
		return ((TextView) row(activity, position).findViewById(R.id.tv_likeNum)).getText().toString();
	}

	/**
	 * Returns the resource the heart drawable was created from, for comparison with
	 * R.mipmap.collect_check or collect_normal.
	 */
	private static int heart(Activity activity, int position) {
		return shadowOf(((ImageView) row(activity, position).findViewById(R.id.img_isLike)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rankedRowsUnderOneBannerAndPaging() throws Exception {
		final TopProductActivtiy activity = open();
		// Four items: the banner at position 0 and the first page's products at positions 1 to 3.
		waitFor(() -> list(activity).getAdapter().getItemCount() == 4);
		assertTrue(row(activity, 0) instanceof ImageView);
		assertEquals("羊毛大衣 | 本周收藏最多 | ¥899", texts(row(activity, 1)));
		assertEquals("阔腿裤 | 显高显瘦 | ¥199", texts(row(activity, 3)));

		// Bringing row 3 on screen first makes the list's end visible, so the long scroll below
		// reaches it and asks for the next page.
		row(activity, 3);
		list(activity).scrollBy(0, 100000);
		// Page 2 adds exactly one item, taking the count from 4 to 5.
		waitFor(() -> list(activity).getAdapter().getItemCount() == 5);
		assertEquals("2", server.last("/goods/sorted").params.get("page"));
		assertEquals("小白鞋 | 经典百搭 | ¥399", texts(row(activity, 4)));

		// the last page ends paging
		long pages = pages();
		// Lets delayed work from the page-2 load run before the scroll. After that scroll the
		// request count must stay equal to the count taken above.
		idleFor(1000);
		row(activity, 4);
		list(activity).scrollBy(0, 100000);
		idleFor(1000);
		assertEquals(pages, pages());

		// a refresh starts again from page 1 and keeps a single banner above the rows
		refresh(activity).refresh();
		// The wait needs both a page-1 request and the count back at 4. That shows the page-2 rows
		// were dropped and no second banner was added.
		waitFor(() -> "1".equals(server.last("/goods/sorted").params.get("page"))
				&& list(activity).getAdapter().getItemCount() == 4);
		assertEquals("羊毛大衣 | 本周收藏最多 | ¥899", texts(row(activity, 1)));

		// A product row opens its shop link as an ACTION_VIEW intent rather than an in-app screen.
		row(activity, 1).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("https://item.example/501", shop.getDataString());
	}

	@Test
	public void favourUpdatesTheTappedRowAfterARefresh() throws Exception {
		final TopProductActivtiy activity = open();
		waitFor(() -> list(activity).getAdapter().getItemCount() == 4);

		// With the isLogin flag false, tapping the heart starts the login screen and does not call
		// the server.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
		row(activity, 2).findViewById(R.id.img_isLike).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Signing in needs both the flag and a session user. The refresh then reloads page 1,
		// making two "/goods/sorted" requests in all.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		UserSessionManager.getInstance().setCurrentUser(new UserEntity());
		refresh(activity).refresh();
		waitFor(() -> pages() == 2 && list(activity).getAdapter().getItemCount() == 4);

		row(activity, 2).findViewById(R.id.img_isLike).performClick();
		// The count rises by one only after the reply. The request carries object_type "4" and the
		// tapped row's product id, 502 at row 2.
		waitFor(() -> "81人收藏".equals(likes(activity, 2)));
		assertEquals("POST", server.last("/favour").method);
		assertEquals("502", server.last("/favour").params.get("object_id"));
		assertEquals("4", server.last("/favour").params.get("object_type"));
		assertEquals(R.mipmap.collect_check, heart(activity, 2));
		// The neighbouring rows keep their counts, so only the tapped row changed.
		assertEquals("120人收藏", likes(activity, 1));
		assertEquals("64人收藏", likes(activity, 3));

		// Row 3 is already favoured in this data, so the tap sends DELETE and its count drops from
		// 64 to 63.
		row(activity, 3).findViewById(R.id.img_isLike).performClick();
		waitFor(() -> "63人收藏".equals(likes(activity, 3)));
		assertEquals("DELETE", server.last("/favour").method);
		assertEquals(R.mipmap.collect_normal, heart(activity, 3));
	}

	@Test
	public void twoQuickFavourTapsOnTheFirstRowKeepTheList() throws Exception {
		final TopProductActivtiy activity = open();
		waitFor(() -> list(activity).getAdapter().getItemCount() == 4);
		// Signs in as user 9 after the list has loaded, so row 1's first tap goes to the server.
		saveUser("{\"userId\":9}");
		View like = row(activity, 1).findViewById(R.id.img_isLike);
		// Two taps back to back, before either reply is handled.
		like.performClick();
		like.performClick();
		// The wait also ends if the list gets hidden. The next assertion then fails at once
		// instead of after the 10 s timeout.
		waitFor(() -> refresh(activity).getVisibility() != View.VISIBLE || "122人收藏".equals(likes(activity, 1)));
		assertEquals(View.VISIBLE, refresh(activity).getVisibility());
		// After two quick taps the heart on row 1 ends checked and the count reads 122.
		assertEquals(R.mipmap.collect_check, heart(activity, 1));
	}
}
