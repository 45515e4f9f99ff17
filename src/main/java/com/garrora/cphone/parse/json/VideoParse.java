/*
 * Builds a Video from JSON: totalLength and url are copied as strings, and the "chapters" and
 * "chapters2" arrays each go through a GroupParser wrapping ChapterParse into two separate lists.
 * A missing key leaves its field unset.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.parse.GroupParser;
import com.garrora.cphone.type.Video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoParse extends AbstractParser<Video> {
	@Override
	public Video parse(JSONObject json) throws JSONException {
		Video video = new Video();
		if(json.has("totalLength")){
			video.setTotalLength(json.getString("totalLength"));
		}
		if(json.has("url")){
			video.setUrl(json.getString("url"));
		}
		if(json.has("chapters")){
			video.setChapters(new GroupParser(
					new ChapterParse()).parse(json.getJSONArray("chapters")));
		}
		if(json.has("chapters2")){
			video.setChapters2(new GroupParser(
					new ChapterParse()).parse(json.getJSONArray("chapters2")));
		}
		return video;
	}
}
