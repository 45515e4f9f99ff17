/*
 * Fetches one live channel's name and play URL by id and returns them as a ChannelDetailModel.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelDetailModel;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailDAO {
	public ChannelDetailModel getChannelDetail(String contentId) throws EmptyResultDataAccessException, UnknownException, IOException {
		// The id goes to Remote.get as a name/value pair after the reader.
		return Remote.get(CBoxSetting.URL_TV_CHANNEL, new Remote.Reader<ChannelDetailModel>() {
			@Override
			public ChannelDetailModel read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				// Both fields are required: a missing "channel" object or key makes getString
				// throw JSONException.
				JSONObject c = r.getJSONObject("channel");
				ChannelDetailModel model = new ChannelDetailModel();
				model.setChannelname(c.getString("channelname"));
				model.setChannelurl(c.getString("channelurl"));
				return model;
			}
		}, "id", contentId);
	}
}
