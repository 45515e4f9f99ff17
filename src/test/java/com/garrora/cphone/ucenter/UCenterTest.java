/*
 * Drives the user-centre page under Robolectric. Each test seeds rows through DBUtils, then opens
 * CBoxTabPage on page 3 and takes the UCenterActivity it hosts. It then switches the category
 * radio group to one tab and checks rows or acts through the long-press context menu. Launched
 * activities are read as Intents from the shadow application, so a test checks a player or detail
 * page by component and extras rather than by running it. The one exception is the history test,
 * which builds CPlayer itself. setUp calls TestHost.setUp and marks the network as Wi-Fi before
 * any test seeds data or calls open().
 */
package com.garrora.cphone.ucenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.CBoxTabPage;
import com.garrora.cphone.activity.UCenterActivity;
import com.garrora.cphone.player.CMPlayer;
import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.player.PlayerTest;
import com.garrora.cphone.player.VideoView;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.History;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.utils.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;


@RunWith(RobolectricTestRunner.class)
public class UCenterTest {
	private DBUtils db;
	private UCenterActivity uc;

	@Before
	public void setUp() {
		TestHost.setUp();
		db = new DBUtils(RuntimeEnvironment.getApplication());
		TestHost.network(ConnectivityManager.TYPE_WIFI);
	}

	private void open() {
		// Builds the tab host with extra page_id 3 and runs it through setup(). The user centre is
		// then looked up in its LocalActivityManager with the class name as the activity id.
		CBoxTabPage tab = Robolectric.buildActivity(CBoxTabPage.class, new Intent().putExtra("page_id", 3)).setup().get();
		uc = (UCenterActivity) tab.getLocalActivityManager().getActivity(UCenterActivity.class.getName());
	}

	/** Switches to a tab and waits until its loader has shown the list or the tip. */
	private ListView tab(int button, int list, int loading) {
		((RadioGroup) uc.findViewById(R.id.ucenter_category_switcher)).check(button);
		// Waits for the loading view to turn GONE rather than for the list, because an empty tab
		// shows its tip and leaves the list hidden.
		TestHost.await(() -> uc.findViewById(loading).getVisibility() == View.GONE);
		return (ListView) uc.findViewById(list);
	}

	private View row(ListView list, int p) {
		// Passing no convertView makes the adapter inflate a fresh row, so the row reflects the
		// adapter's data without the list being laid out.
		return list.getAdapter().getView(p, null, list);
	}

	/** Long-presses row p and picks the context-menu entry at index. */
	private void menu(ListView list, int p, int index) {
		// The list has no child views until it is measured and laid out, so it first gets a fixed
		// 480 x 800 frame. getChildAt(p) counts from the first visible row, which is row p only
		// while the list is scrolled to the top.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.getChildAt(p).performLongClick());
		// The cast fails with ClassCastException if the latest dialog is not an AlertDialog.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, index, index);
	}

