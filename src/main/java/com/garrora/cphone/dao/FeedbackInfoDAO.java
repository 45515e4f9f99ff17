package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;

import java.io.IOException;
import java.net.URLDecoder;

public class FeedbackInfoDAO {
	/** content arrives URL-encoded; it is sent as the text itself (the form encodes it once). */
	public boolean sendFeedback(int adviseType, String content, String mobile) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.post(CBoxSetting.URL_FEEDBACK, "type", String.valueOf(adviseType),
				"content", URLDecoder.decode(content, "UTF-8"), "mobile", mobile);
	}
}
