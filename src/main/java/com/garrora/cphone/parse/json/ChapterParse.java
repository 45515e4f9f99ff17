/*
 * Fills a Chapters object from the optional duration, image and url strings of one JSON object.
 * Each absent key leaves its field at the Chapters default, and extra keys are ignored. Duration
 * is kept as text and is not converted to a number.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.Chapters;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterParse extends AbstractParser<Chapters> {

    @Override
    public Chapters parse(JSONObject object) throws JSONException {
        Chapters ct = new Chapters();
        if (object
                .has("duration"))
        {
            ct.setDuration(object
                    .getString("duration"));
        }

        if (object
                .has("image"))
        {
            ct.setImage(object
                    .getString("image"));
        }

        if (object
                .has("url"))
        {
            ct.setUrl(object
                    .getString("url"));
        }

        return ct;
    }

}
