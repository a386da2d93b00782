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
		// the app's screens only send immediate events, so the count starts at 0
		StatisticsManager stats = StatisticsManager.getInstance();
		// 49 stored saves is one short of the batch size, so nothing may be uploaded yet.
		for (int i = 0; i < 49; i++) stats.saveStatistic(KkStatisticEntity.get().clickType("a" + i), false);
		// Saves are written in the background, so the test waits for the rows before checking that
		// nothing went up.
		waitFor(() -> stored("a0", 49));
		assertTrue(uploads().isEmpty());

		// the 50th save sends the stored events in one batch and clears the table
		stats.saveStatistic(KkStatisticEntity.get().clickType("a49"), false);
		waitFor(() -> uploads().size() == 1);
		List<String> tags = new ArrayList<>();
		// The tag set by clickType comes back as U12 on an uploaded row and is queried as Column13
		// in the table.
		for (KkStatisticSqlEntity row : rows(uploads().get(0))) tags.add(row.getU12());
		for (int i = 0; i < 49; i++) assertTrue(tags.contains("a" + i));
		// The wait ends once no row tagged a0 is left, which shows the table was cleared after the
		// upload.
		waitFor(() -> !stored("a0", 1));

		// counting starts again: the next save only stores
		stats.saveStatistic(KkStatisticEntity.get().clickType("b0"), false);
		waitFor(() -> stored("b0", 1));
		// Idling, a real sleep, then idling again gives any background upload time to land; only
		// the first batch may have gone up.
		idleFor(500);
		Thread.sleep(300);
		idleFor(500);
		assertEquals(1, uploads().size());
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
		// Uploads are told apart from other requests by the /co.gif path alone.
		for (StubServer.Request r : server.requests()) if (r.path.equals("/co.gif")) found.add(r);
		return found;
	}

	private static List<KkStatisticSqlEntity> rows(StubServer.Request upload) {
		// The batch travels as a JSON array in a parameter with an empty name.
		return GsonUtil.fromJson(upload.params.get(""), new TypeToken<List<KkStatisticSqlEntity>>() {}.getType());
	}

	/** Whether the table holds at least {@code atLeast} rows and, if so, one tagged {@code tag}. */
	private static boolean stored(String tag, int atLeast) {
		KkStatisticSqlEntityDao dao = DbManager.getInstance().getDaoSession().getKkStatisticSqlEntityDao();
		// Both conditions must hold, so a cleared table reads false for every tag.
		return dao.count() >= atLeast && dao.queryBuilder().where(KkStatisticSqlEntityDao.Properties.Column13.eq(tag)).count() > 0;
	}
}
