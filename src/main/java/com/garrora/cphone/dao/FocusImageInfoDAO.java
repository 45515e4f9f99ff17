/*
 * Fetches the focus images for the home gallery as one list, building each entry with
 * FocusImageInfoParse.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.FocusImageInfoParse;
import com.garrora.cphone.type.FocusImageInfo;
import java.util.List;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusImageInfoDAO {
	@SuppressWarnings("unchecked")
	public List<FocusImageInfo> getFocusImageInfos() throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_FOCUS, new Remote.Reader<List<FocusImageInfo>>() {
			@Override
			public List<FocusImageInfo> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				// The answer's "focus" array is read through Remote.list; this call sends no query
				// arguments.
				return Remote.list(r, "focus", new FocusImageInfoParse());
			}
		});
	}
}
