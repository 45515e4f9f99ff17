/*
 * Runs the search result screen against the test content server: result counts, the empty result,
 * recycled cells, and opening or playing a hit. search() starts the activity with a searchKey
 * extra and waits on its mVideoSetLoader through Screens.awaitLoader before looking up the list. s
 * and list are set again by each call.
 */
package com.garrora.cphone.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.AlbumDetailActivity;
import com.garrora.cphone.activity.ColumnDetailActivity;
import com.garrora.cphone.activity.SearchResultActivity;
import com.garrora.cphone.type.ChannelVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	SearchResultActivity s;
	ListView list;

	@Before
	public void setUp() {
		TestHost.setUp();
		TestHost.network(ConnectivityManager.TYPE_WIFI);
	}

	void search(String key) throws Exception {
		s = Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivity.class).putExtra("searchKey", key)).setup().get();
		Screens.awaitLoader(s);
		list = (ListView) s.findViewById(R.id.search_listView);
	}

	String tip() {
		return ((TextView) s.findViewById(R.id.search_result_tip)).getText().toString();
	}

	@Test
	public void resultsWithTheirCountAndANewSearchFromTheBox() throws Exception {
		search("城");
		assertEquals("“城”共找到 3 个结果", tip());
		// The tip's count and the adapter's count agree.
		assertEquals(3, list.getAdapter().getCount());
		AutoCompleteTextView box = (AutoCompleteTextView) s.findViewById(R.id.search_text);
		box.setText("新闻");
		// The IME search action starts a new search in the same activity; awaitLoader reads
		// mVideoSetLoader again and so waits on whatever task the field now holds.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.awaitLoader(s);
		assertEquals("“新闻”共找到 1 个结果", tip());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aRecycledCellShowsOnlyItsOwnItemsLines() throws Exception {
		search("城");
		View cell = list.getAdapter().getView(1, null, list); // 城市之光, a series: cast and latest part
		assertEquals(View.VISIBLE, cell.findViewById(R.id.time).getVisibility());
		// Each getView call reuses the same cell, so lines shown for the previous item must be
		// hidden for the next one.
		list.getAdapter().getView(0, cell, list); // 江城往事, a film: cast, no latest part
		assertEquals(View.VISIBLE, cell.findViewById(R.id.zhuyan).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.time).getVisibility());
		list.getAdapter().getView(2, cell, list); // 城市生活, a column: only its brief
		assertEquals(View.GONE, cell.findViewById(R.id.zhuyan).getVisibility());
	}

	@Test
	public void nothingFound() throws Exception {
		search("无此节目");
		// With no hits the tip switches to a different sentence instead of showing a zero count.
		assertEquals("没有找到与“无此节目”相关的节目", tip());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void openAHitAlbumOrColumn() throws Exception {
		search("城");
		// Idling lets the list lay out its rows; playAHit relies on the same step before it reads
		// getChildAt(0).
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(null, 0, 0);
		Intent album = Screens.started(AlbumDetailActivity.class);
		assertEquals("m1", ((ChannelVideo) album.getSerializableExtra("channelvideo")).getVideosetid());
		// The hit at position 2 is a column, so it opens ColumnDetailActivity instead of the album
		// page.
		list.performItemClick(null, 2, 2);
		Intent column = Screens.started(ColumnDetailActivity.class);
		assertEquals("c3", ((ChannelVideo) column.getSerializableExtra("channelvideo")).getVideosetid());
	}

	@Test
	public void playAHit() throws Exception {
		search("江城");
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(0).findViewById(R.id.play_btn).performClick();
		assertEquals("m1", Screens.played().getContentId());
	}
}
