package com.alnolia.bangtiao.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.update.view.UpdateDialog;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: Robolectric hosts the app, the stand-in server answers every host from
 * src/test/resources/server/{@link #data()} (layout: see StubServer), and the app reaches it through the JVM's
 * proxy settings, with its URLs as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Replaced whenever startServer runs, so requests() holds only what reached the latest server.
	 */
	protected StubServer server;

	/** The data folder under src/test/resources/server/ this test's server answers from. */
	protected abstract String data();

	@Before
	public void startServer() throws Exception {
		// Calling startServer again mid-test also resets the app's state, the saved user included.
		resetAppState();
		server = StubServer.start(new File("src/test/resources/server/" + data()));
	}

	/** The app's singletons and flags outlive a test in this JVM: each test starts from a fresh app. */
	private static void resetAppState() throws Exception {
		((java.util.Map<?, ?>) field(SharedPrefs.class, "instances").get(null)).clear();
		field(UserSessionManager.class, "instance").set(null, null);
		field(UpdateDialog.class, "instance").set(null, null);
		// EventBus builds a new default instance on the next getDefault once this is null.
		field(EventBus.class, "defaultInstance").set(null, null);
		for (Class<?> flags : new Class<?>[] {Constants.LoginState.class, Constants.PickFlags.class}) {
			// Every public field of these classes must be a static, non-final boolean; any other
			// makes setBoolean throw.
			for (Field f : flags.getFields()) f.setBoolean(null, false);
		}
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		// Needed for private fields; getDeclaredField finds only fields declared on that class,
		// not inherited ones.
		f.setAccessible(true);
		return f;
	}

	/** A user saved on the device, as a login leaves it (prefs "KkBase"), read back by the session manager. */
	protected static void saveUser(String userJson) {
		SharedPrefs.getInstance("KkBase").putString("userInfo", userJson);
		SharedPrefs.getInstance("KkBase").putString("loginKey", "key");
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		// Written first, then reloaded, so the session manager picks up these values.
		UserSessionManager.getInstance().reloadCurrentUser();
	}

	/** Runs the main looper until the condition holds, letting replies from other threads arrive; fails after 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock time, not the looper's clock, because replies come from real threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
			// A short sleep gives those threads time between looper passes.
			Thread.sleep(10);
		}
	}

	/** Lets the app's own clock run: posts and timers due within the given time run. */
	protected void idleFor(long millis) {
		// Advances the paused main looper's clock; unlike waitFor it does not wait for other
		// threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Creates, starts and resumes the activity as the app would with this intent. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the activity that {@code from} started last (as the app asked for it). */
	protected Activity follow(Activity from) {
		// Each call takes one started intent off the queue, so two follows need two starts.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError("no activity started from " + from);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible TextViews under a view, in layout order, joined by " | ". */
	protected static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// A hidden or gone view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty texts add no separator: TextViews "a", "" and "b" give "a | b". Buttons and
		// EditTexts count as TextViews.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			if (out.length() > 0) out.append(" | ");
			out.append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
