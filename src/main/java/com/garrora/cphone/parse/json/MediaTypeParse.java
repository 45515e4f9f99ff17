/*
 * Copies the optional name and mediatype strings of a JSON object into a new MediaType, skipping
 * absent keys. The result is never null, so an empty object yields a MediaType with default
 * fields.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaTypeParse extends AbstractParser<MediaType>
{

    @Override
    public MediaType parse(JSONObject object) throws JSONException {
        MediaType mt = new MediaType();

        if (object
                .has("name"))
        {
            mt.setName(object
                    .getString("name"));
        }

        if (object
                .has("mediatype"))
        {
            mt.setMediatype(object
                    .getString("mediatype"));
        }

        return mt;
    }

}
