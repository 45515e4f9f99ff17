/*
 * Runs a keyword search through Remote.get and turns the answer's "videos" array into SearchVideo
 * items with SearchVideoInfoParse. A null keyword is not sent, and no hits raises
 * EmptyResultDataAccessException.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.SearchVideoInfoParse;
import com.garrora.cphone.type.SearchVideo;
import java.util.List;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoInfoDAO {
	/**
	 * Needed because Remote.list returns a raw Group, which is returned here as List<SearchVideo>.
	 */
	@SuppressWarnings("unchecked")
	public List<SearchVideo> getSearchVideoInfos(String keyword) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_SEARCH, new Remote.Reader<List<SearchVideo>>() {
			@Override
			public List<SearchVideo> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				return Remote.list(r, "videos", new SearchVideoInfoParse());
			}
		}, "keyword", keyword);
	}
}
