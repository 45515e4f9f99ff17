/*
 * Maps one JSON object onto a FocusImageInfo by copying five optional string keys into the
 * same-named fields, with no conversion. Each key is checked with has first, so a missing key is
 * skipped instead of throwing, and other keys are ignored. Identifiers such as content_type_id and
 * content_id stay as text here rather than being read as integers.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.FocusImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusImageInfoParse extends AbstractParser<FocusImageInfo> {

    @Override
    public FocusImageInfo parse(JSONObject object) throws JSONException {
        FocusImageInfo fii = new FocusImageInfo();

        if (object
                .has("content_type_id"))
        {
            fii.setContent_type_id(object
                    .getString("content_type_id"));
        }

        if (object
                .has("desc"))
        {
            fii.setDesc(object
                    .getString("desc"));
        }

        if (object
                .has("content_id"))
        {
            fii.setContent_id(object
                    .getString("content_id"));
        }

        if (object
                .has("img"))
        {
            fii.setImg(object
                    .getString("img"));
        }
        if (object
                .has("title"))
        {
            fii.setTitle(object
                    .getString("title"));
        }
        return fii;
    }
}
