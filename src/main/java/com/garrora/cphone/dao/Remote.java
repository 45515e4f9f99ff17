package com.garrora.cphone.dao;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.HttpStatusCodeException;
import com.garrora.cphone.error.RespCodeException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.GroupParser;
import com.garrora.cphone.parse.Parser;
import com.garrora.cphone.type.Group;
import com.garrora.cphone.utils.JSONUtils;
import com.garrora.cphone.utils.http.HttpApi;
import com.garrora.cphone.utils.http.HttpApiImpl;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request every DAO makes: params (name, value pairs; a null value is left out) go to url,
 * the answer's envelope is checked and its result read. A bad code, HTTP status or JSON becomes
 * UnknownException; an empty answer stays EmptyResultDataAccessException, IOException passes.
 */
public class Remote {
	public interface Reader<T> {
		T read(JSONObject result) throws JSONException, EmptyResultDataAccessException;
	}

	public static <T> T get(String url, Reader<T> reader, String... params) throws EmptyResultDataAccessException, UnknownException, IOException {
		return call(false, url, reader, params);
	}

	/** POSTs the params; true once the server has accepted them. */
	static boolean post(String url, String... params) throws EmptyResultDataAccessException, UnknownException, IOException {
		return call(true, url, new Reader<Boolean>() {
			@Override
			public Boolean read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				return true;
			}
		}, params);
	}

	/** The array under key, parsed item by item; an empty one is EmptyResultDataAccessException. */
	@SuppressWarnings("rawtypes")
	static Group list(JSONObject result, String key, Parser<?> parser) throws JSONException, EmptyResultDataAccessException {
		return nonEmpty(new GroupParser(parser).parse(result.getJSONArray(key)));
	}

	public static <L extends List<?>> L nonEmpty(L list) throws EmptyResultDataAccessException {
		if (list == null || list.isEmpty()) {
			throw new EmptyResultDataAccessException("empty result");
		}
		return list;
	}

	private static <T> T call(boolean post, String url, Reader<T> reader, String... params) throws EmptyResultDataAccessException, UnknownException, IOException {
		HttpApi api = new HttpApiImpl();
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				api.addParams(params[i], params[i + 1]);
			}
		}
		try {
			String response = post ? api.doHttpPost(url) : api.doHttpGet(url);
			return reader.read(JSONUtils.getBodyAndCheckHeader(url, response));
		} catch (RespCodeException e) {
			throw new UnknownException(e);
		} catch (HttpStatusCodeException e) {
			throw new UnknownException(e);
		} catch (JSONException e) {
			throw new UnknownException(e);
		}
	}
}
