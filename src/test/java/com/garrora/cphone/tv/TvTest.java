/*
 * Exercises the live tab and a channel's programme guide against the test content server: channels
 * by media type, live and play-back playing, reminders, collecting, switching days and recovering
 * from server errors. openTab must run before openGuide, which clicks a channel row and finds the
 * guide in the same tab page's LocalActivityManager. Rows are read through row(), and programme
 * rows are found by their status text with first(). Started players are read with started(), which
 * waits for the intent and then takes it.
 */
package com.garrora.cphone.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrora.cphone.AppDriver;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.CBoxTabPage;
import com.garrora.cphone.activity.TvActivity;
import com.garrora.cphone.player.BackPlayer;
import com.garrora.cphone.player.CMPlayer;
import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.type.Programs;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.utils.DBUtils;

import contentserver.ContentServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live tab (TvActivity in CBoxTabPage page 1) and a channel's guide (TvDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.RealActivity.class)
public class TvTest {
	CBoxTabPage page;
	TvActivity tv;
	Activity guide;
	DBUtils db;

	@Before
	public void setUp() {
		TestHost.setUp();
		TestHost.network(ConnectivityManager.TYPE_WIFI);
		db = new DBUtils(RuntimeEnvironment.getApplication());
	}

	void openTab() {
		page = Robolectric.buildActivity(CBoxTabPage.class, new Intent().putExtra("page_id", 1)).setup().get();
		tv = (TvActivity) page.getLocalActivityManager().getActivity(TvActivity.class.getName());
	}

	RadioGroup types() {
		return (RadioGroup) tv.findViewById(R.id.tv_all);
	}

