/*
 * Runs the coupon screens against the "coupon-list" replies. MyCouponActivity is started from a
 * bare host either plainly or with a pushed coupon id, and NoUseCouponActivity is reached through
 * the list footer. The tests also cover the rules dialog and SelectCouponActivity started for a
 * result with an offered list or with none. rows() and row() read the list's visible children as
 * text so tests can match rows by their words, and open() waits until the list shows or the screen
 * finishes, which covers a push that hands off to the unusable list at once.
 */
package com.alnolia.bangtiao.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.coupon.view.CouponRuleDialog;
import com.alnolia.bangtiao.coupon.view.MyCouponActivity;
import com.alnolia.bangtiao.coupon.view.NoUseCouponActivity;
import com.alnolia.bangtiao.coupon.view.SelectCouponActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My coupons from the Mine tab or a push, the unusable ones, the rules, and choosing one for an order. */
public class MyCouponTest extends AppTest {

	@Override
	protected String data() {
		return "coupon-list";
	}

	private Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The texts of each list row (headers and footers included), in order. */
	private static List<String> rows(Activity activity) {
		RecyclerView list = ((XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
		return rows;
	}

	private static View row(Activity activity, String text) {
		RecyclerView list = ((XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		// The failure message lists every row's text, so a missing row is easy to spot.
		throw new AssertionError("no row with " + text + " in " + rows(activity));
	}

	private MyCouponActivity open(Activity host) throws Exception {
		final MyCouponActivity coupons = (MyCouponActivity) follow(host);
		// Either ending counts: a normal start shows the list, while a push for an unusable coupon
		// finishes the screen.
		waitFor(() -> coupons.findViewById(R.id.xrv_content).getVisibility() == View.VISIBLE || coupons.isFinishing());
		return coupons;
	}

	@Test
	public void usableCouponsAreListedAndTheOthersOpenBehindTheFooter() throws Exception {
		Activity host = host();
		MyCouponActivity.start(host, "mine_page");
		MyCouponActivity coupons = open(host);

		// status 1 and not ended: usable; ended, used (2) or locked (4): unusable
		String shown = String.join(" / ", rows(coupons));
		assertTrue(shown, shown.contains("¥30 | 满减券"));
		assertTrue(shown, shown.contains("¥20 | 新人券"));
		assertFalse(shown, shown.contains("过期券") || shown.contains("已用券") || shown.contains("锁定券"));

		// The unusable coupons are reached through a link in the footer row.
		row(coupons, coupons.getString(R.string.coupon_look_no_use)).findViewById(R.id.tv_no_use).performClick();
		NoUseCouponActivity noUse = (NoUseCouponActivity) follow(coupons);
		// The main looper is run until idle so the unusable list has laid out its rows before they
		// are searched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(row(noUse, "过期券")).endsWith("已过期"));
		assertTrue(texts(row(noUse, "已用券")).endsWith("已使用"));
		// A locked coupon is labelled as used, the same as a used one.
		assertTrue(texts(row(noUse, "锁定券")).endsWith("已使用"));
	}

	@Test
	public void rulesOpenAndClose() throws Exception {
		Activity host = host();
		MyCouponActivity.start(host, "mine_page");
		MyCouponActivity coupons = open(host);

		// The rules row is found by its own caption string.
		row(coupons, coupons.getString(R.string.coupon_rule)).findViewById(R.id.tv_issue).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules instanceof CouponRuleDialog);
		assertTrue(rules.isShowing());
		rules.findViewById(R.id.img_close).performClick();
		assertFalse(rules.isShowing());
	}

	@Test
	public void useStartsThePickFlowWithTheCoupon() throws Exception {
		Activity host = host();
		MyCouponActivity.start(host, "mine_page");
		MyCouponActivity coupons = open(host);

		row(coupons, "新人券").findViewById(R.id.tv_use).performClick();
		Intent pick = shadowOf(coupons).getNextStartedActivity();
		assertEquals(HelpPickActivity.class.getName(), pick.getComponent().getClassName());
		// The pick flow receives coupon id 4 and the basic match id.
		assertEquals(4, pick.getIntExtra("coupon_id", 0));
		assertEquals("basic", pick.getStringExtra("match_id"));
	}

	@Test
	public void pushedCouponComesFirstOrOpensTheUnusableList() throws Exception {
		Activity host = host();
		// Pushing id 4, a usable coupon, puts it at index 1, first after the header row, ahead of
		// the other usable coupon.
		MyCouponActivity.startWithPushId(host, 4, "push");
		MyCouponActivity coupons = open(host);
		List<String> shown = rows(coupons);
		assertTrue(shown.toString(), shown.get(1).contains("新人券"));
		assertTrue(shown.toString(), shown.get(2).contains("满减券"));

		// Pushing id 3, an unusable coupon, finishes the screen and opens the unusable list with
		// the pushed coupon first among its three entries.
		MyCouponActivity.startWithPushId(host, 3, "push");
		coupons = open(host);
		assertTrue(coupons.isFinishing());
		Intent noUse = shadowOf(coupons).getNextStartedActivity();
		ArrayList<CouponEntity> list = noUse.getParcelableArrayListExtra(NoUseCouponActivity.EXTRA_NO_USE_COUPON_LIST);
		assertEquals(3, list.get(0).getId());
		assertEquals(3, list.size());
	}

	@Test
	public void chosenCouponOrNoneGoesBackToThePayment() throws Exception {
		ArrayList<CouponEntity> offered = new ArrayList<>();
		offered.add(new CouponEntity(1, "a", 1700000000L, 4102444800L, 1, 30, "满减券"));
		offered.add(new CouponEntity(4, "b", 1700000000L, 4102444800L, 1, 20, "新人券"));
		Activity host = host();
		// Coupon 4 is passed in as the current choice.
		SelectCouponActivity.startForResultWithList(host, 4, offered);
		SelectCouponActivity select = (SelectCouponActivity) follow(host);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// the current choice first, after the rules and the "don't use" row
		List<String> shown = rows(select);
		assertTrue(shown.toString(), shown.get(2).contains("新人券"));
		row(select, "满减券").findViewById(R.id.img_select).performClick();
		// Tapping another coupon returns RESULT_PICKED with that coupon in the result intent.
		assertEquals(SelectCouponActivity.RESULT_PICKED, shadowOf(select).getResultCode());
		CouponEntity picked = shadowOf(select).getResultIntent().getParcelableExtra(SelectCouponActivity.EXTRA_COUPON);
		assertEquals(1, picked.getId());

		SelectCouponActivity.startForResultWithList(host, 4, offered);
		select = (SelectCouponActivity) follow(host);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The "don't use" row returns RESULT_DONT_USE and closes the screen.
		row(select, select.getString(R.string.pick_coupon_unused)).findViewById(R.id.img_select).performClick();
		assertEquals(SelectCouponActivity.RESULT_DONT_USE, shadowOf(select).getResultCode());
		assertTrue(select.isFinishing());

		// With SELECT_ID_NONE and no offered list, the screen shows its empty view and hides the
		// list.
		SelectCouponActivity.startForResult(host, SelectCouponActivity.SELECT_ID_NONE);
		select = (SelectCouponActivity) follow(host);
		assertEquals(View.VISIBLE, select.findViewById(R.id.view_coupon_null).getVisibility());
		assertEquals(View.GONE, select.findViewById(R.id.xrv_content).getVisibility());
	}
}
