package com.garrora.cphone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/** The server's clock format, e.g. "2012-05-20 19:30:00". */
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Blank text gives null.
	 */
	public static Date str2Date(String str) throws ParseException {
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return new SimpleDateFormat(PATTERN).parse(str);
	}
}
