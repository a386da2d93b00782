/*
 * Opens today's outfit list from a bare host activity with an empty source. It checks the page
 * size of ten, the favour icon before and after signing in, and the login-state flags a favour
 * sets. A second test covers the empty state shown when the first page has nothing. The @After
 * method sets the isLogin flag back to false after each test.
 */
package com.alnolia.bangtiao.stylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.wearToday.view.WearTodayActivity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Today's outfit list as the Home popup opens it: pages, favour (type 1) and the empty state. */
public class WearTodayTest extends AppTest {

	/**
	 * Backs data(), and the empty-state test changes it before restarting the server.
	 */
	private String data = "wear-list";

	@Override
	protected String data() {
		return data;
	}

	@After
	public void logout() {
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
	}

	private WearTodayActivity open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		home.startActivity(new Intent(home, WearTodayActivity.class).putExtra("statistics_from", ""));
		return (WearTodayActivity) follow(home);
	}

	/**
	 * Returns the resource the row's favour drawable was created from, collect_normal or
	 * collect_check.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listPagesAndFavours() throws Exception {
		final WearTodayActivity wear = open();
		final RecyclerView list = ((XRecyclerView) wear.findViewById(R.id.xrv_content)).getRecyclerView();
		waitFor(() -> texts(list).contains("周二：针织开衫"));
		assertEquals("10", server.last("/designs/dailies").params.get("per_page"));
		View first = list.getChildAt(0);
		assertEquals(R.mipmap.collect_normal, icon(first));

		// Signed out, the tap starts login and sends no "/favour" request, so last() stays null.
		first.findViewById(R.id.iv_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(wear).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, server.last("/favour"));

		// Signs in with a session user (id 3, session "s3") and the isLogin flag.
		// reloadCollectedProducts is cleared first, so the later check shows this favour leaves it
		// false.
		UserSessionManager.getInstance();
		UserEntity user = new UserEntity();
		user.setUserId(3);
		user.setSessionId("s3");
		UserSessionManager.getInstance().setCurrentUser(user);
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		Constants.LoginState.reloadCollectedProducts = false;
		first.findViewById(R.id.iv_collect).performClick();
		// The icon is read from the current child 0 rather than the saved view.
		waitFor(() -> icon(list.getChildAt(0)) == R.mipmap.collect_check);
		assertEquals("POST", server.last("/favour").method);
		// An outfit favour is sent with object_type "1" and the outfit's id, 51.
		assertEquals("1", server.last("/favour").params.get("object_type"));
		assertEquals("51", server.last("/favour").params.get("object_id"));
		// This favour sets the collect-list and collected-content reload flags, but not the
		// products flag.
		assertTrue(Constants.LoginState.reloadCollectList && Constants.LoginState.reloadCollectedContent);
		assertFalse(Constants.LoginState.reloadCollectedProducts);

		list.scrollBy(0, 100000);
		waitFor(() -> "2".equals(server.last("/designs/dailies").params.get("page")));
		// Scrolling back to position 2 lays out a page-2 row so its text can be found.
		list.scrollToPosition(2);
		waitFor(() -> texts(list).contains("周三：风衣"));
	}

	@Test
	public void emptyFirstPageShowsTheEmptyState() throws Exception {
		// The folder must change before startServer() so the restarted server answers with an
		// empty first page.
		data = "wear-empty";
		startServer();
		final WearTodayActivity wear = open();
		// The hint text comes from the common module's strings. It must appear under view_base
		// while the list itself is gone.
		final String empty = wear.getString(com.alnolia.common.R.string.empty_common_hint);
		waitFor(() -> texts(wear.findViewById(R.id.view_base)).contains(empty));
		assertEquals(View.GONE, wear.findViewById(R.id.xrv_content).getVisibility());
	}
}