	/**
	 * Asks the adapter for a new view with no convertView, so it works for rows that are not on
	 * screen.
	 */
	static View row(ListView list, int p) {
		return list.getAdapter().getView(p, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	ListView programs() {
		return (ListView) guide.findViewById(R.id.tv_detail_list);
	}

	/** Opens the guide of channel row p and waits for today's programmes. */
	void openGuide(int p) {
		ListView list = (ListView) tv.findViewById(R.id.tv_listView);
		list.performItemClick(row(list, p), p, p);
		// The guide is looked up in the tab page's LocalActivityManager under this id.
		guide = page.getLocalActivityManager().getActivity("TvDetailActivity0");
		// Its programmes load in the background, so the helper polls for a non-empty list.
		TestHost.await(() -> programs().getCount() > 0);
	}

	void openGuideOfFirstChannel() {
		openTab();
		TestHost.await(() -> types().getChildCount() > 0);
		openGuide(0);
	}

	/** The row whose status reads status; -1 if none. */
	int first(String status, boolean last) {
		int found = -1;
		for (int p = 0; p < programs().getCount(); p++) {
			// With last false the first match is kept; with last true every later match overwrites
			// it, giving the last one.
			if (status.equals(text(row(programs(), p), R.id.program_status)) && (found < 0 || last)) {
				found = p;
			}
		}
		return found;
	}

	void tap(int p) {
		programs().performItemClick(row(programs(), p), p, p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent started(Class<?> type) {
		TestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	String live(String channel) {
		return CBoxSetting.SERVER + "/media/live_" + channel + "_850.mp4";
	}

	@Test
	public void mediaTypesShowTheirChannelsWithTheProgrammeOnNowAndPlayLive() {
		openTab();
		TestHost.await(() -> types().getChildCount() > 0);
		assertEquals("全国", ((RadioButton) types().getChildAt(0)).getText());
		assertEquals("卫视", ((RadioButton) types().getChildAt(1)).getText());
		ListView list = (ListView) tv.findViewById(R.id.tv_listView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("综合频道", text(row(list, 0), R.id.tv_title));
		// The programme shown as on now is kept so it can be compared later with the guide's live
		// row.
		String onNow = text(row(list, 0), R.id.content);

		types().getChildAt(1).performClick();
		assertEquals(2, list.getAdapter().getCount());
		View north = row(list, 1);
		assertEquals("北方卫视", text(north, R.id.tv_title));
		north.findViewById(R.id.play_btn).performClick();
		Intent play = started(CMPlayer.class);
		assertEquals(live("t5"), play.getStringExtra(CMPlayer.PLAY_URL));
		assertEquals("北方卫视", play.getStringExtra(CMPlayer.PLAY_TITLE));

		// the guide marks the same programme as on now
		types().getChildAt(0).performClick();
		openGuide(0);
		int now = first("直播", false);
		// Equal first and last indices mean only one row carries that status.
		assertEquals(now, first("直播", true));
		assertEquals(onNow, text(row(programs(), now), R.id.program_name));
	}

	@Test
	public void guidePlaysNowRemindsLaterPlaysBackEarlierSwitchesDaysAndGoesBack() {
		openGuideOfFirstChannel();
		assertEquals("综合频道", ((TextView) guide.findViewById(R.id.title_text)).getText());
		Calendar c = Calendar.getInstance();
		// Maps Calendar's day numbers to week buttons starting on Monday: Monday (2) gives (2 + 5)
		// % 7 = 0 and Sunday (1) gives 6.
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		RadioGroup week = (RadioGroup) guide.findViewById(R.id.week_group);
		assertEquals(week.getChildAt(today).getId(), week.getCheckedRadioButtonId());
		String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// Row 0 holds the day before, so row 1 is the first programme of today, starting at 00:00.
		assertTrue(((Programs) programs().getAdapter().getItem(1)).getShowtime().startsWith(day + " 00:00"));

		int now = first("直播", false);
		tap(now);
		assertEquals(live("t1"), started(CMPlayer.class).getStringExtra(CMPlayer.PLAY_URL));

		// row 0 is yesterday's last programme: over, with a play-back address
		assertEquals("回看", text(row(programs(), 0), R.id.program_status));
		tap(0);
		PlayInfo back = (PlayInfo) started(BackPlayer.class).getSerializableExtra(CPlayer.PLAY_INFO);
		// Play-back goes to BackPlayer with a PlayInfo whose first URL is a pb_t1_ address on the
		// server.
		assertTrue(back.getUrls().get(0).startsWith(CBoxSetting.SERVER + "/media/pb_t1_"));

		int later = first("提醒", true);
		Programs p = (Programs) programs().getAdapter().getItem(later);
		tap(later);
		assertEquals("提醒设置成功", ShadowToast.getTextOfLatestToast());
		List<Remind> reminds = db.getAllReminds();
		assertEquals(1, reminds.size());
		// Exactly one reminder is stored, carrying the programme title, the channel name and the
		// channel's live API address.
		assertEquals(p.getTitle(), reminds.get(0).getTitle());
		assertEquals("综合频道", reminds.get(0).getChannelname());
		assertTrue(reminds.get(0).getLiveurl().endsWith("/api/tv/live?channelid=t1"));
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The stored reminder time is expected to be local midnight at the start of tomorrow,
		// built here by adding one day to now and zeroing the time fields.
		assertEquals(c.getTimeInMillis(), reminds.get(0).getTime());

		// another day of this week: its own date, wholly past or wholly to come
		int other = today == 6 ? 5 : today + 1;
		// c already points at tomorrow, so adding other - today - 1 lands on the other day's date.
		// With today 2 and other 3 it adds 0; with today 6 and other 5 it adds -2, which reaches
		// yesterday.
		c.add(Calendar.DAY_OF_MONTH, other - today - 1);
		week.getChildAt(other).performClick();
		String otherDay = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// The new day loads in the background; the wait ends once row 1 carries the other day's
		// date.
		TestHost.await(() -> ((Programs) programs().getAdapter().getItem(1)).getShowtime().startsWith(otherDay));
		// A later day is wholly to come and offers reminders; an earlier one offers play-back.
		assertEquals(other > today ? "提醒" : "回看", text(row(programs(), 5), R.id.program_status));

		guide.findViewById(R.id.back_btn).performClick();
		assertNull(page.getLocalActivityManager().getActivity("TvDetailActivity0"));
		// Back removes the guide from the tab's activity manager and leaves the live tab's window
		// visible.
		assertEquals(View.VISIBLE, tv.getWindow().getDecorView().getVisibility());
	}

	@Test
	public void remindersStopAtFifteen() {
		for (int i = 0; i < 15; i++) {
			Remind r = new Remind();
			r.setTitle("r" + i);
			db.insertRemind(r);
		}
		openGuideOfFirstChannel();
		tap(first("提醒", true));
		assertEquals("提醒最多15条，请先删除", ShadowToast.getTextOfLatestToast());
		assertEquals(15, db.getAllRemindsCount());
	}

	@Test
	public void collectStoresTheChannelOnceAndStopsAtFifteen() {
		openGuideOfFirstChannel();
		View collect = guide.findViewById(R.id.collect_btn);
		collect.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(collect.isEnabled());
		List<Collect> all = db.getAllCollects();
		assertEquals(1, all.size());
		assertEquals("1", all.get(0).getContent_type_id());
		assertEquals("t1", all.get(0).getContent_id());
		assertEquals("综合频道", all.get(0).getTitle());
		// The channel is stored with content type 1, its id, its name and its live API address.
		assertTrue(all.get(0).getLiveurl().endsWith("/api/tv/live?channelid=t1"));

		collect.performClick();
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		// A second click on the same channel is refused, and the count stays at one.
		assertEquals(1, db.getAllCollectsCount());

		guide.findViewById(R.id.back_btn).performClick();
		openGuide(0);
		assertFalse(guide.findViewById(R.id.collect_btn).isEnabled());

		guide.findViewById(R.id.back_btn).performClick();
		for (int i = 0; i < 15; i++) {
			Collect other = new Collect();
			other.setContent_id("x" + i);
			other.setContent_type_id("3");
			db.insertCollect(other);
		}
		openGuide(1);
		guide.findViewById(R.id.collect_btn).performClick();
		assertEquals("收藏最多15条，请先删除", ShadowToast.getTextOfLatestToast());
		// Channel t1 plus the fifteen inserted rows make 16; the collect on channel row 1 is
		// refused, so the count does not grow.
		assertEquals(16, db.getAllCollectsCount());
	}

	@Test
	public void aServerErrorOnTheGuideLeavesItUsable() {
		openGuideOfFirstChannel();
		RadioGroup week = (RadioGroup) guide.findViewById(R.id.week_group);
		// Today's index is read from the checked button instead of being recomputed from the
		// calendar.
		int today = week.indexOfChild(guide.findViewById(week.getCheckedRadioButtonId()));
		ContentServer.failPath("/api/tv/programs");
		// (today + 1) % 7 wraps Sunday's index 6 to Monday's 0, so a next button always exists.
		week.getChildAt((today + 1) % 7).performClick();
		TestHost.await(() -> programs().getCount() == 0);
		assertEquals("服务器错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The failed day empties the list, shows the server error toast and reveals the empty
		// view.
		assertEquals(View.VISIBLE, guide.findViewById(android.R.id.empty).getVisibility());

		ContentServer.reset();
		week.getChildAt(today).performClick();
		TestHost.await(() -> programs().getCount() > 0);
		assertEquals(View.GONE, guide.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void channelsFailingLeaveTheLiveTabUsable() {
		ContentServer.failPath("/api/tv/channels");
		openTab();
		TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// A failed channel load shows an unknown-error toast and leaves no type buttons and an
		// empty list, though the adapter exists.
		assertEquals("未知异常！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, types().getChildCount());
		assertEquals(0, ((ListView) tv.findViewById(R.id.tv_listView)).getAdapter().getCount());
	}
}
