/*
 * Calls three BangtiaoApi methods and checks both ends of each call. One end is the reply or error
 * delivered to the subscriber, including the thread it arrives on. The other is the request the
 * test server records, with its parameters, headers and cookies. Callbacks collect into lists and
 * the test waits until a list fills; the last test also parses replies with GsonUtil to check the
 * ResponseEntity and ResponseListWrapper flags.
 */
package com.alnolia.bangtiao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import stubserver.StubServer;

/** The HTTP path every screen stands on: BangtiaoApi -> HttpManager -> RetrofitHttpClient -> server, and back. */
public class HttpPathTest extends AppTest {

	@Override
	protected String data() {
		return "common-http";
	}

	@Test
	public void replyReachesCallerOnMainThreadWithPathHeaders() throws Exception {
		final List<String> replies = new ArrayList<>();
		final List<Thread> threads = new ArrayList<>();
		// The thread of each callback is recorded so the test can check that results are delivered
		// on the main looper's thread.
		BangtiaoApi.getInstance().getBanners().subscribe(s -> {
			replies.add(s);
			threads.add(Thread.currentThread());
		}, e -> replies.add("error " + e));
		waitFor(() -> !replies.isEmpty());
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
		ResponseEntity entity = GsonUtil.fromJson(replies.get(0), ResponseEntity.class);
		assertTrue(entity.isSuccess());
		assertTrue(entity.getStringData().contains("b1.jpg"));

		StubServer.Request sent = server.last("/index/banners");
		// The platform parameter is expected to be 1 on this request.
		assertEquals("1", sent.params.get("platform"));
		// the Version header is registered for this path only
		assertEquals("", sent.headers.get("Version"));
		assertEquals("application/json, text/plain, */*", sent.headers.get("Accept"));
	}

	@Test
	public void failingReplyReachesErrorPathOnMainThread() throws Exception {
		final List<Throwable> errors = new ArrayList<>();
		final List<Thread> threads = new ArrayList<>();
		// A success adds null, so an unexpected success still ends the wait and then fails the
		// instanceof check.
		BangtiaoApi.getInstance().getNavbar().subscribe(s -> errors.add(null), e -> {
			errors.add(e);
			threads.add(Thread.currentThread());
		});
		waitFor(() -> !errors.isEmpty());
		assertTrue(errors.get(0) instanceof HttpException);
		// A 404 from the server arrives as retrofit's HttpException on the error path, not as a
		// reply.
		assertEquals(404, ((HttpException) errors.get(0)).code());
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
	}

	@Test
	public void sessionCallsSendTheSessionAsCookies() throws Exception {
		UserEntity user = new UserEntity();
		user.setUserId(7);
		user.setSessionId("s-abc");
		// The login flag and the current user are both set before the call, so the call goes out
		// with the session.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		UserSessionManager.getInstance().setCurrentUser(user);

		final List<String> replies = new ArrayList<>();
		BangtiaoApi.getInstance().getDailies(1, 10).subscribe(replies::add, e -> replies.add("error " + e));
		waitFor(() -> !replies.isEmpty());
		String cookie = server.last("/designs/dailies").headers.get("Cookie");
		// The cookie is the assertion message, so a failure shows the whole header.
		assertTrue(cookie, cookie.contains("userid=7"));
		assertTrue(cookie, cookie.contains("sessionid=s-abc"));

		// code 0 is success; has_next_page 1 means another page follows
		ResponseEntity entity = GsonUtil.fromJson(replies.get(0), ResponseEntity.class);
		ResponseListWrapper<?> page = GsonUtil.fromJson(entity.getStringData(), ResponseListWrapper.class);
		assertTrue(entity.isSuccess() && page.hasMore() && page.hasData());
		// A reply holding only a failure code parses as failed and has no data.
		ResponseEntity failed = GsonUtil.fromJson("{\"code\":2}", ResponseEntity.class);
		assertTrue(failed.isFail());
		assertNull(failed.getStringData());
	}
}
