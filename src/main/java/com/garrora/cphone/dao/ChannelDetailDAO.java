package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelDetailModel;
import java.io.IOException;

public class ChannelDetailDAO {
	public ChannelDetailModel getChannelDetail(String contentId) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
