/*
 * Covers the More tab (page 4 of CBoxTabPage) and the screens its rows open: the network tip
 * setting, feedback, about, and the channel list panel. follow() clicks a row, takes the intent
 * that the click started through Screens.started and builds that activity from it, so each screen
 * is reached the way a user reaches it. Feedback sends are checked against the content server's
 * record of posts to /api/feedback, and background results are awaited through their toasts.
 */
package com.garrora.cphone.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.AboutActivity;
import com.garrora.cphone.activity.ChannelListActivity;
import com.garrora.cphone.activity.FeedBackActivity;
import com.garrora.cphone.activity.MoreActivity;
import com.garrora.cphone.widget.NetAlertDialog;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@Before
	public void setUp() {
		TestHost.setUp();
	}

	static MoreActivity openMore() {
		// Each call builds a new tab page, so calling it again shows what was stored, not what the
		// old screen held.
		return Screens.tab(4, MoreActivity.class);
	}

	/** Follows the click on a More row to the activity it starts. */
	static <T extends Activity> T follow(MoreActivity more, int row, Class<T> type) {
		more.findViewById(row).performClick();
		// setup() takes the new activity through create, start and resume.
		return Robolectric.buildActivity(type, Screens.started(type)).setup().get();
	}

	static boolean[] tips(Activity a) {
		// The order is every time, only once, never; exactly one of the three should be true.
		return new boolean[] {((RadioButton) a.findViewById(R.id.everytime_button)).isChecked(),
				((RadioButton) a.findViewById(R.id.onlyonce_button)).isChecked(),
				((RadioButton) a.findViewById(R.id.notforever_button)).isChecked()};
	}

	@Test
	public void networkTipIsKeptAcrossRestartsWithExactlyOneOn() {
		MoreActivity more = openMore();
		// The default is every time.
		assertArrayEquals(new boolean[] {true, false, false}, tips(more));
		more.findViewById(R.id.onlyonce_button).performClick();
		assertArrayEquals(new boolean[] {false, true, false}, tips(more));
		more = openMore();
		assertArrayEquals(new boolean[] {false, true, false}, tips(more));
		more.findViewById(R.id.notforever_button).performClick();
		assertArrayEquals(new boolean[] {false, false, true}, tips(openMore()));
	}

	@Test
	public void sendFeedback() throws Exception {
		FeedBackActivity fb = follow(openMore(), R.id.feedbacktextview, FeedBackActivity.class);
		fb.findViewById(R.id.submitButton).performClick();
		// Submitting with no text only shows the empty-content toast.
		assertEquals(fb.getString(R.string.more_feedbackinformation_msg_null), ShadowToast.getTextOfLatestToast());

		((EditText) fb.findViewById(R.id.content_advise)).setText("画面卡顿 & 黑屏");
		((EditText) fb.findViewById(R.id.mobile_number)).setText("13800000000");
		// Choosing the requirement type is what makes the posted type "3".
		fb.findViewById(R.id.type_content_requirement).performClick();
		ConnectivityManager cm = (ConnectivityManager) fb.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored after the offline attempt.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		fb.findViewById(R.id.submitButton).performClick();
		// With no active network, submitting shows a NetAlertDialog and posts nothing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NetAlertDialog);
		assertTrue(ContentServer.posted("/api/feedback").isEmpty());

		shadowOf(cm).setActiveNetworkInfo(net);
		fb.findViewById(R.id.submitButton).performClick();
		final String ok = fb.getString(R.string.more_feedbackinformation_msg_success);
		// The post runs in the background, so the test polls for the success toast.
		TestHost.await(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		// get(0) is the first post, since the offline attempt sent none.
		Map<String, String> sent = ContentServer.posted("/api/feedback").get(0);
		assertEquals("3", sent.get("type"));
		assertEquals("画面卡顿 & 黑屏", sent.get("content"));
		assertEquals("13800000000", sent.get("mobile"));
	}

	@Test
	public void feedbackThatFailsSaysSoAndKeepsTheText() {
		TestHost.network(ConnectivityManager.TYPE_WIFI);
		ContentServer.failPath("/api/feedback");
		FeedBackActivity fb = follow(openMore(), R.id.feedbacktextview, FeedBackActivity.class);
		EditText content = (EditText) fb.findViewById(R.id.content_advise);
		content.setText("黑屏");
		fb.findViewById(R.id.submitButton).performClick();
		final String failed = fb.getString(R.string.msg_server_error);
		TestHost.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// A failed send leaves the typed text in place for a retry.
		assertEquals("黑屏", content.getText().toString());
	}

	@Test
	public void clearTheFeedbackForm() {
		FeedBackActivity fb = follow(openMore(), R.id.feedbacktextview, FeedBackActivity.class);
		((EditText) fb.findViewById(R.id.content_advise)).setText("卡顿");
		((EditText) fb.findViewById(R.id.mobile_number)).setText("13800000000");
		// Cancel empties both the advice field and the phone field.
		fb.findViewById(R.id.cancelButton).performClick();
		assertEquals("", ((EditText) fb.findViewById(R.id.content_advise)).getText().toString());
		assertEquals("", ((EditText) fb.findViewById(R.id.mobile_number)).getText().toString());
	}

	@Test
	public void openAboutShowsThePackageVersion() throws Exception {
		AboutActivity about = follow(openMore(), R.id.abouttextview, AboutActivity.class);
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		// The expected text is the version label followed by the package's versionName.
		assertEquals(about.getString(R.string.more_about_version) + version,
				((TextView) about.findViewById(R.id.about_version)).getText().toString());
		assertEquals(about.getString(R.string.more_about_version_content),
				((TextView) about.findViewById(R.id.about_contact)).getText().toString());
	}

	@Test
	public void channelListPanelSlidesInAndOut() {
		// Built directly, not inside a tab page.
		ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		View panel = list.findViewById(R.id.ipc_view), rows = list.findViewById(R.id.list_view);
		View open = list.findViewById(R.id.channel_ipc_btn), cancel = list.findViewById(R.id.cancle_ipc);
		assertEquals(View.GONE, panel.getVisibility());
		open.performClick();
		// Advancing the main looper one second lets the slide's delayed work finish before the
		// visibilities are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		// The cancel control is driven by a touch: an ACTION_UP at (1, 1) with zero down and event
		// times.
		cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(View.VISIBLE, open.getVisibility());
	}
}
