/*
 * Checks on a Robolectric application's database that DBUtils.updateHistory keeps a single row per
 * content id: a second write for "a" changes its series and position rather than adding a row.
 */
package com.garrora.cphone.ucenter;

import static org.junit.Assert.*;

import com.garrora.cphone.type.History;
import com.garrora.cphone.utils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBRulesTest {
	private final DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());

	private History history(String id, String series, int position) {
		History h = new History();
		h.setContent_id(id);
		h.setContent_type_id("3");
		h.setSeries_num(series);
		h.setPosition(position);
		return h;
	}

	@Test
	public void updateHistoryKeepsOneRowPerContentNewestFirst() {
		db.updateHistory(history("a", "1", 1000));
		db.updateHistory(history("b", "1", 2000));
		// Written last and with the highest position, so "a" is expected at index 0 with series
		// "2" and 3000.
		db.updateHistory(history("a", "2", 3000));
		List<History> all = db.getAllHistory();
		assertEquals(2, all.size());
		assertEquals("a", all.get(0).getContent_id());
		assertEquals("2", all.get(0).getSeries_num());
		assertEquals(3000, all.get(0).getPosition());
	}
}
