/*
 * Reads typed values from org.json objects without throwing, and unwraps a server reply shaped as
 * {"status":{"code","now"},"result":{...}}. The getters return defVal when the key is missing, the
 * object is null or the value can't be read as that type. getBodyAndCheckHeader uses them on the
 * status block, sets the app clock from "now" and returns the "result" object.
 */
package com.garrora.cphone.utils;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.RespCodeException;
import com.garrora.cphone.error.UnknownException;

import java.util.Date;

import org.json.JSONObject;

public class JSONUtils {
	public static String getString(JSONObject obj, String key, String defVal) {
		try {
			if (obj.has(key)) {
				defVal = obj.getString(key);
			}
		} catch (Throwable e) {
		}
		return defVal;
	}

	public static boolean getBoolean(JSONObject obj, String key, boolean defVal) {
		try {
			if (obj.has(key)) {
				defVal = obj.getBoolean(key);
			}
		} catch (Throwable e) {
		}
		return defVal;
	}

	public static int getInt(JSONObject obj, String key, int defVal) {
		try {
			if (obj.has(key)) {
				defVal = obj.getInt(key);
			}
		} catch (Throwable e) {
		}
		return defVal;
	}

	public static JSONObject getBodyAndCheckHeader(String url, String response) throws EmptyResultDataAccessException,
			RespCodeException, UnknownException {
		final int CODE_SUCCESS = 0;
		JSONObject bodyJSONObj = null;
		try {
			// 检查返回结果是否存在
			if (StringUtils.isBlank(response)) {
				throw new EmptyResultDataAccessException("getBodyAndCheckHeader()");
			}
			JSONObject resultObj = new JSONObject(response);
			// 检查前缀信息中的成功信息
			JSONObject headerObj = resultObj.getJSONObject("status");
			// A missing code falls back to -100, which is not 0, so the reply counts as a failure.
			int code = getInt(headerObj, "code", -100);
			if (CODE_SUCCESS != code) {
				throw new RespCodeException("url:" + url + " ;response:" + response);
			}
			// 校准时间
			String nowStr = getString(headerObj, "now", "");
			Date nowDate = DateUtils.str2Date(nowStr);
			CBoxApp.setNow(nowDate);
			// 返回Body部分
			bodyJSONObj = resultObj.getJSONObject("result");
		} catch (EmptyResultDataAccessException e) {
			throw e;
		} catch (RespCodeException e) {
			throw e;
		} catch (Throwable e) {
			throw new UnknownException();
		}
		return bodyJSONObj;
	}
}
