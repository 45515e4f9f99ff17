/*
 * Fetches the media types that live channels are grouped by, building each entry with
 * MediaTypeParse.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.MediaTypeParse;
import com.garrora.cphone.type.MediaType;
import java.util.List;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaTypeDAO {
	@SuppressWarnings("unchecked")
	public List<MediaType> getMediaTypes() throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_MEDIATYPES, new Remote.Reader<List<MediaType>>() {
			@Override
			public List<MediaType> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				// No query arguments are sent; the answer's "mediatypes" array is read through
				// Remote.list.
				return Remote.list(r, "mediatypes", new MediaTypeParse());
			}
		});
	}
}
