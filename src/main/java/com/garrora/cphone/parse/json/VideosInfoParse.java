/*
 * Copies duration and url, each only when present, from a JSON object into a new VideosInfo, which
 * it returns with no further checks.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.VideosInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VideosInfoParse extends AbstractParser<VideosInfo> {

	@Override
	public VideosInfo parse(JSONObject json) throws JSONException {
		VideosInfo videosInfo=new VideosInfo();
		if(json.has("duration")){
			videosInfo.setDuration(
					json.getString("duration"));
		}
		if(json.has("url")){
			videosInfo.setUrl(json.getString("url"));
		}
		return videosInfo;
	}


}
