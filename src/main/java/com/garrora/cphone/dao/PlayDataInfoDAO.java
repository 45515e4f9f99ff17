package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import android.content.Context;
import java.io.IOException;

public class PlayDataInfoDAO {
	public boolean getPlayDataInfo(Context context, String contentId, String contentTypeId, String order, String position) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
