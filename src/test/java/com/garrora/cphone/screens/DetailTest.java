/*
 * Opens album and column detail pages the way the channel list does and checks their layouts,
 * episode paging, playing, collecting, subscribing and a failed load. open() builds the activity
 * from an intent carrying a ChannelVideo and a channel id, then polls until the background load
 * has filled the title. fill() tops the database up with fifteen collects or subscriptions so the
 * fifteen-item limits can be reached, and playback is read back through Screens.played.
 */
package com.garrora.cphone.screens;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.AlbumDetailActivity;
import com.garrora.cphone.activity.ColumnDetailActivity;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.utils.DBUtils;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	DBUtils db;

	@Before
	public void setUp() {
		TestHost.setUp();
		db = new DBUtils(RuntimeEnvironment.getApplication());
		TestHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** Opens a detail page the way the channel list does (CBoxActivity.showVideoDetail). */
	static <T extends Activity> T open(Class<T> type, String id, String contentType, String channelid) throws Exception {
		// Only the id and the content type are set on the ChannelVideo; the title checked later
		// comes from the page's own load.
		ChannelVideo v = new ChannelVideo();
		v.setVideosetid(id);
		v.setContentTypeId(contentType);
		final T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("channelvideo", v).putExtra("channelid", channelid)).setup().get();
		// setup() returns before the background load ends, so this polls until the play button
		// exists and the title has text.
		TestHost.await(() -> a.findViewById(R.id.play) != null && ((TextView) a.findViewById(R.id.title)).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the latest toast, which is an earlier one if the click shows none.
	 */
	static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Inserts fifteen items with ids x0 to x14 and content type 3, either all collects or all
	 * subscriptions.
	 */
	void fill(boolean collects) {
		for (int i = 0; i < 15; i++) {
			Collect c = new Collect();
			Subscibe s = new Subscibe();
			c.setContent_id("x" + i);
			s.setContent_id("x" + i);
			c.setContent_type_id("3");
			s.setContent_type_id("3");
			if (collects) {
				db.insertCollect(c);
			} else {
				db.insertSubscibe(s);
			}
		}
	}

	@Test
	public void albumWithOnePartShowsTheSingleLayoutAndPlays() throws Exception {
		AlbumDetailActivity a = open(AlbumDetailActivity.class, "m1", "3", "1");
		assertNull(a.findViewById(R.id.channel_pop_episodes_switcher));
		assertEquals("江城往事", text(a, R.id.title));
		assertEquals("导演：王立", text(a, R.id.year));
		a.findViewById(R.id.play).performClick();
		assertEquals("m1", Screens.played().getContentId());
	}

	@Test
	public void albumWithManyPartsPagesEpisodesByTwenty() throws Exception {
		AlbumDetailActivity a = open(AlbumDetailActivity.class, "s1", "3", "2");
		RadioGroup pages = (RadioGroup) a.findViewById(R.id.channel_pop_episodes_switcher);
		GridView grid = (GridView) a.findViewById(R.id.channel_pop_eposodes_list);
		// 28 parts paged by twenty give two pages, 1-20 and 21-28, and the grid starts out holding
		// the first page's 20 cells.
		assertEquals(2, pages.getChildCount());
		assertEquals("21-28集", ((RadioButton) pages.getChildAt(1)).getText().toString());
		assertEquals(20, grid.getAdapter().getCount());
		((RadioButton) pages.getChildAt(1)).performClick();
		assertEquals(8, grid.getAdapter().getCount());
		// Position 2 on the second page is part 20 + 2 + 1 = 23.
		grid.getAdapter().getView(2, null, grid).performClick();
		PlayInfo played = Screens.played();
		assertEquals("s1", played.getContentId());
		assertEquals(23, played.getOrder());
	}

	@Test
	public void collectAnAlbumOnceAndNoMoreThanFifteen() throws Exception {
		AlbumDetailActivity a = open(AlbumDetailActivity.class, "m1", "3", "1");
		assertEquals(a.getString(R.string.uc_collect_success), click(a, R.id.collect));
		assertTrue(db.isCollectExist("m1", "3"));
		// A second open of the same album finds it stored and disables the collect button.
		assertFalse(open(AlbumDetailActivity.class, "m1", "3", "1").findViewById(R.id.collect).isEnabled());
		fill(true);
		a = open(AlbumDetailActivity.class, "s2", "3", "2");
		// m1 plus the fifteen filled rows already reach the limit, so s2 is refused and the
		// message carries the maximum.
		assertEquals(a.getString(R.string.uc_collect_tip_max, 15), click(a, R.id.collect));
		assertFalse(db.isCollectExist("s2", "3"));
	}

	@Test
	public void subscribeAnUnfinishedSeriesUpToFifteen() throws Exception {
		// s2 gets no subscribe button while s1 does; the test name ties this to s1 being an
		// unfinished series.
		assertEquals(View.GONE, open(AlbumDetailActivity.class, "s2", "3", "2").findViewById(R.id.subscibe).getVisibility());
		AlbumDetailActivity a = open(AlbumDetailActivity.class, "s1", "3", "2");
		assertEquals(View.VISIBLE, a.findViewById(R.id.subscibe).getVisibility());
		assertEquals(a.getString(R.string.uc_subscibe_success), click(a, R.id.subscibe));
		assertFalse(a.findViewById(R.id.subscibe).isEnabled());
		assertEquals(1, db.getSubscibesCountByID("s1", "3"));
		fill(false);
		a = open(AlbumDetailActivity.class, "a2", "3", "20");
		// Fifteen filled subscriptions plus s1 reach the limit, so the next series is refused and
		// the message carries the maximum.
		assertEquals(a.getString(R.string.uc_subscibe_tip_max, 15), click(a, R.id.subscibe));
	}

	@Test
	public void albumThatFailsToLoadSaysSoAndCloses() {
		ContentServer.failPath("/api/videoset");
		ChannelVideo v = new ChannelVideo();
		v.setVideosetid("m1");
		final AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AlbumDetailActivity.class).putExtra("channelvideo", v)).setup().get();
		// The page finishes itself after the failed load, so the test waits for isFinishing.
		TestHost.await(a::isFinishing);
		assertEquals("数据为空，无法展示", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void columnSwitchYearsPlayAndCollect() throws Exception {
		ColumnDetailActivity c = open(ColumnDetailActivity.class, "c1", "2", "-1");
		RadioGroup years = (RadioGroup) c.findViewById(R.id.detail_year_switcher);
		final ListView episodes = (ListView) c.findViewById(R.id.eposodes_list);
		// A column's episodes load after the page itself, so their count is awaited separately.
		TestHost.await(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 5);
		// Position 1 plays episode order 2, titled with its year and issue.
		episodes.performItemClick(null, 1, 1);
		PlayInfo played = Screens.played();
		assertEquals(2, played.getOrder());
		assertEquals("新闻周刊 2012年第2期", played.getTitle());
		assertEquals("2011年", ((RadioButton) years.getChildAt(1)).getText().toString());
		((RadioButton) years.getChildAt(1)).performClick();
		// The second year button reloads the list, which then holds four episodes.
		TestHost.await(() -> episodes.getAdapter().getCount() == 4);
		assertEquals(c.getString(R.string.uc_collect_success), click(c, R.id.collect));
		assertTrue(db.isCollectExist("c1", "2"));
		assertFalse(c.findViewById(R.id.collect).isEnabled());
	}
}
