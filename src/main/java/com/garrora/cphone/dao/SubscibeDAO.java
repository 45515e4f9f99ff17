/*
 * Sends the subscribed videoset ids and part numbers as GET params through Remote.get. Each entry
 * of the answer's "videosets" array is copied into a Subscibe that holds its videosetid as
 * content_id and its partnumber as part.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.Subscibe;
import java.util.ArrayList;
import java.util.List;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscibeDAO {
	/** Of the videosets (comma lists of ids and the part numbers held), those with more parts now. */
	public List<Subscibe> getSubscibes(String videosetids, String partnumbers) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_SUBSCIBE, new Remote.Reader<List<Subscibe>>() {
			@Override
			public List<Subscibe> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				List<Subscibe> list = new ArrayList<Subscibe>();
				JSONArray a = r.getJSONArray("videosets");
				for (int i = 0; i < a.length(); i++) {
					Subscibe s = new Subscibe();
					// A missing key makes getString or getInt throw JSONException. Remote turns
					// that into UnknownException for the whole list, not just this entry.
					s.setContent_id(a.getJSONObject(i).getString("videosetid"));
					s.setPart(a.getJSONObject(i).getInt("partnumber"));
					list.add(s);
				}
				// An answer with no videosets throws EmptyResultDataAccessException rather than
				// returning an empty list.
				return Remote.nonEmpty(list);
			}
		}, "videosetids", videosetids, "partnumbers", partnumbers);
	}
}
