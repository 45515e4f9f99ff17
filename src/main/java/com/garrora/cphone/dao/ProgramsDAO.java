package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.Programs;
import java.util.List;
import java.io.IOException;

public class ProgramsDAO {
	/** The programme guide of a channel for a day (yyyy-MM-dd). */
	public List<Programs> getPrograms(String channelid, String day) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
