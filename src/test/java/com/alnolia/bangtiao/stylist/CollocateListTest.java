/*
 * Opens the collocation screen for a tag id. Each tag's page is read from the fragments in the
 * activity's support FragmentManager, matched by their "tag_type" argument. "/designs" requests
 * are counted per style_id and page, which shows which tag pages loaded and how far they paged.
 * The tests cover -1 opening the first tag, opening on a requested tag, paging to the end,
 * switching pages through a card's tag chip, and the detail bottom bar shortly after opening.
 */
package com.alnolia.bangtiao.stylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.collocate.view.CollocateActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Collocations by tag: one page per style tag, opened on the asked tag, lists with paging, a card's tag switches the page. */
public class CollocateListTest extends AppTest {

	@Override
	protected String data() {
		return "collocate-tags";
	}

	private CollocateActivity open(int tagId) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CollocateActivity.start(host, tagId, "homepage");
		return (CollocateActivity) follow(host);
	}

	/** The list of the page for this tag. */
	private static RecyclerView list(CollocateActivity activity, int tagId) {
		// Fragments without a view are skipped. With no match the result is null, which shown()
		// turns into an empty string.
		for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
			if (page.getArguments().getInt("tag_type") == tagId && page.getView() != null) {
				return ((XRecyclerView) page.getView().findViewById(R.id.xrv_content)).getRecyclerView();
			}
		}
		return null;
	}

	private static String shown(CollocateActivity activity, int tagId) {
		RecyclerView list = list(activity, tagId);
		return list == null ? "" : texts(list);
	}

	/**
	 * Both parameters are compared as strings with the logged request's style_id and page.
	 */
	private int pages(String styleId, String page) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.path.endsWith("/designs") && styleId.equals(r.params.get("style_id")) && page.equals(r.params.get("page"))) n++;
		}
		return n;
	}

	@Test
	public void homeEntranceOpensTheFirstTag() throws Exception {
		// -1 puts the pager on item 0, which is tag 3 in this data. The tag bar lists three tags,
		// and tag 5's page has not asked for its first page.
		final CollocateActivity collocate = open(-1);
		waitFor(() -> shown(collocate, 3).contains("通勤西装"));
		assertEquals(0, ((ViewPager) collocate.findViewById(R.id.vp_content)).getCurrentItem());
		assertEquals("通勤 | 约会 | 度假", texts(collocate.findViewById(R.id.rv_tag)));
		assertEquals(0, pages("5", "1"));
	}

	@Test
	public void opensAskedTagPagesToTheEndAndSwitchesByCardTag() throws Exception {
		// Tag 5 is the second tag, so the pager starts at item 1.
		final CollocateActivity collocate = open(5);
		waitFor(() -> shown(collocate, 5).contains("约会连衣裙"));
		final ViewPager pager = (ViewPager) collocate.findViewById(R.id.vp_content);
		assertEquals(1, pager.getCurrentItem());

		list(collocate, 5).getChildAt(0).findViewById(R.id.view_collocate).performClick();
		Intent detail = shadowOf(collocate).getNextStartedActivity();
		assertEquals(CollocateDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(62, detail.getIntExtra("collocate_id", -1));

		list(collocate, 5).scrollBy(0, 100000);
		waitFor(() -> pages("5", "2") == 1);
		// Scrolling inside the wait repeats until the page-2 item is laid out and its text shows.
		waitFor(() -> {
			list(collocate, 5).scrollToPosition(1);
			return shown(collocate, 5).contains("约会小白鞋");
		});
		// Page 2 is the last for this tag, so a further scroll to the end must not ask for page 3.
		list(collocate, 5).scrollBy(0, 100000);
		idleFor(500);
		assertEquals(0, pages("5", "3"));

		list(collocate, 5).scrollToPosition(0);
		idleFor(100);
		// The first card's tag chips sit in fl_tag, and the first one reads as its tag name with a
		// leading "#". Tapping it moves the pager to tag 3's page, which then asks for its first
		// page at least once.
		ViewGroup tags = (ViewGroup) list(collocate, 5).getChildAt(0).findViewById(R.id.fl_tag);
		assertEquals("#通勤", ((TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performClick();
		waitFor(() -> pager.getCurrentItem() == 0 && shown(collocate, 3).contains("通勤西装"));
		assertTrue(pages("3", "1") >= 1);
	}

	@Test
	public void theDetailsBottomBarWaitsForTheDetail() throws Exception {
		// Opens collocation 62 signed in and taps the bottom bar after only 100 ms. None of those
		// views may start an activity yet.
		saveUser("{\"userId\":9}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CollocateDetailActivity.start(host, 62, "collocate_list");
		Activity detail = follow(host);
		idleFor(100);
		for (int id : new int[] {R.id.ll_collect, R.id.ll_forward, R.id.iv_avatar, R.id.tv_nickname, R.id.ll_collocate}) {
			detail.findViewById(id).performClick();
		}
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
