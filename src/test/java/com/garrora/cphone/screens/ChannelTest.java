/*
 * Drives the channel tab (page 2 of CBoxTabPage) against the test content server: switching
 * channels, filtering by category, paging on scroll, recycling list cells and showing the no-data
 * view on failure. Every step that starts a load (setUp, pickChannel, a category click, a bottom
 * stop) is followed by Screens.awaitLoader, which blocks on the screen's mVideoSetLoader task and
 * then idles the main looper so its result reaches the list before anything is asserted. shown()
 * reads that result as the ordered videoset ids.
 */
package com.garrora.cphone.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrora.cphone.AppDriver;
import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.AlbumDetailActivity;
import com.garrora.cphone.activity.ChannelActivity;
import com.garrora.cphone.adapter.CategoryAdapter;
import com.garrora.cphone.adapter.ChannelAlbumAdapt;
import com.garrora.cphone.dao.ChannelInfoDAO;
import com.garrora.cphone.type.ChannelVideo;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.RealActivity.class)
public class ChannelTest {
	ChannelActivity ch;
	ListView list;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		// The channel list is stored on CBoxApp before Screens.tab, so it is in place when the
		// tab's activities are created.
		CBoxApp.setChannelInfoList(new ChannelInfoDAO().getChannelInfos());
		ch = Screens.tab(2, ChannelActivity.class);
		Screens.awaitLoader(ch);
		list = (ListView) ch.findViewById(R.id.channel_listView);
	}

	/**
	 * Reads ids from the adapter rather than from the visible rows, so items that are not laid out
	 * on screen are still counted.
	 */
	List<String> shown() {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((ChannelVideo) list.getAdapter().getItem(i)).getVideosetid());
		}
		return ids;
	}

	/**
	 * index is the button's position among the RadioGroup's children, not a view id.
	 */
	void pickChannel(int index) throws Exception {
		((RadioButton) ((RadioGroup) ch.findViewById(R.id.channel_all)).getChildAt(index)).performClick();
		Screens.awaitLoader(ch);
	}

	@Test
	public void browseSwitchChannelsAndFilterByCategory() throws Exception {
		assertEquals(4, ((RadioGroup) ch.findViewById(R.id.channel_all)).getChildCount());
		assertEquals(List.of("m1", "m2", "m3"), shown());
		pickChannel(1);
		assertEquals(List.of("s1", "s2", "s3"), shown());
		// The adapter keeps the id of the channel behind button 1, and item clicks later pass it
		// on as the channelid extra.
		assertEquals("2", ((ChannelAlbumAdapt) list.getAdapter()).getChannelid());

		ch.findViewById(R.id.channel_ipc_btn).performClick();
		View panel = ch.findViewById(R.id.channel_category_ScrollView);
		assertEquals(View.VISIBLE, panel.getVisibility());
		LinearLayout rows = (LinearLayout) ch.findViewById(R.id.channel_category_linear);
		// Each category row is a LinearLayout whose child 1 is the GridView of choices; row 0's
		// grid is used here.
		assertEquals(2, rows.getChildCount());
		GridView area = (GridView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
		area.performItemClick(null, 2, 2); // 港台
		Screens.awaitLoader(ch);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(List.of("s3"), shown());
		list.performItemClick(null, 0, 0);
		assertEquals("2", Screens.started(AlbumDetailActivity.class).getStringExtra("channelid"));
	}

	@Test
	public void columnFilterHoldsOneCategoryAndStartsOverOnReturn() throws Exception {
		pickChannel(3);
		assertEquals(List.of("c1", "c2"), shown());
		LinearLayout rows = (LinearLayout) ch.findViewById(R.id.channel_category_linear);
		GridView nationwide = (GridView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
		((GridView) ((LinearLayout) rows.getChildAt(1)).getChildAt(1)).performItemClick(null, 1, 1);
		Screens.awaitLoader(ch);
		assertEquals(List.of("c3"), shown());
		// Picking in row 1 clears the selection in row 0, so only one category holds across rows.
		assertNull(((CategoryAdapter) nationwide.getAdapter()).getSelectionItem());
		pickChannel(0);
		pickChannel(3);
		assertEquals(List.of("c1", "c2"), shown());
	}

	@Test
	public void scrollingToTheEndLoadsPagesUntilTheServerHasNoMore() throws Exception {
		// Set after the first load but before pickChannel, so the next load asks for pages of two:
		// s1 and s2 first, then s3 alone.
		ReflectionHelpers.setField(ch, "PAGE_SIZE", 2);
		pickChannel(1);
		assertEquals(List.of("s1", "s2"), shown());
		bottom();
		Screens.awaitLoader(ch);
		assertEquals(List.of("s1", "s2", "s3"), shown());
		bottom();
		Screens.awaitLoader(ch);
		assertEquals(List.of("s1", "s2", "s3"), shown());
		// The loader reference is kept so the check below can tell whether the next two bottom
		// stops started another task.
		Object last = ReflectionHelpers.getField(ch, "mVideoSetLoader");
		bottom(); // a second stop at the same bottom only re-arms
		bottom();
		assertSame(last, ReflectionHelpers.getField(ch, "mVideoSetLoader"));
	}

	/**
	 * Selects the last row and idles the main looper so the selection takes effect. It then calls
	 * the list's private scroll listener directly with SCROLL_STATE_IDLE, the state change that
	 * ends a scroll at the bottom.
	 */
	void bottom() {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aRecycledCellShowsOnlyItsOwnItemsLines() throws Exception {
		View cell = list.getAdapter().getView(0, null, list); // 江城往事, a film: cast and year
		assertEquals(View.VISIBLE, cell.findViewById(R.id.zhuyan).getVisibility());
		pickChannel(2); // 小熊历险记, a cartoon: only the year
		// Passing the earlier cell as convertView reuses it, so the lines set visible for the film
		// must be hidden again for the cartoon.
		list.getAdapter().getView(0, cell, list);
		assertEquals("年代：2011", ((TextView) cell.findViewById(R.id.director)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.zhuyan).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.time).getVisibility());
	}

	@Test
	public void serverErrorOrFailedReadShowsNoData() throws Exception {
		ContentServer.failPath("/api/channel/videos");
		pickChannel(2);
		assertEquals(View.VISIBLE, ch.findViewById(R.id.no_data).getVisibility());
		// When no_data shows, the list is made INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, list.getVisibility());
		ContentServer.reset();
		pickChannel(0);
		assertEquals(View.VISIBLE, list.getVisibility());
		// dropPath gives the second failure kind named in the test, a failed read, as opposed to
		// failPath's server error.
		ContentServer.dropPath("/api/channel/videos");
		pickChannel(1);
		assertEquals(View.VISIBLE, ch.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
	}
}
