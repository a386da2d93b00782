package com.alnolia.bangtiao.user;

import android.app.Activity;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.view.MyMessageActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchTest extends AppTest {
	@Override protected String data() { return "user-messages"; }
	@Test public void t() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyMessageActivity.start(host, "mine_page");
		final MyMessageActivity a = (MyMessageActivity) follow(host);
		try { waitFor(() -> server.requests().size() > 0 && false); } catch (AssertionError e) {}
		System.out.println("REQ " + server.requests());
		System.out.println("TXT " + texts(a.getWindow().getDecorView()));
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
