/*
 * Checks the saved-session rules of UserSessionManager. A user is written straight into the
 * "KkBase" preferences, and the manager is then built again through reflection so that its
 * start-up work runs as it does on app launch. Traffic to the login host is counted by fragments
 * of the request body, which is how the key login, the pings and the later logins are told apart.
 * The second test swaps in two reply sets in turn so that it sees a kick and then an expiry.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

/** The saved session: auto-login by key when the app first uses it, the 30 s ping, and what a ping reply can end. */
public class SessionRulesTest extends AppTest {

	@Override
	protected String data() {
		return "base-autologin";
	}

	private static SharedPrefs prefs() {
		return SharedPrefs.getInstance("KkBase");
	}

	private static void saveUser() {
		// These three entries make up the saved user that the manager reads back: user 5 with an
		// old session, the login key and the login flag.
		prefs().putString("userInfo", "{\"userId\":5,\"sessionId\":\"sess-old\"}");
		prefs().putString("loginKey", "key5");
		prefs().putBoolean("isLogin", true);
	}

	/** A session manager as the app's first use makes it (an earlier test's may still wait for a reply). */
	private static void newSessionManager() throws Exception {
		// Clearing the static instance field makes the next getInstance() build a fresh manager,
		// which is how its first-use auto-login is set off.
		Field instance = UserSessionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UserSessionManager.getInstance();
	}

	private int count(String bodyPart) {
		int n = 0;
		// A request counts only when it goes to the login host and its body holds the fragment.
		// The trailing comma in fragments such as "\"cmdID\":51," keeps command 51 from also
		// matching 511.
		for (StubServer.Request r : server.requests()) if (r.host.equals("mobile.login.example") && r.body.contains(bodyPart)) n++;
		return n;
	}

	@Test
	public void appStartLogsInByKeyAndPingsEveryThirtySeconds() throws Exception {
		saveUser();
		newSessionManager();
		// The key login replaces the stored key, so "key-new" in preferences marks that the login
		// reply has arrived.
		waitFor(() -> "key-new".equals(prefs().getString("loginKey", "")));
		assertEquals(1, count("\"loginKey\":\"key5\""));
		assertEquals(1, count("\"cmdID\":51,"));
		// The first ping carries the new session id from that login reply.
		waitFor(() -> count("\"sessionID\":\"sess-new\"") == 1);
		assertEquals("sess-new", UserSessionManager.getInstance().getSessionParams().get("sessionid"));

		// Each try moves time on by a second until a second ping appears, which covers the 30 s
		// interval between pings.
		waitFor(() -> {
			idleFor(1000);
			return count("\"sessionID\":\"sess-new\"") == 2;
		});
	}

	@Test
	public void aPingKickLogsOutAndAnExpiredSessionKeepsTheKey() throws Exception {
		// The kick replies are in place before the manager is rebuilt and the session restored, so
		// they answer the ping that follows.
		server = StubServer.start(new File("src/test/resources/server/base-ping-kick"));
		UserSessionManager.getInstance().logout();
		newSessionManager();
		saveUser();
		UserSessionManager.getInstance().restoreSession();
		// A kick clears the saved user and the login key, resets the user id to 0 and broadcasts
		// the logout action.
		waitFor(() -> !UserSessionManager.getInstance().hasSavedUser());
		assertEquals("", prefs().getString("loginKey", ""));
		assertEquals(0, UserSessionManager.getInstance().getCurrentUser().getUserId());
		assertEquals("com.alnolia.bangtiao.logout",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		server = StubServer.start(new File("src/test/resources/server/base-ping-expired"));
		saveUser();
		UserSessionManager.getInstance().restoreSession();
		waitFor(() -> !UserSessionManager.getInstance().hasSavedUser());
		// An expired session also drops the saved user but keeps key5. After 30 s idle, exactly
		// one login with command 11 has gone out, and the user is still not saved afterwards.
		assertEquals("key5", prefs().getString("loginKey", ""));
		assertTrue(UserSessionManager.getInstance().getSessionParams().isEmpty());
		idleFor(30000);
		assertEquals(1, count("\"cmdID\":11,"));
		assertFalse(UserSessionManager.getInstance().hasSavedUser());
	}
}
