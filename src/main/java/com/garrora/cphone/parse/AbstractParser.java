/*
 * Base for parsers that build one typed object from a JSON object. Subclasses implement only the
 * object form. The inherited array form throws, and GroupParser is the one class here that
 * overrides it.
 */
package com.garrora.cphone.parse;

import com.garrora.cphone.type.CBoxType;
import com.garrora.cphone.type.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T extends CBoxType> implements Parser<T> {
    /**
     * This does not support simple array parses, but simply fails.
     */
    @Override
    public Group parse(JSONArray array) throws JSONException {
        // GroupParser reaches this when a list holds a nested array and its sub-parser is an
        // AbstractParser other than GroupParser.
        throw new JSONException("Unexpected JSONArray parse type encountered.");
    }

    @Override
    public abstract T parse(JSONObject object) throws JSONException;

}
