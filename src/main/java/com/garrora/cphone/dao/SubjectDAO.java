package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.HomeSubjectList;
import java.io.IOException;

public class SubjectDAO {
	public HomeSubjectList getSubjectList() throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