	private Intent started() {
		// Takes the next started-activity Intent off the queue, or null when none is queued, so
		// each call moves past one launch.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Intent played(Class<?> player) {
		// A launch may follow asynchronous work, so this polls with peek, which does not consume
		// the Intent, and only then takes it with started().
		TestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = started();
		assertEquals(player.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void emptyListsShowTheirTips() {
		open();
		// Each row holds a tab's button, list, loading view and tip. The rows follow the order of
		// the ViewFlipper's children, which the loop index checks against getDisplayedChild().
		int[][] tabs = { { R.id.uc_history, R.id.uc_history_list, R.id.uc_history_loading, R.id.uc_history_tip },
				{ R.id.uc_collect, R.id.uc_collect_list, R.id.uc_collect_loading, R.id.uc_collect_tip },
				{ R.id.uc_remind, R.id.uc_remind_list, R.id.uc_remind_loading, R.id.uc_remind_tip },
				{ R.id.uc_subscibe, R.id.uc_subscibe_list, R.id.uc_subscibe_loading, R.id.uc_subscibe_tip } };
		for (int i = 0; i < 4; i++) {
			tab(tabs[i][0], tabs[i][1], tabs[i][2]);
			assertEquals(i, ((ViewFlipper) uc.findViewById(R.id.cbox_uc_content_viewfliper)).getDisplayedChild());
			assertEquals(View.GONE, uc.findViewById(tabs[i][1]).getVisibility());
			assertEquals(View.VISIBLE, uc.findViewById(tabs[i][3]).getVisibility());
		}
		assertEquals("暂无订阅", ((TextView) uc.findViewById(R.id.uc_subscibe_tip)).getText().toString());
	}

	@Test
	public void detailOpensFromTheContextMenu() {
		Collect c = new Collect();
		c.setTitle("Album");
		c.setContent_id("v1");
		c.setContent_type_id("3");
		db.insertCollect(c);
		open();
		ListView list = tab(R.id.uc_collect, R.id.uc_collect_list, R.id.uc_collect_loading);
		// On a collect with type id "3", menu entry 1 leads to AlbumDetailActivity.
		menu(list, 0, 1);
		Intent i = started();
		assertEquals("com.garrora.cphone.activity.AlbumDetailActivity", i.getComponent().getClassName());
		assertEquals("v1", ((ChannelVideo) i.getSerializableExtra("channelvideo")).getVideosetid());
		assertEquals("collect", i.getStringExtra("channelid"));
	}

	@Test
	public void deleteOneRowThenClearTheList() {
		for (String t : new String[] { "News", "Film" }) {
			Remind r = new Remind();
			r.setTitle(t);
			r.setChannelname("综合频道");
			// GregorianCalendar months count from 0, so 4 is May; that is why the row reads "05-06
			// 19:30".
			r.setTime(new java.util.GregorianCalendar(2024, 4, 6, 19, 30).getTimeInMillis());
			db.insertRemind(r);
		}
		open();
		ListView list = tab(R.id.uc_remind, R.id.uc_remind_list, R.id.uc_remind_loading);
		View r = row(list, 0);
		// "Film" was inserted second, yet it is expected at row 0, and "News" is what remains
		// after row 0 is deleted, so the later insert is listed first.
		assertEquals("Film", ((TextView) r.findViewById(R.id.title)).getText().toString());
		assertEquals("05-06 19:30", ((TextView) r.findViewById(R.id.remind_time)).getText().toString());
		// Menu entry 0 deletes only the pressed row. Entry 1, used below, clears the whole list,
		// after which the tip replaces the list and the database count drops to 0.
		menu(list, 0, 0);
		TestHost.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("News", db.getAllReminds().get(0).getTitle());
		menu(list, 0, 1);
		TestHost.await(() -> uc.findViewById(R.id.uc_remind_tip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, db.getAllRemindsCount());
	}

	@Test
	public void historyResumesWhereItStopped() {
		History h = new History();
		h.setTitle("长河岁月");
		h.setContent_id("s1");
		h.setContent_type_id("3");
		h.setSeries_num("4");
		h.setTotal(40);
		h.setPosition(2381000); // 1181 s into the second of the episode's segments (1200, 1200, 300 s)
		db.updateHistory(h);
		open();
		ListView list = tab(R.id.uc_history, R.id.uc_history_list, R.id.uc_history_loading);
		// 2381000 ms is 2381 s, which is 39 min 41 s, hence "39:41".
		assertEquals("上次观看到 39:41", ((TextView) row(list, 0).findViewById(R.id.msg)).getText().toString());
		menu(list, 0, 0);
		Intent intent = played(CPlayer.class);
		PlayInfo info = (PlayInfo) intent.getSerializableExtra(CPlayer.PLAY_INFO);
		assertEquals("s1", info.getContentId());
		assertEquals(4, info.getOrder());
		assertEquals(2381000, info.getPosition());
		// Every source now reports a 1200000 ms duration and a 300 ms preparation delay. run(1000)
		// therefore leaves about 700 ms of play after the 1181 s offset inside segment 2, within a
		// 1000 ms tolerance.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1200000, 300));
		VideoView video = Robolectric.buildActivity(CPlayer.class, intent).setup().get().findViewById(R.id.video_view);
		PlayerTest.run(1000);
		assertEquals(PlayerTest.MEDIA + "s1_4_2.mp4", PlayerTest.source(video));
		assertEquals(1181000 + 700, video.getCurrentPosition(), 1000);
		// Twenty more seconds pass the roughly 18.3 s left in segment 2 (1200 s minus 1181.7 s).
		// Playback must therefore have moved on to segment 3 and still be playing.
		PlayerTest.run(20000);
		assertEquals(PlayerTest.MEDIA + "s1_4_3.mp4", PlayerTest.source(video));
		assertTrue(video.isPlaying());
	}

	@Test
	public void liveFavouritePlaysItsStreamAndHasNoDetailPage() {
		Collect c = new Collect();
		c.setTitle("综合频道");
		c.setContent_id("t1");
		c.setContent_type_id("1");
		c.setLiveurl(CBoxSetting.SERVER + "/api/tv/live?channelid=t1");
		db.insertCollect(c);
		open();
		ListView list = tab(R.id.uc_collect, R.id.uc_collect_list, R.id.uc_collect_loading);
		menu(list, 0, 0);
		Intent i = played(CMPlayer.class);
		// The stored liveurl points at /api/tv/live, yet the Intent carries a stream URL ending in
		// the 850 variant, so the URL is resolved before CMPlayer is started.
		assertTrue(i.getStringExtra(CMPlayer.PLAY_URL).endsWith("/media/live_t1_850.mp4"));
		assertEquals("综合频道", i.getStringExtra(CMPlayer.PLAY_TITLE));
		// Unlike the album case, entry 1 on a type "1" favourite starts no activity.
		menu(list, 0, 1);
		assertNull(started());
	}

	@Test
	public void updatedSubscriptionShowsTipAndPlaysItsNewestPart() {
		Subscibe s = new Subscibe();
		s.setTitle("长河岁月");
		s.setContent_id("s1");
		s.setContent_type_id("3");
		s.setPart(2);
		s.setTotal(40);
		db.insertSubscibe(s);
		// The subscription is stored at part 2 and then updated to part 3. The row is then
		// expected to show "有更新", and its play button to start part 3.
		db.updateSubscibe(3, "s1", "3", 1);
		open();
		ListView list = tab(R.id.uc_subscibe, R.id.uc_subscibe_list, R.id.uc_subscibe_loading);
		TextView msg = (TextView) row(list, 0).findViewById(R.id.msg);
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals("有更新", msg.getText().toString());
		// The play button on a freshly inflated row starts the player directly, without the
		// context menu.
		row(list, 0).findViewById(R.id.play_btn).performClick();
		PlayInfo info = (PlayInfo) played(CPlayer.class).getSerializableExtra(CPlayer.PLAY_INFO);
		assertEquals(3, info.getOrder());
	}
}
