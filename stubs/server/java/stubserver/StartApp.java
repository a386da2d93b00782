/*
 * The app's start, with Robolectric as the host: launches the launcher activity of the manifest against the stand-in
 * server (data in stubs/server/data), grants the permissions it asks for, follows the activities the app itself
 * starts, then prints the texts on the screen it reaches and writes a PNG of it to target/start.png. On a first start
 * the app shows its intro pages: the run pages to the last one and taps its start button, as a user would.
 * Run: mvn -q test -Dtest=StartApp
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(new File("stubs/server/data"));
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(launch);
		for (int quiet = 0; quiet < 10; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
			View pager = screen.findViewById(id(screen, "vp_content"));
			if (pager instanceof ViewPager && ((ViewPager) pager).getAdapter() != null) {
				((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				View start = screen.findViewById(id(screen, "tv_start"));
				if (start != null) start.performClick();
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				screen = start(next);
				quiet = 0;
			} else {
				quiet++;
			}
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println(texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: target/start.png");
		System.out.println("Requests: " + server.requests());
	}

	private static int id(Activity screen, String name) {
		return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
