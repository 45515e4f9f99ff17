package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;

import java.io.IOException;

public class FeedbackInfoDAO {
	public boolean getFeedbackInfo(int adviseType, String content, String mobile) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
