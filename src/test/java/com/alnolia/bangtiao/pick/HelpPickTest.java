package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.pick.view.OrderPayActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** The help-pick form as the pick tab opens it: one page per level, filled in and submitted. */
public class HelpPickTest extends AppTest {

	@Override
	protected String data() {
		return "pick-form";
	}

	private HelpPickActivity open(String level) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HelpPickActivity.start(host, -1, level, "help_pick_page");
		return (HelpPickActivity) follow(host);
	}

	/** The page of the given level (pages are kept alive side by side). */
	private static View page(HelpPickActivity activity, int index) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + index).getView();
	}

	/** A view of the page; the form's head and foot are rows of its list, so the list is scrolled to them. */
	private static View find(View page, int id) {
		View view = page.findViewById(id);
		RecyclerView list = findRecycler(page.findViewById(R.id.rv_style));
		for (int i = list.getAdapter().getItemCount() - 1; view == null && i >= 0; i--) {
			list.scrollToPosition(i);
			shadowOf(Looper.getMainLooper()).idle();
			view = page.findViewById(id);
		}
		return view;
	}

	private static String text(View page, int id) {
		return ((TextView) find(page, id)).getText().toString();
	}

	private String pickWheel(View page, int id) {
		find(page, id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		return text(page, id).replaceAll("\\D", "");
	}

	private void pickPopup(View page, int id) {
		find(page, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView options = popup.getContentView().findViewById(R.id.rv_content);
		options.measure(0, 0);
		options.layout(0, 0, 1000, 1000);
		options.findViewHolderForAdapterPosition(0).itemView.performClick();
	}

	private void fillBasic(View page) {
		pickPopup(page, R.id.choose_complexion);
		pickPopup(page, R.id.choose_price);
		RecyclerView styles = findRecycler(page.findViewById(R.id.rv_style));
		styles.scrollToPosition(2);
		shadowOf(Looper.getMainLooper()).idle();
		styles.findViewHolderForAdapterPosition(2).itemView.performClick();
		find(page, R.id.rb_season_spring).performClick();
		((EditText) find(page, R.id.edit_contact)).setText("wx_abc123");
		find(page, R.id.cb_protocol_agree).performClick();
	}

	private static RecyclerView findRecycler(View v) {
		if (v instanceof RecyclerView) return (RecyclerView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
				if (r != null) return r;
			}
		}
		return null;
	}

	private StubServer.Request request(String method, String path) {
		for (StubServer.Request r : server.requests()) {
			if (r.method.equals(method) && r.path.endsWith(path)) return r;
		}
		return null;
	}

	@Test
	public void basicFormCreatesTheOrderAndOpensPay() throws Exception {
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		final HelpPickActivity activity = open("basic");
		final View page = page(activity, 0);
		waitFor(() -> text(page, R.id.tv_tip).equals("造型师将在24小时内联系你"));

		String age = pickWheel(page, R.id.tv_choose_age);
		String height = pickWheel(page, R.id.tv_choose_height);
		String weight = pickWheel(page, R.id.tv_choose_weight);
		fillBasic(page);
		find(page, R.id.text_submit).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Map<String, String> form = request("POST", "/orders/basic").params;
		assertEquals(age, form.get("age"));
		assertEquals(height, form.get("height"));
		assertEquals(weight, form.get("weight"));
		assertEquals("1", form.get("color"));
		assertEquals("1", form.get("quality"));
		assertEquals("6", form.get("style"));
		assertEquals("1", form.get("season"));
		assertEquals("wx_abc123", form.get("contact"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(7, pay.getIntExtra("order_id", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void draftFollowsToTheNextLevel() throws Exception {
		final HelpPickActivity activity = open("basic");
		final View basic = page(activity, 0);
		waitFor(() -> text(basic, R.id.tv_tip).length() > 0 && request("GET", "/orders/basic/last") != null);
		String age = pickWheel(basic, R.id.tv_choose_age);

		((ViewPager) activity.findViewById(R.id.vp_content)).setCurrentItem(1);
		final View advanced = page(activity, 1);
		waitFor(() -> find(advanced, R.id.layout_discounts).getVisibility() == View.VISIBLE);

		assertEquals(age + "岁", text(advanced, R.id.tv_choose_age));
		assertEquals("¥149", text(advanced, R.id.tv_new_price));
		assertEquals("¥199", text(advanced, R.id.tv_old_price));
	}
}
