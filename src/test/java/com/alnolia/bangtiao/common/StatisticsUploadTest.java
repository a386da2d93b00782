package com.alnolia.bangtiao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolia.bangtiao.db.DbManager;
import com.alnolia.bangtiao.db.greendao.KkStatisticSqlEntityDao;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.network.GsonUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The app's own event tracker: stored events go up together every 50 saves; immediate ones go up alone. */
public class StatisticsUploadTest extends AppTest {

	@Override
	protected String data() {
		return "common-stats";
	}

	@Test
	public void storedEventsGoUpInBatchesOfFifty() throws Exception {
		StatisticsManager stats = StatisticsManager.getInstance();
		// the count may have started in an earlier test: save until the first batch goes up
		int saved = 0;
		while (uploads().isEmpty()) {
			final String tag = "a" + saved;
			stats.saveStatistic(KkStatisticEntity.get().clickType(tag), false);
			waitFor(() -> stored(tag) || !uploads().isEmpty());
			assertTrue(++saved <= 100);
		}
		final int last = saved - 1;
		System.out.println("DEBUG saved=" + saved + " uploads=" + uploads() + " count=" + DbManager.getInstance().getDaoSession().getKkStatisticSqlEntityDao().count());
		// the batch clears the table
		waitFor(() -> {
			for (int i = 0; i < last; i++) if (stored("a" + i)) return false;
			return true;
		});

		// the next 49 saves only store
		for (int i = 0; i < 49; i++) stats.saveStatistic(KkStatisticEntity.get().clickType("b" + i), false);
		waitFor(() -> {
			for (int i = 0; i < 49; i++) if (!stored("b" + i)) return false;
			return true;
		});
		assertEquals(1, uploads().size());

		// the 50th sends them all in one batch
		stats.saveStatistic(KkStatisticEntity.get().clickType("b49"), false);
		waitFor(() -> uploads().size() == 2);
		List<String> tags = new ArrayList<>();
		for (KkStatisticSqlEntity row : rows(uploads().get(1))) tags.add(row.getU12());
		for (int i = 0; i < 49; i++) assertTrue(tags.contains("b" + i));
	}

	@Test
	public void immediateEventGoesUpAlone() throws Exception {
		StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().clickType("now").currentPage("homepage"), true);
		waitFor(() -> !uploads().isEmpty());
		List<KkStatisticSqlEntity> sent = rows(uploads().get(0));
		assertEquals(1, sent.size());
		assertEquals("now", sent.get(0).getU12());
		assertEquals("homepage", sent.get(0).getU11());
	}

	private List<StubServer.Request> uploads() {
		List<StubServer.Request> found = new ArrayList<>();
		for (StubServer.Request r : server.requests()) if (r.path.equals("/co.gif")) found.add(r);
		return found;
	}

	private static List<KkStatisticSqlEntity> rows(StubServer.Request upload) {
		return GsonUtil.fromJson(upload.params.get(""), new TypeToken<List<KkStatisticSqlEntity>>() {}.getType());
	}

	private static boolean stored(String tag) {
		return DbManager.getInstance().getDaoSession().getKkStatisticSqlEntityDao().queryBuilder()
				.where(KkStatisticSqlEntityDao.Properties.Column13.eq(tag)).count() > 0;
	}
}
