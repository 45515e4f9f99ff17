/*
 * Posts where a play stopped, sending id, type, order and position as form fields, and returns
 * Remote.post's boolean.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import android.content.Context;
import java.io.IOException;

public class PlayDataInfoDAO {
	/** Reports where a play stopped (position in ms). */
	public boolean reportPlayData(Context context, String contentId, String contentTypeId, String order, String position) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.post(CBoxSetting.URL_PLAYDATA, "id", contentId, "type", contentTypeId, "order", order, "position", position);
	}
}
