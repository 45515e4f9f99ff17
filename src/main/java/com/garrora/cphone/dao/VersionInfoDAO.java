/*
 * Asks the server whether the running version needs an update, through Remote.get with the version
 * as its only param.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.activity.WelcomeActivity;
import com.garrora.cphone.parse.json.VersionInfoParse;
import com.garrora.cphone.type.VersionInfo;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoDAO {
	/** The update for this app's version (WelcomeActivity.VER), or null when it is current. */
	public VersionInfo getVersionInfo() throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_VERSION, new Remote.Reader<VersionInfo>() {
			@Override
			public VersionInfo read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				// An empty result object means there is no update, so null is returned instead of
				// EmptyResultDataAccessException, and callers must check for null. Any other
				// object is parsed by VersionInfoParse.
				return r.length() == 0 ? null : new VersionInfoParse().parse(r);
			}
		}, "version", WelcomeActivity.VER);
	}
}
