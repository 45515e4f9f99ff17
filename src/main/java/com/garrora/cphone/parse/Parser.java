package com.garrora.cphone.parse;

import com.garrora.cphone.type.CBoxType;
import com.garrora.cphone.type.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         <p>
 *         Interface defining the contract for what a Parser needs
 *         </p>
 *
 */
public interface Parser<T extends CBoxType> {

    /**
     * Builds one item from one object.
     */
    public T parse(JSONObject object) throws JSONException;

    /**
     * Returns an untyped Group; an implementation may reject arrays by throwing JSONException.
     */
    public Group parse(JSONArray array) throws JSONException;

}
