/*
 * Opens the stylist list signed out from a bare host activity. It checks the banner request, a
 * stylist row's texts and its nested content list, and the activities those taps start. The
 * stylist is read from child 1 of the list. The row's rv_content RecyclerView holds that stylist's
 * works: a collocation first, then an article.
 */
package com.alnolia.bangtiao.stylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.stylist.view.StylistListActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The stylist list from the Home header, signed out: banners, stylist rows with their contents, and where the taps go. */
public class StylistListTest extends AppTest {

	@Override
	protected String data() {
		return "stylist-list";
	}

	@Test
	public void rowsShowStylistsAndOpenTheirContents() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		StylistListActivity.start(home, "homepage");
		final StylistListActivity stylists = (StylistListActivity) follow(home);
		final RecyclerView list = ((XRecyclerView) stylists.findViewById(R.id.xrv_content)).getRecyclerView();
		waitFor(() -> texts(list).contains("小林"));
		// A non-null last request shows the banners were asked for.
		assertTrue(server.last("/help_me/banners") != null);
		// The ll_content view is expected to be gone on this screen.
		assertEquals(View.GONE, stylists.findViewById(R.id.ll_content).getVisibility());

		View row = list.getChildAt(1);
		assertTrue(texts(row), texts(row).contains("小林 | 简约、通勤"));
		RecyclerView contents = (RecyclerView) row.findViewById(R.id.rv_content);
		// The first content item shows its kind and title. Tapping it opens collocation 61, and
		// tapping the second opens an article detail.
		assertEquals("搭配 | 通勤西装", texts(contents.getChildAt(0)));
		contents.getChildAt(0).performClick();
		Intent next = shadowOf(stylists).getNextStartedActivity();
		assertEquals(CollocateDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(61, next.getIntExtra("collocate_id", -1));
		contents.getChildAt(1).performClick();
		assertEquals(ArticleDetailActivity.class.getName(), shadowOf(stylists).getNextStartedActivity().getComponent().getClassName());

		// The avatar opens stylist 7 with source "stylist_list".
		row.findViewById(R.id.iv_avatar).performClick();
		next = shadowOf(stylists).getNextStartedActivity();
		assertEquals(StylistActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("stylist_id", 0));
		assertEquals("stylist_list", next.getStringExtra("statistics_from"));
	}
}
