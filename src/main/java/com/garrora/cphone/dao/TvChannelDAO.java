/*
 * Lists the TV channels for a mediatype through Remote.get. Each object of the answer's "channels"
 * array is copied field by field into a TvChannel, in array order. A null mediatype is simply left
 * out of the query.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.TvChannel;
import java.util.ArrayList;
import java.util.List;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvChannelDAO {
	/** The TV channels of a media type, each with the programme on now. */
	public List<TvChannel> getTvChannels(String mediatype) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_TV_CHANNELS, new Remote.Reader<List<TvChannel>>() {
			@Override
			public List<TvChannel> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				List<TvChannel> list = new ArrayList<TvChannel>();
				JSONArray a = r.getJSONArray("channels");
				for (int i = 0; i < a.length(); i++) {
					// All five keys are required. If any one is missing, getString throws
					// JSONException, and Remote turns it into UnknownException, so the whole call
					// fails rather than skipping that channel.
					JSONObject c = a.getJSONObject(i);
					TvChannel channel = new TvChannel();
					channel.setChannelid(c.getString("channelid"));
					channel.setChannelname(c.getString("channelname"));
					channel.setChannellogo(c.getString("channellogo"));
					channel.setChannelurl(c.getString("channelurl"));
					channel.setProgram_name(c.getString("program_name"));
					list.add(channel);
				}
				// Zero channels raises EmptyResultDataAccessException; callers get either a
				// non-empty list or an exception.
				return Remote.nonEmpty(list);
			}
		}, "mediatype", mediatype);
	}
}
