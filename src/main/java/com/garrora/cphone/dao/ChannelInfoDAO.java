/*
 * Loads the channel list together with each channel's category filters. ChannelInfoParse builds
 * the channels through Remote.list; the same JSON is then walked again to attach each channel's
 * secondclasses. Each secondclass is a titled filter with its argument name and the items a user
 * can pick.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.ChannelInfoParse;
import com.garrora.cphone.type.ChannelInfo;
import com.garrora.cphone.type.Secondclass;
import com.garrora.cphone.type.SecondclassItem;
import java.util.ArrayList;
import java.util.List;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoDAO {
	/** The channels with their category filters (Secondclass is no CBoxType, so filled here). */
	@SuppressWarnings("unchecked")
	public List<ChannelInfo> getChannelInfos() throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_CHANNELS, new Remote.Reader<List<ChannelInfo>>() {
			@Override
			public List<ChannelInfo> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				List<ChannelInfo> channels = Remote.list(r, "channels", new ChannelInfoParse());
				for (int i = 0; i < channels.size(); i++) {
					// Channel i of the parsed list is matched with entry i of the JSON array, so
					// the two must keep the same order and length.
					JSONArray classes = r.getJSONArray("channels").getJSONObject(i).getJSONArray("secondclasses");
					List<Secondclass> secondclasses = new ArrayList<Secondclass>();
					for (int j = 0; j < classes.length(); j++) {
						JSONObject c = classes.getJSONObject(j);
						Secondclass secondclass = new Secondclass();
						secondclass.setArgument_name(c.getString("argument_name"));
						secondclass.setTitle(c.getString("title"));
						// mediatype alone is optional and becomes an empty string when absent;
						// every other key here is required and throws JSONException when missing.
						secondclass.setMediatype(c.optString("mediatype"));
						List<SecondclassItem> items = new ArrayList<SecondclassItem>();
						JSONArray a = c.getJSONArray("items");
						for (int k = 0; k < a.length(); k++) {
							SecondclassItem item = new SecondclassItem();
							item.setName(a.getJSONObject(k).getString("name"));
							item.setSecondclass(a.getJSONObject(k).getString("secondclass"));
							items.add(item);
						}
						secondclass.setItems(items);
						secondclasses.add(secondclass);
					}
					// A channel with an empty secondclasses array gets an empty list, not null.
					channels.get(i).setSecondclasses(secondclasses);
				}
				return channels;
			}
		});
	}
}
