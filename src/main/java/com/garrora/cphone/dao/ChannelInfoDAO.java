package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelInfo;
import java.util.List;
import java.io.IOException;

public class ChannelInfoDAO {
	public List<ChannelInfo> getChannelInfos() throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
