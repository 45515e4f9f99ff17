package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.VersionInfo;
import java.io.IOException;

public class VersionInfoDAO {
	public VersionInfo getVersionInfo() throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
