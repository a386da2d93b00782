/*
 * Tests the Home tab of MainActivity against the "main-home" data. After launch, the feed list
 * holds its header views plus one feed row. Scrolling to the end loads a second row. Clicking the
 * activity icon opens the web screen, and clicking the second row opens the article screen. The
 * data field can be changed so a test can switch data sets before it calls startServer again.
 */
package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.widget.refresh.listview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Home tab as the app opens it: banners, navbar, popular goods and the feed with its next page, and where they lead. */
public class HomeTest extends AppTest {

	/**
	 * Read by data(); the second test reassigns it and then restarts the server so the new set is
	 * served.
	 */
	private String data = "main-home";

	@Override
	protected String data() {
		return data;
	}

	@Test
	public void homeShowsItsBlocksPagesTheFeedAndOpensRows() throws Exception {
		MainActivity main = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page"));
		final ListView rows = ((XListView) main.findViewById(R.id.xrv_content)).getListView();
		// The header count is read once; feed rows start right after the headers, so headers + 1
		// means exactly one feed row.
		final int headers = rows.getHeaderViewsCount();
		waitFor(() -> rows.getAdapter().getCount() == headers + 1);
		assertTrue(texts(rows).contains("明星搭配师 | 一对一帮你选"));
		assertTrue(texts(rows).contains("白衬衫"));
		// Position headers is the first feed row, rebuilt with getView so its text can be read
		// even when it is off screen.
		assertTrue(texts(rows.getAdapter().getView(headers, null, rows)).contains("春天怎么穿"));

		// scrolled to its end, the feed asks for its next page
		for (int i = 0; i < 20 && rows.canScrollVertically(1); i++) {
			// Each step scrolls half the visible height and idles 100 ms so the list's scroll
			// callbacks can run. The loop stops after 20 steps or once the list cannot scroll
			// further, so a short list cannot hang the test.
			rows.scrollListBy(rows.getHeight() / 2);
			idleFor(100);
		}
		// The next page adds exactly one row after the first.
		waitFor(() -> rows.getAdapter().getCount() == headers + 2);
		assertTrue(texts(rows.getAdapter().getView(headers + 1, null, rows)).contains("夏天怎么穿"));

		main.findViewById(R.id.iv_act).performClick();
		Intent act = shadowOf(main).getNextStartedActivity();
		assertEquals(JSWebActivity.class.getName(), act.getComponent().getClassName());
		assertEquals("http://h5.example/act/4", act.getStringExtra("url"));

		// The row view is built fresh with a null convertView; its article click still starts the
		// detail with the id from the second page, 22.
		rows.getAdapter().getView(headers + 1, null, rows).findViewById(R.id.view_article).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(22, detail.getIntExtra("article_id", 0));
	}

	@Test
	public void homeWithoutBannersStillShowsItsBlocksAndFeed() throws Exception {
		data = "main-home-no-banners";
		// The server must be restarted after data changes, because the old server would keep
		// serving "main-home".
		startServer();
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		final ListView rows = ((XListView) main.findViewById(R.id.xrv_content)).getListView();
		final int headers = rows.getHeaderViewsCount();
		waitFor(() -> rows.getAdapter().getCount() == headers + 1);
		assertTrue(texts(main.findViewById(R.id.xrv_content)).contains("明星搭配师 | 一对一帮你选"));
	}
}
