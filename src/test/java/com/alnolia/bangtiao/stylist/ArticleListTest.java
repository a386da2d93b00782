/*
 * Opens the article list from a bare host activity, then checks its first request, the two tap
 * targets on a card, and paging. The data field backs data(), so a test can change the folder and
 * call startServer() again after the @Before start. Scrolling far past the end of the inner
 * RecyclerView asks for the next page. The "page" parameter of the last "/articles" request
 * confirms which page was asked for.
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
import com.alnolia.bangtiao.article.view.ArticleActivity;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Articles from the Home entrance: first page, the next page at the list's end, open an article or its stylist. */
public class ArticleListTest extends AppTest {

	private String data = "article-list";

	@Override
	protected String data() {
		return data;
	}

	@Test
	public void pagesAndOpensArticleAndStylist() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ArticleActivity.start(home, "homepage");
		final ArticleActivity articles = (ArticleActivity) follow(home);
		final RecyclerView list = ((XRecyclerView) articles.findViewById(R.id.xrv_content)).getRecyclerView();
		waitFor(() -> texts(list).contains("小个子显高法则"));
		assertEquals("1", server.last("/articles").params.get("page"));
		assertTrue(texts(list.getChildAt(0)).contains("春日通勤怎么穿"));

		// The first child is the first card. Its view_article area opens article 31 with source
		// "article_list".
		View card = list.getChildAt(0).findViewById(R.id.view_article);
		card.performClick();
		Intent detail = shadowOf(articles).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(31, detail.getIntExtra("article_id", -1));
		assertEquals("article_list", detail.getStringExtra("statistics_from"));

		// The stylist strip inside the same card opens stylist 7 instead of the article.
		card.findViewById(R.id.ll_stylist).performClick();
		Intent stylist = shadowOf(articles).getNextStartedActivity();
		assertEquals(StylistActivity.class.getName(), stylist.getComponent().getClassName());
		assertEquals(7, stylist.getIntExtra("stylist_id", 0));

		list.scrollBy(0, 100000);
		waitFor(() -> "2".equals(server.last("/articles").params.get("page")));
		// Scrolling back to position 2 lays out a page-2 card so texts() can see it.
		list.scrollToPosition(2);
		waitFor(() -> texts(list).contains("一衣多穿"));
	}

	@Test
	public void aNextPageThatFailedIsAskedForAgain() throws Exception {
		// Must be set before startServer() so the restarted server answers from this folder, the
		// one this test uses for a failing next page.
		data = "article-list-first";
		startServer();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ArticleActivity.start(home, "homepage");
		final RecyclerView list = ((XRecyclerView) follow(home).findViewById(R.id.xrv_content)).getRecyclerView();
		waitFor(() -> texts(list).contains("小个子显高法则"));

		list.scrollBy(0, 100000);
		waitFor(() -> "2".equals(server.last("/articles").params.get("page")));
		idleFor(500);
		// Moving up a little and back to the end must ask for page 2 again. That makes three
		// "/articles" requests: page 1, page 2 and page 2 again.
		list.scrollBy(0, -50);
		list.scrollBy(0, 100000);
		waitFor(() -> server.requests().stream().filter(r -> r.path.endsWith("/articles")).count() == 3);
		assertEquals("2", server.last("/articles").params.get("page"));
	}
}
