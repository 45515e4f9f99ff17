/*
 * Fetches videosets from the server: either one set in full by its id, or one page of a channel's
 * sets. Both go through Remote.get and share ChannelVideoListParse for the common fields.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.ChannelVideoListParse;
import com.garrora.cphone.type.ChannelVideo;
import java.util.List;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelVideoListDAO {
	/** The full videoset: the list's fields plus classcode and totaldiversity. */
	public ChannelVideo getVideoSetDetail(ChannelVideo channelVideo) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_VIDEOSET, new Remote.Reader<ChannelVideo>() {
			@Override
			public ChannelVideo read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				JSONObject v = r.getJSONObject("videoset");
				// Fields the list answer also has come from the shared parser; the two extra keys
				// are required and throw JSONException when missing.
				ChannelVideo detail = new ChannelVideoListParse().parse(v);
				detail.setClasscode(v.getString("classcode"));
				detail.setTotaldiversity(v.getInt("totaldiversity"));
				return detail;
			}
		}, "id", channelVideo.getVideosetid());
	}

	/** One page (1-based) of a channel's videosets, or columns for channel "-1"; args is "&key=value..." . */
	@SuppressWarnings("unchecked")
	public List<ChannelVideo> getChannelVideoInfos(String channelid, int pageSize, int page, String args) throws EmptyResultDataAccessException, UnknownException, IOException {
		// The query is built by hand: channelid "5", pageSize 20, page 2 and args "&area=x" give
		// "?channelid=5&pagesize=20&page=2&area=x", and nothing is encoded here.
		return Remote.get(CBoxSetting.URL_CHANNEL_VIDEOS + "?channelid=" + channelid + "&pagesize=" + pageSize + "&page=" + page + args,
				new Remote.Reader<List<ChannelVideo>>() {
					@Override
					public List<ChannelVideo> read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
						return Remote.list(r, "videos", new ChannelVideoListParse());
					}
				});
	}
}
