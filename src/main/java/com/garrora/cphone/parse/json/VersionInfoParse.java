/*
 * Copies url, version, type and features onto a new VersionInfo, each only when its key is
 * present, so absent keys leave the object's defaults.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoParse extends AbstractParser<VersionInfo> {

	@Override
	public VersionInfo parse(JSONObject json) throws JSONException {
		VersionInfo versionInfo=new VersionInfo();
		if(json.has("url")){
			versionInfo.setUrl(json.getString("url"));
		}
		if(json.has("version")){
			versionInfo.setVersion(json.getString("version"));
		}
		if(json.has("type")){
			// getInt accepts a number or a numeric string and otherwise throws JSONException,
			// which reaches the caller.
			versionInfo.setType(json.getInt("type"));
		}
		if (json.has("features")) {
			
			versionInfo.setFeatures(json.getString("features"));
		}
		return versionInfo;
	}

}
