/*
 * Loads one channel's programme list for a day through Remote.get. channelid and day go as request
 * params, and a null one is left out of the query. The answer's "programs" array is parsed item by
 * item with a ProgramsParse. An empty array raises EmptyResultDataAccessException instead of
 * returning an empty list.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.ProgramsParse;
import com.garrora.cphone.type.Programs;
import com.garrora.cphone.utils.DateUtils;
import java.text.SimpleDateFormat;
import java.util.List;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramsDAO {
	/** The programme guide of a channel for a day (yyyy-MM-dd), each with the server's now of this answer. */
	@SuppressWarnings("unchecked")
	public List<Programs> getPrograms(String channelid, String day) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_TV_PROGRAMS, new Remote.Reader<List<Programs>>() {
			@Override
			public List<Programs> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				// The time string is formatted inside read, so it is the moment the answer is
				// parsed, not when the request left. The unchecked warning covers the raw Group
				// that Remote.list returns.
				return Remote.list(r, "programs",
						new ProgramsParse(new SimpleDateFormat(DateUtils.PATTERN).format(CBoxApp.getNow())));
			}
		}, "channelid", channelid, "day", day);
	}
}
