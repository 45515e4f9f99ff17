package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.TvChannel;
import java.util.List;
import java.io.IOException;

public class TvChannelDAO {
	public List<TvChannel> getTvChannel(String mediatype) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
