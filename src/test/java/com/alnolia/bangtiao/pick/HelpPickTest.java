/*
 * Tests the help-pick form in HelpPickActivity. Each level is a ViewPager page: 0 basic, 1
 * advanced, 2 senior. A page's head and foot are rows of its RecyclerView, so find scrolls the
 * list until the wanted view is bound. pickWheel confirms a wheel dialog and returns the digits
 * shown, pickPopup chooses the first option of a popup list, and fillBasic fills the fields all
 * levels share. Each test submits or switches pages, then checks the POST request's params and the
 * activity the form started.
 */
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
import com.alnolia.bangtiao.pick.view.OrderProgressActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import stubserver.StubServer;

/** The help-pick form as the pick tab opens it: one page per level, filled in and submitted. */
public class HelpPickTest extends AppTest {

	@Override
	protected String data() {
		return "pick-form";
	}

	private HelpPickActivity open(String level, int couponId) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HelpPickActivity.startWithCoupon(host, -1, level, "help_pick_page", couponId);
		// Following the host's start returns the form that startWithCoupon launched.
		return (HelpPickActivity) follow(host);
	}

	/** The page of the given level (pages are kept alive side by side). */
	private static View page(HelpPickActivity activity, int index) {
		// FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", so a page is
		// found by its index while it is kept alive.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + index).getView();
	}

	/** A view of the page; the form's head and foot are rows of its list, so the list is scrolled to them. */
	private static View find(View page, int id) {
		// A direct lookup is tried first, and the list is scrolled only when the view is not
		// bound.
		View view = page.findViewById(id);
		RecyclerView list = findRecycler(page.findViewById(R.id.rv_style));
		// Scrolls from the last row backwards, idling after each step so rows bind, and stops at
		// the first hit; it returns null if no row holds the view. With 5 rows and the submit
		// button in row 4, the first scroll finds it.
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
		// OK is pressed without turning the wheel, so the dialog's preselected value is taken.
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		// Non-digits are stripped, so "25岁" becomes "25".
		return text(page, id).replaceAll("\\D", "");
	}

	private void pickPopup(View page, int id) {
		find(page, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView options = popup.getContentView().findViewById(R.id.rv_content);
		// The popup's list gets no layout pass of its own in the test, so it is measured and laid
		// out at 1000x1000 to create a holder for position 0.
		options.measure(0, 0);
		options.layout(0, 0, 1000, 1000);
		// The first option is chosen; the tests expect it to be sent as "1".
		options.findViewHolderForAdapterPosition(0).itemView.performClick();
	}

	/** Age, height, weight, complexion, price, the style at this row, contact and the agreement. */
	private void fillBasic(View page, int styleRow) {
		pickWheel(page, R.id.tv_choose_age);
		pickWheel(page, R.id.tv_choose_height);
		pickWheel(page, R.id.tv_choose_weight);
		pickPopup(page, R.id.choose_complexion);
		pickPopup(page, R.id.choose_price);
		RecyclerView styles = findRecycler(page.findViewById(R.id.rv_style));
		styles.scrollToPosition(styleRow);
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling and idling first makes sure the holder at styleRow exists before it is
		// clicked.
		styles.findViewHolderForAdapterPosition(styleRow).itemView.performClick();
		((EditText) find(page, R.id.edit_contact)).setText("wx_abc123");
		find(page, R.id.cb_protocol_agree).performClick();
	}

	private static RecyclerView findRecycler(View v) {
		// Depth-first search in child order returns the first RecyclerView, which may be v itself;
		// it returns null when there is none.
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
		// Sets the login flag in the KkBase prefs before the form opens.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		final HelpPickActivity activity = open("basic", 75);
		final View page = page(activity, 0);
		// The tip text appears once the page has loaded its data, so filling starts after that.
		waitFor(() -> text(page, R.id.tv_tip).equals("造型师将在24小时内联系你"));

		fillBasic(page, 2);
		find(page, R.id.rb_season_spring).performClick();
		find(page, R.id.text_submit).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Map<String, String> form = request("POST", "/orders/basic").params;
		// Age, height and weight are sent as bare numbers, while the labels add their units.
		assertEquals(text(page, R.id.tv_choose_age), form.get("age") + "岁");
		assertEquals(text(page, R.id.tv_choose_height), form.get("height") + "cm");
		assertEquals(text(page, R.id.tv_choose_weight), form.get("weight") + "kg");
		assertEquals("1", form.get("color"));
		assertEquals("1", form.get("quality"));
		// Style row 2 is sent as style "6".
		assertEquals("6", form.get("style"));
		assertEquals("1", form.get("season"));
		assertEquals("wx_abc123", form.get("contact"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// The order id comes from the server's answer, and coupon 75 is passed through from the
		// start.
		assertEquals(7, pay.getIntExtra("order_id", 0));
		assertEquals(75, pay.getIntExtra("coupon_id", 0));
		// The form finishes once it opens payment.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void draftFollowsToTheNextLevel() throws Exception {
		final HelpPickActivity activity = open("basic", -1);
		final View basic = page(activity, 0);
		// Both the tip and the request for the last basic order must have happened before the age
		// is picked.
		waitFor(() -> text(basic, R.id.tv_tip).length() > 0 && request("GET", "/orders/basic/last") != null);
		String age = pickWheel(basic, R.id.tv_choose_age);

		((ViewPager) activity.findViewById(R.id.vp_content)).setCurrentItem(1);
		final View advanced = page(activity, 1);
		// The discounts block becoming visible marks the advanced page as loaded.
		waitFor(() -> find(advanced, R.id.layout_discounts).getVisibility() == View.VISIBLE);

		// The age picked on the basic page carries over to the advanced page.
		assertEquals(age + "岁", text(advanced, R.id.tv_choose_age));
		assertEquals("¥149", text(advanced, R.id.tv_new_price));
		assertEquals("¥199", text(advanced, R.id.tv_old_price));
	}

	@Test
	public void seniorFormUploadsTheBodyPhotoAndSendsItsConcerns() throws Exception {
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		final HelpPickActivity activity = open("senior", -1);
		final View page = page(activity, 2);
		waitFor(() -> request("GET", "/orders/senior/last") != null && text(page, R.id.tv_tip).length() > 0);
		// Style row 1 here is sent as style "5".
		fillBasic(page, 1);

		find(page, R.id.tv_oval_feature).performClick();
		find(page, R.id.cb_face_big).performClick();
		find(page, R.id.cb_short_legs).performClick();
		RecyclerView finery = (RecyclerView) find(page, R.id.rv_resist_type);
		// The first finery option is sent as "21".
		finery.findViewHolderForAdapterPosition(0).itemView.performClick();
		((EditText) find(page, R.id.edit_demand)).setText("通勤为主");

		// the body photo: permissions asked through the activity, then the album's answer
		find(page, R.id.img_add_size).performClick();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// A new int array holds only zeros, and PERMISSION_GRANTED is 0, so every asked permission
		// counts as granted.
		activity.onRequestPermissionsResult(100, asked, new int[asked.length]);
		Intent album = shadowOf(activity).getNextStartedActivity();
		File photo = File.createTempFile("body", ".jpg");
		// The album's answer carries the path of a real temporary file as photo_path.
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));

		find(page, R.id.text_submit).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Map<String, String> form = request("POST", "/orders/senior").params;
		// The form sends the URL the upload returned, not the local path.
		assertEquals("http://img.example/body.jpg", form.get("full_body_img"));
		assertEquals("2", form.get("face_type_id"));
		assertEquals("3", form.get("season"));
		assertEquals("5", form.get("style"));
		// The two concern checkboxes are sent joined by a comma, as "1,4".
		assertEquals("1,4", form.get("target"));
		assertEquals("21", form.get("finery"));
		assertEquals("通勤为主", form.get("requirement"));
		Intent paid = shadowOf(activity).getNextStartedActivity();
		// The senior form goes on to the order's progress screen rather than payment, with order 8
		// from the server.
		assertEquals(OrderProgressActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals(8, paid.getIntExtra("order_id", 0));
	}
}
