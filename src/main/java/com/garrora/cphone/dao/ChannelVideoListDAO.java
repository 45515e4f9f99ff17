package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelVideo;
import java.util.List;
import java.io.IOException;

public class ChannelVideoListDAO {
	public ChannelVideo getVideoSetDetail(ChannelVideo channelVideo) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}

	public List<ChannelVideo> getChannelVideoInfos(String channelid, int pageSize, int page, String args) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
