/*
 * Checks the response rules of JSONUtils.getBodyAndCheckHeader and how two parsers treat an empty
 * partnumber. The thrown helper turns a call into the class of the exception it throws, or null,
 * so that each case fits in one assertEquals.
 */
package com.garrora.cphone.dao;

import static org.junit.Assert.*;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.RespCodeException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.Parser;
import com.garrora.cphone.parse.json.ChannelVideoListParse;
import com.garrora.cphone.parse.json.ProgramInfoParse;
import com.garrora.cphone.utils.DateUtils;
import com.garrora.cphone.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DAOTest {
	interface Call {
		void run() throws Exception;
	}

	/**
	 * Returns the exact runtime class, so a subclass of the expected exception fails the
	 * comparison; null means the call returned normally.
	 */
	static Class<?> thrown(Call call) {
		try {
			call.run();
			return null;
		} catch (Exception e) {
			return e.getClass();
		}
	}

	@Test
	public void envelopeRules() throws Exception {
		String ok = "{\"status\":{\"code\":0,\"now\":\"2012-05-20 19:30:00\"},\"result\":{\"a\":1}}";
		assertEquals(1, JSONUtils.getBodyAndCheckHeader("u", ok).getInt("a"));
		// After a successful call, CBoxApp's current time must equal the status block's now value.
		assertEquals(DateUtils.str2Date("2012-05-20 19:30:00"), CBoxApp.getNow());
		// A nonzero code, a blank body and text with its opening brace cut off each map to a
		// different exception class.
		assertEquals(RespCodeException.class, thrown(() -> JSONUtils.getBodyAndCheckHeader("u", ok.replace("\"code\":0", "\"code\":3"))));
		assertEquals(EmptyResultDataAccessException.class, thrown(() -> JSONUtils.getBodyAndCheckHeader("u", " ")));
		assertEquals(UnknownException.class, thrown(() -> JSONUtils.getBodyAndCheckHeader("u", ok.substring(1))));
	}

	/** An empty partnumber is a parse error, which Remote turns into UnknownException. */
	@Test
	public void emptyPartnumberIsAParseError() {
		// Both parsers get the same object, whose partnumber is the empty string.
		for (Parser<?> p : new Parser<?>[] {new ProgramInfoParse(), new ChannelVideoListParse()}) {
			assertEquals(JSONException.class, thrown(() -> p.parse(new JSONObject("{\"partnumber\":\"\"}"))));
		}
	}
}
