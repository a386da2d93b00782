/*
 * Checks the message list as the Mine tab opens it. open() starts the list through
 * MyMessageActivity.start from a host activity and waits for the list to show. row() lays the list
 * out so tests can reach a row's views. The first test checks the unread dot, the per-message read
 * request (type 1) sent on a tap and kept through a rebind, and the mark-all request (type 2, id
 * 0) sent on leaving. The second maps each row's label and body to the page it starts. The third
 * checks the banner shown when notifications are off.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.coupon.view.MyCouponActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.view.MyMessageActivity;
import com.alnolia.bangtiao.user.user.view.OrderDetailsActivity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The message list as the Mine tab opens it: rows, read marks, and where each business type leads. */
public class MyMessageTest extends AppTest {

	@Override
	protected String data() {
		return "user-messages";
	}

	/**
	 * Going through a host and MyMessageActivity.start exercises the same launch path the Mine tab
	 * uses, with "mine_page" as the source.
	 */
	private MyMessageActivity open() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyMessageActivity.start(host, "mine_page");
		final MyMessageActivity activity = (MyMessageActivity) follow(host);
		waitFor(() -> activity.findViewById(R.id.xrv_content).getVisibility() == View.VISIBLE);
		return activity;
	}

	/**
	 * Measures and lays out the inner RecyclerView of the XRecyclerView on every call, so rows
	 * exist again after the adapter changes. The 10000-pixel height leaves room for rows up to
	 * position 5; a short height would leave later positions without holders, and this would then
	 * throw.
	 */
	private static View row(MyMessageActivity activity, int position) {
		RecyclerView list = ((XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView();
		list.measure(0, 0);
		list.layout(0, 0, 1080, 10000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * Returns the first /messages/update request whose type parameter matches: "1" marks one
	 * message read and "2" is sent on leaving. Returns null if none was sent.
	 */
	private StubServer.Request update(String type) {
		for (StubServer.Request r : server.requests()) {
			if (r.path.endsWith("/messages/update") && type.equals(r.params.get("type"))) return r;
		}
		return null;
	}

	/** Taps the view and returns the activity the app started from it. */
	private static Intent tap(MyMessageActivity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void unreadMessageIsMarkedReadAndAllOnLeaving() throws Exception {
		final MyMessageActivity activity = open();
		View first = row(activity, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_new_message).getVisibility());
		assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.img_new_message).getVisibility());

		tap(activity, first.findViewById(R.id.tv_message_type));
		// The dot disappears at once on the tap, before the update request is seen.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.img_new_message).getVisibility());
		waitFor(() -> update("1") != null);
		assertEquals("101", update("1").params.get("message_log_id"));
		// bound again (a page arrives, a row is recycled), the message stays read
		((XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView().getAdapter().notifyDataSetChanged();
		assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.img_new_message).getVisibility());

		activity.onBackPressed();
		waitFor(() -> update("2") != null);
		// Leaving sends type 2 with message_log_id "0" rather than the id of any one message.
		assertEquals("0", update("2").params.get("message_log_id"));
	}

	@Test
	public void eachBusinessTypeOpensItsPage() throws Exception {
		MyMessageActivity activity = open();

		Intent report = tap(activity, row(activity, 0).findViewById(R.id.tv_message_type));
		assertEquals(PickReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(31, report.getIntExtra("report_id", 0));

		Intent pick = tap(activity, row(activity, 1).findViewById(R.id.tv_message_type));
		assertEquals(HelpPickActivity.class.getName(), pick.getComponent().getClassName());
		// For rows 1 and 3, the type label and the row itself lead to different pages.
		Intent coupons = tap(activity, row(activity, 1));
		assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());

		Intent order = tap(activity, row(activity, 2).findViewById(R.id.tv_message_type));
		assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(51, order.getIntExtra("order_id", 0));

		Intent freeOrder = tap(activity, row(activity, 3).findViewById(R.id.tv_message_type));
		assertEquals(OrderDetailsActivity.class.getName(), freeOrder.getComponent().getClassName());
		Intent help = tap(activity, row(activity, 3));
		assertEquals(ShareHelpActivity.class.getName(), help.getComponent().getClassName());
		// ShareHelp gets the order id as a String extra, unlike the int extras above; getIntExtra
		// would return its default for it.
		assertEquals("52", help.getStringExtra("order_id"));

		Intent web = tap(activity, row(activity, 5).findViewById(R.id.tv_message_type));
		assertEquals(JSWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h5.example/act", web.getStringExtra("url"));
	}

	@Test
	public void notificationsOffBannerOpensSettingsOrClosesForGood() throws Exception {
		// The tip flag and disabled notifications are both set before open(), since the banner is
		// checked as soon as the screen shows.
		SharedPrefs.getInstance().putBoolean("is_show_notify_tip", true);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
		MyMessageActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_notify).getVisibility());

		Intent settings = tap(activity, activity.findViewById(R.id.tv_notify_open));
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
		activity.findViewById(R.id.tv_notify_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.layout_notify).getVisibility());
		// The default of true means a missing key would fail: closing must write false, so the
		// banner stays closed afterwards.
		assertFalse(SharedPrefs.getInstance().getBoolean("is_show_notify_tip", true));
	}
}
