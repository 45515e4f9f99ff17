package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import android.content.Context;
import java.io.IOException;

public class StartupInfoDAO {
	public boolean getStartupInfo(Context context) throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}
}
