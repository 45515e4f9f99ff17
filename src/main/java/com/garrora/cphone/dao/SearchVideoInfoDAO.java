package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.SearchVideo;
import java.util.List;
import java.io.IOException;

public class SearchVideoInfoDAO {
	public List<SearchVideo> getSearchVideoInfos(String keyword) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
