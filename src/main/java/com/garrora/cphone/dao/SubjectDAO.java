/*
 * Fetches the home subject list through Remote.get with no params, and hands the whole result
 * object to HomeSubjectListParser.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.HomeSubjectListParser;
import com.garrora.cphone.type.HomeSubjectList;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectDAO {
	public HomeSubjectList getSubjectList() throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_SUBJECTS, new Remote.Reader<HomeSubjectList>() {
			@Override
			public HomeSubjectList read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				HomeSubjectList subjects = new HomeSubjectListParser().parse(r);
				// Called only for its check, and its return value is dropped. A null or empty
				// subject list throws EmptyResultDataAccessException, so a caller never receives a
				// HomeSubjectList without subjects.
				Remote.nonEmpty(subjects.getSubjectList());
				return subjects;
			}
		});
	}
}
