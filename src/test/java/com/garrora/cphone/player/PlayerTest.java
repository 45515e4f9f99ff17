/*
 * Asks for playback through AppUtils.PlayVideo from a bare Activity, then starts whichever player
 * activity the resulting intent names and drives it. ShadowMediaPlayer does the decoding: the
 * media map sets length, prepare time and errors per URL, with a 20-minute, 300 ms default. Looper
 * time is moved with run and idle, while until also sleeps in real time for background requests.
 * Players are reached through private fields with ReflectionHelpers: the controller inside
 * mController, the MediaPlayer in mMediaPlayer and the seek bar's listener.
 */
package com.garrora.cphone.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.service.SharedPreferencesService;
import com.garrora.cphone.type.History;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.DBUtils;
import com.media.ffmpeg.BackFFMpegMovieViewAndroid;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;

/** Playback as the play buttons start it (AppUtils.PlayVideo); ShadowMediaPlayer is the decoder. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Base URL of the media files the expected stream URLs start with.
	 */
	public static final String MEDIA = CBoxSetting.SERVER + "/media/";
	/**
	 * Read by the provider set in setUp, so entries a test adds apply to players started after
	 * them.
	 */
	final Map<DataSource, MediaInfo> media = new HashMap<>();
	Activity page;

	@Before
	public void setUp() {
		TestHost.setUp();
		PrimaryPlayController.order = 0; // static; a player the last test left open has not reset it
		// every clip is 20 minutes and takes 300 ms to open, unless a test says otherwise
		ShadowMediaPlayer.setMediaInfoProvider(ds -> media.getOrDefault(ds, new MediaInfo(1200000, 300)));
		// A bare activity is the caller; started intents are read from its shadow.
		page = Robolectric.buildActivity(Activity.class).setup().get();
		// On Wi-Fi the non-Wi-Fi tip does not come up unless a test switches networks.
		TestHost.network(ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void episodePlaysTheServersSegmentsOneAfterTheOther() {
		Intent intent = play(2, 0);
		assertEquals(CPlayer.class.getName(), intent.getComponent().getClassName());
		PlayInfo info = (PlayInfo) intent.getSerializableExtra(CPlayer.PLAY_INFO);
		// Episode 2 has three segments of 1200, 1200 and 300 seconds, 2700 s in all.
		assertEquals(Arrays.asList(MEDIA + "s1_2_1.mp4", MEDIA + "s1_2_2.mp4", MEDIA + "s1_2_3.mp4"), info.getUrls());
		assertEquals(Arrays.asList(1200, 1200, 300), info.getDurations());
		Activity player = start(intent);
		VideoView video = player.findViewById(R.id.video_view);
		assertTrue(video.isPlaying());
		assertEquals(MEDIA + "s1_2_1.mp4", source(video));
		assertEquals(View.GONE, player.findViewById(R.id.progress_indicator).getVisibility());
		assertEquals("长河岁月  第2集", text(controller(player), R.id.titletext));
		// 1200000 ms is the default clip length, so the first segment ends and the second one
		// opens.
		run(1200000);
		assertEquals(MEDIA + "s1_2_2.mp4", source(video));
		assertTrue(video.isPlaying());
	}

	@Test
	public void liveChannelPlaysTheResolvedStream() {
		// Live: no content id, type 1, order 0 of 1, with the live API URL that resolves the
		// stream.
		Intent intent = play("综合频道", null, "1", 0, 1, CBoxSetting.SERVER + "/api/tv/live?channelid=t1", 0, false);
		assertEquals(CMPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals("综合频道", intent.getStringExtra(CMPlayer.PLAY_TITLE));
		Activity player = start(intent);
		VideoView video = player.findViewById(R.id.surface_view);
		assertTrue(video.isPlaying());
		assertEquals(MEDIA + "live_t1_850.mp4", source(video));
		assertEquals(View.GONE, player.findViewById(R.id.loading_progress_view).getVisibility());
	}

	@Test
	public void pastProgrammePlaysBack() {
		// Yesterday's date as yyyyMMdd, followed by 0800.
		String time = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)) + "0800";
		Intent intent = play("早间新闻", "t1", "1", 1, 1, CBoxSetting.SERVER + "/api/tv/playback?channelid=t1&time=" + time, 0, true);
		assertEquals(BackPlayer.class.getName(), intent.getComponent().getClassName());
		PlayInfo info = (PlayInfo) intent.getSerializableExtra(CPlayer.PLAY_INFO);
		assertEquals(Arrays.asList(3600), info.getDurations());
		// Sets the clip to 3600000 ms so its length matches the 3600 s duration.
		media.put(DataSource.toDataSource(info.getUrls().get(0)), new MediaInfo(3600000, 300));
		Activity player = start(intent);
		VideoView video = player.findViewById(R.id.video_view);
		assertTrue(video.isPlaying());
		assertEquals(MEDIA + "pb_t1_" + time + ".mp4", source(video));
		BackMediaController mc = controller(player);
		SeekBar bar = mc.findViewById(R.id.video_play_seekbar);
		// Seek bar progress is in thousandths, as the times show: 500 of 3600 s is 1800 s,
		// 00:30:00.
		drag(bar, 500);
		assertEquals("00:30:00", text(mc, R.id.video_play_currentTime));
		run(1200);
		// After 1200 ms for the stream to reopen, the position is 1800000 ms within a tolerance of
		// 1 s.
		assertEquals(1800000, video.getCurrentPosition(), 1000);
	}

	@Test
	public void pauseAndResume() {
		Activity player = start(play(2, 0));
		VideoView video = player.findViewById(R.id.video_view);
		View pause = controller(player).findViewById(R.id.video_play_pause);
		pause.performClick();
		// Position taken after pausing must not move during 5 s of looper time.
		int at = video.getCurrentPosition();
		run(5000);
		assertFalse(video.isPlaying());
		assertEquals(at, video.getCurrentPosition());
		pause.performClick();
		run(5000);
		assertTrue(video.isPlaying());
		// After resuming, 5 s of looper time advance the position by at least 5000 ms.
		assertTrue(video.getCurrentPosition() >= at + 5000);
	}

	@Test
	public void seekIntoTheNextSegment() {
		Activity player = start(play(2, 0));
		VideoView video = player.findViewById(R.id.video_view);
		MediaController mc = controller(player);
		drag(mc.findViewById(R.id.video_play_seekbar), 555); // of 2700 s: 1498 s, 298 s into the second segment
		assertEquals("00:24:58", text(mc, R.id.video_play_currentTime));
		run(1200);
		// 1498 s minus the 1200 s of the first segment leaves 298 s into the second, which the
		// player opens and seeks to.
		assertEquals(MEDIA + "s1_2_2.mp4", source(video));
		assertTrue(video.isPlaying());
		assertEquals(298000, video.getCurrentPosition(), 1000);
	}

	@Test
	public void nextAndPreviousEpisode() {
		Activity player = start(play(2, 0));
		VideoView video = player.findViewById(R.id.video_view);
		controller(player).findViewById(R.id.video_play_forward).performClick();
		// The next episode's URLs come from the server, so until polls in real time.
		until(() -> source(video).equals(MEDIA + "s1_3_1.mp4") && video.isPlaying());
		assertEquals("长河岁月  第3集", text(controller(player), R.id.titletext));
		controller(player).findViewById(R.id.video_play_back).performClick();
		until(() -> source(video).equals(MEDIA + "s1_2_1.mp4") && video.isPlaying());
	}

	@Test
	public void previousOnTheFirstEpisodeKeepsPlaying() {
		Activity player = start(play(1, 0));
		VideoView video = player.findViewById(R.id.video_view);
		controller(player).findViewById(R.id.video_play_back).performClick();
		// Twenty-five rounds of 20 ms looper and 20 ms sleep give background threads real time to
		// act if they were going to.
		for (int i = 0; i < 25; i++) {
			run(20);
			sleep(20);
		}
		assertFalse(player.isFinishing());
		assertTrue(video.isPlaying());
		assertEquals(MEDIA + "s1_1_1.mp4", source(video));
	}

	@Test
	public void leavingSavesHistoryAndReportsPlayDataThenHistoryResumes() {
		Intent intent = play(2, 0);
		// Built here rather than with start, so the controller can drive the lifecycle down to
		// destroy.
		ActivityController<CPlayer> c = Robolectric.buildActivity(CPlayer.class, intent).setup();
		run(30000);
		// Leaving the player saves history and posts play data.
		c.pause().stop().destroy();
		History h = new DBUtils(page).getAllHistory().get(0);
		assertEquals("s1", h.getContent_id());
		assertEquals("2", h.getSeries_num());
		// Thirty seconds played, within 2 s.
		assertEquals(30000, h.getPosition(), 2000);
		// The post happens in the background, so until waits for it.
		until(() -> !ContentServer.posted("/api/playdata").isEmpty());
		Map<String, String> sent = ContentServer.posted("/api/playdata").get(0);
		assertEquals("s1", sent.get("id"));
		assertEquals(String.valueOf(h.getPosition()), sent.get("position"));

		VideoView video = start(play(2, h.getPosition())).findViewById(R.id.video_view);
		assertEquals(MEDIA + "s1_2_1.mp4", source(video));
		// start runs 1000 ms, minus the 300 ms prepare, leaving 700 ms played after seeking to the
		// history position.
		assertEquals(h.getPosition() + 700, video.getCurrentPosition(), 1000);
	}

	/** Controllers declared in a layout take the controller view when anchored, show, and hide after the timeout. */
	@Test
	public void controllersFromALayoutShowAndHide() {
		FrameLayout layout = new FrameLayout(page);
		// Built from an empty attribute set, as a layout would inflate it.
		MediaController mc = new MediaController(page, Robolectric.buildAttributeSet().build());
		BackMediaController bmc = new BackMediaController(page, Robolectric.buildAttributeSet().build());
		layout.addView(mc);
		layout.addView(bmc);
		// Each controller gets an empty PlayInfo at order 0 before it is shown.
		mc.setPlayInfo(new PlayInfo(), 0);
		bmc.setPlayInfo(new PlayInfo(), 0);
		// Attaching to a video view anchors each controller.
		new VideoView(page, null).setMediaController(mc);
		new BackFFMpegMovieViewAndroid(page, null).setMediaController(bmc);
		mc.show();
		bmc.show();
		assertTrue(mc.isShowing() && bmc.isShowing());
		assertNotNull(mc.findViewById(R.id.video_play_pause));
		assertNotNull(bmc.findViewById(R.id.video_play_pause));
		// 3500 ms of looper time is past the hide timeout of both.
		run(3500);
		assertFalse(mc.isShowing() || bmc.isShowing());
	}

	@Test
	public void secondErrorInASegmentShowsTheErrorDialog() {
		// An IO error 5 s into the clip.
		MediaInfo broken = new MediaInfo(1200000, 300);
		broken.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_IO, 0);
		media.put(DataSource.toDataSource(MEDIA + "s1_2_2.mp4"), broken);
		// 1201000 ms is past the 1200000 ms first segment, so playback starts 1000 ms into the
		// second.
		Activity player = start(play(2, 1201000)); // history: 1 s into the second segment
		run(5000); // the error at 5 s; the retry resumes near 5 s and meets it again
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog, so the loading dialog is excluded here.
		assertFalse(d instanceof ProgressDialog);
		assertTrue(d.isShowing());
		assertEquals(player.getString(R.string.VideoView_error_text_urlerror), shadowOf(d).getMessage().toString());
	}

	@Test
	public void serverFailureShowsAToast() {
		// The play request fails, so no player is started.
		ContentServer.failPath("/api/play");
		AppUtils.PlayVideo(page, "长河岁月", null, null, "s1", "3", null, 1, 28, null, 0, true, false);
		until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(page.getString(R.string.msg_video_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void nonWifiTipEveryTimeOnceOrNever() {
		TestHost.network(ConnectivityManager.TYPE_MOBILE);
		SharedPreferencesService sp = new SharedPreferencesService(page);
		// The static flag is reset so the tip can come up again in the next round.
		ReflectionHelpers.setStaticField(AppUtils.class, "sNetTipShown", false);
		tip(DialogInterface.BUTTON_NEGATIVE);
		// Declining starts nothing; accepting starts the player.
		assertNull(shadowOf(page).getNextStartedActivity());
		tip(DialogInterface.BUTTON_POSITIVE);
		started();

		// Only once: the tip shows one time, and the next play (which asserts no dialog) goes
		// straight through.
		sp.setEverytime_Tip(false);
		sp.setOnlyonce_Tip(true);
		ReflectionHelpers.setStaticField(AppUtils.class, "sNetTipShown", false);
		tip(DialogInterface.BUTTON_POSITIVE);
		started();
		play(1, 0);

		// Never: play starts with no tip at all.
		sp.setOnlyonce_Tip(false);
		sp.setNotforever_Tip(true);
		ReflectionHelpers.setStaticField(AppUtils.class, "sNetTipShown", false);
		play(1, 0);
	}

	/** Asks to play; the non-Wi-Fi tip must come up, and is answered with button. */
	void tip(int button) {
		AppUtils.PlayVideo(page, "长河岁月", null, null, "s1", "3", null, 1, 28, null, 0, true, false);
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(page.getString(R.string.msg_network_title), shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		idle();
	}

	/** Episode order of 长河岁月 (28 of 40 parts out) from position ms, as the album page asks; what starts. */
	Intent play(int order, int position) {
		// Type 3 with 28 parts out, as the album page passes them.
		return play("长河岁月", "s1", "3", order, 28, null, position, false);
	}

	Intent play(String title, String id, String type, int order, int total, String url, int position, boolean back) {
		AppUtils.PlayVideo(page, title, null, null, id, type, null, order, total, url, position, true, back);
		// Fails if any alert dialog other than a progress dialog is showing when playback is
		// requested.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return started();
	}

	Intent started() {
		// A one-element array lets the lambda keep the intent it took off the queue.
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the player the intent names, and lets its stream open. */
	<T extends Activity> T start(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, intent).setup().get();
		// One second of looper time covers the default 300 ms prepare.
		run(1000);
		return a;
	}

	static void drag(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener l = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
		// Wrapping setProgress in start and stop tracking calls acts like a user drag through the
		// player's own listener.
		l.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		l.onStopTrackingTouch(bar);
	}

	static <T extends View> T controller(Activity player) {
		// Two levels of private field: the player's mController, then its mMediaController.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mController"), "mMediaController");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String source(VideoView v) {
		MediaPlayer mp = ReflectionHelpers.getField(v, "mMediaPlayer");
		// The source URI set on the video view's MediaPlayer.
		return shadowOf(mp).getSourceUri().toString();
	}

	/** Waits (real time, for the background threads) until cond holds, moving the clock 50 ms a step. */
	static void until(BooleanSupplier cond) {
		// At most 250 steps of 50 ms on the looper and 20 ms of sleep: 12.5 s of looper time and
		// about 5 s of real time.
		for (int i = 0; i < 250; i++) {
			run(50);
			if (cond.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		fail("timed out");
	}

	public static void run(long ms) {
		// Moves the looper clock forward by ms, running every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
