package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.FocusImageInfo;
import java.util.List;
import java.io.IOException;

public class FocusImageInfoDAO {
	public List<FocusImageInfo> getFocusImageInfos() throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
