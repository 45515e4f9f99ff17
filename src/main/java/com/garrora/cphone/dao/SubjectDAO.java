package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.HomeSubjectListParser;
import com.garrora.cphone.type.HomeSubjectList;
import java.io.IOException;

public class SubjectDAO {
	public HomeSubjectList getSubjectList() throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_SUBJECTS, r -> {
			HomeSubjectList subjects = new HomeSubjectListParser().parse(r);
			Remote.nonEmpty(subjects.getSubjectList());
			return subjects;
		});
	}
}
