package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

	@Override
	protected String data() {
		return "main-home";
	}

	@Test
	public void homeShowsItsBlocksPagesTheFeedAndOpensRows() throws Exception {
		final MainActivity main = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page"));
		final View home = main.findViewById(R.id.xrv_content);
		try { waitFor(() -> texts(home).contains("春天怎么穿")); } finally { System.out.println("DBG " + texts(main.getWindow().getDecorView()) + " REQ " + server.requests()); }
		String shown = texts(home);
		assertTrue(shown, shown.contains("明星搭配师 | 一对一帮你选"));
		assertTrue(shown, shown.contains("白衬衫"));

		// the feed's next page comes when the list is scrolled to its end
		final ListView rows = ((XListView) home).getListView();
		rows.scrollListBy(100000);
		waitFor(() -> texts(home).contains("夏天怎么穿") || server.requests().toString().contains("page=2"));
		waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2);

		main.findViewById(R.id.iv_act).performClick();
		Intent act = shadowOf(main).getNextStartedActivity();
		assertEquals(JSWebActivity.class.getName(), act.getComponent().getClassName());
		assertEquals("http://h5.example/act/4", act.getStringExtra("url"));

		rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.view_article).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(22, detail.getIntExtra("article_id", 0));
	}
}
