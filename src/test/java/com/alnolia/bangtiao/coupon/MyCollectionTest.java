/*
 * Drives the collection screens against the "coupon-collect" replies. open() starts
 * MyCollectionActivity from a bare host at a given tab; list() finds the RecyclerView of the page
 * the ViewPager shows; row() and request() search the visible rows and the recorded requests by
 * text and by path. The tests cover deleting a product only after the confirm, the Mine tab
 * overview with its captions and more link, and paging plus opening a card on the content tab.
 */
package com.alnolia.bangtiao.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collect.view.MyCollectionActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My collection: the collected products with delete after the confirm, the collected content paged, and the overview of both kinds on the Mine tab. */
public class MyCollectionTest extends AppTest {

	@Override
	protected String data() {
		return "coupon-collect";
	}

	private MyCollectionActivity open(int index) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The start is recorded on the host, and follow turns it into the running collection
		// screen at the given tab index.
		MyCollectionActivity.start(host, index);
		return (MyCollectionActivity) follow(host);
	}

	/** The list on the page the pager shows. */
	private static RecyclerView list(MyCollectionActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_content);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A page is the shown one when its left edge minus the pager's scroll is zero: with
			// 1080 px pages and a scroll of 1080, the page whose left edge is 1080 gives 0 and is
			// picked.
			if (page.getLeft() - pager.getScrollX() == 0) {
				return ((XRecyclerView) page.findViewById(R.id.xrv_content)).getRecyclerView();
			}
		}
		throw new AssertionError("no page shown");
	}

	/**
	 * Returns the first visible row whose texts hold the given text, or null, so callers can wait
	 * for a row to appear or to vanish.
	 */
	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		return null;
	}

	/**
	 * Scans the recorded requests in the order server.requests() lists them and returns the first
	 * match, not the latest.
	 */
	private StubServer.Request request(String method, String path) {
		for (StubServer.Request r : server.requests()) {
			if (r.method.equals(method) && r.path.endsWith(path)) return r;
		}
		return null;
	}

	@Test
	public void productIsDeletedOnlyAfterTheConfirm() throws Exception {
		final MyCollectionActivity collection = open(0);
		waitFor(() -> row(list(collection), "白衬衫") != null);
		// The row's texts are checked in full: name, material and price.
		assertEquals("白衬衫 | 纯棉 | ¥99", texts(row(list(collection), "白衬衫")));

		// The favour icon only opens the confirm dialog, whose cancel and delete buttons carry the
		// app's own strings.
		row(list(collection), "白衬衫").findViewById(R.id.iv_favour).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		TextView keep = (TextView) confirm.findViewById(R.id.btCancel);
		TextView delete = (TextView) confirm.findViewById(R.id.btOk);
		assertEquals(collection.getString(R.string.not_delete), keep.getText().toString());
		assertEquals(collection.getString(R.string.delete_collection), delete.getText().toString());
		keep.performClick();
		// Time is allowed for any request the cancel might send, so that the missing DELETE shows
		// that none was sent.
		idleFor(500);
		assertNull(request("DELETE", "/favour"));
		assertTrue(row(list(collection), "白衬衫") != null);

		row(list(collection), "白衬衫").findViewById(R.id.iv_favour).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		// The row disappears once the delete goes through. The DELETE carries the product id 101
		// with object type 4, and the other product stays in the list.
		waitFor(() -> row(list(collection), "白衬衫") == null);
		StubServer.Request removal = request("DELETE", "/favour");
		assertEquals("101", removal.params.get("object_id"));
		assertEquals("4", removal.params.get("object_type"));
		assertTrue(row(list(collection), "牛仔裤") != null);
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void overviewOnTheMineTabShowsBothSectionsWithMoreWhereTheSectionIsLonger() throws Exception {
		saveUser("{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		final MainActivity main = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page"));
		final RecyclerView list = ((XRecyclerView) main.findViewById(R.id.fg_collect).findViewById(R.id.xrv_content)).getRecyclerView();
		idleFor(500);
		// No favour list request goes out before the Mine tab is tapped, so the overview loads
		// only on that tap.
		assertNull(request("GET", "/favour"));
		main.findViewById(R.id.ll_mine).performClick();
		waitFor(() -> row(list, "通勤搭配") != null);

		// products first under their caption: 5 collected, 4 shown, so "more"; content: 3 of 3, no "more"
		String more = main.getString(R.string.collect_more);
		assertEquals(main.getString(R.string.collect_product) + " | " + more, texts(list.getChildAt(0)));
		assertTrue(texts(list.getChildAt(1)).startsWith("白衬衫"));
		assertEquals(main.getString(R.string.collect_content), texts(list.getChildAt(3)));
		assertTrue(texts(list.getChildAt(4)).contains("通勤搭配"));

		// Tapping a content card opens the outfit detail screen.
		row(list, "通勤搭配").findViewById(R.id.view_content).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CollocateDetailActivity.class.getName(), detail.getComponent().getClassName());

		// The product caption's title opens the collection screen at the product tab, index 0.
		list.getChildAt(0).findViewById(R.id.title).performClick();
		Intent products = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCollectionActivity.class.getName(), products.getComponent().getClassName());
		assertEquals(0, products.getIntExtra("index", -1));
	}

	@Test
	public void contentPageLoadsTheNextPageAndOpensTheCard() throws Exception {
		final MyCollectionActivity collection = open(1);
		waitFor(() -> row(list(collection), "通勤搭配") != null);
		// Each page asks for 10 items, as per_page shows.
		assertEquals("10", request("GET", "/favour").params.get("per_page"));

		// Scrolling far past the end makes the list ask for page 2.
		list(collection).scrollBy(0, 100000);
		waitFor(() -> "2".equals(server.last("/favour").params.get("page")));
		// Scrolling back to positions 2 and then 1 brings rows into view, which matters because
		// only visible children are searched.
		list(collection).scrollToPosition(2);
		waitFor(() -> row(list(collection), "春夏单品清单") != null);

		list(collection).scrollToPosition(1);
		waitFor(() -> row(list(collection), "显瘦穿搭") != null);
		row(list(collection), "显瘦穿搭").findViewById(R.id.view_content).performClick();
		Intent article = shadowOf(collection).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		// The card opens the article screen with that article's id, 203.
		assertEquals(203, article.getIntExtra("article_id", -1));
	}
}
