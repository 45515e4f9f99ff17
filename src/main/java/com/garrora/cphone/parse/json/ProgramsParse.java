/*
 * Builds Programs schedule entries by copying the optional title, showtime and playback strings
 * from each JSON object. Every result is stamped with the realTime value given at construction.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.Programs;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramsParse extends AbstractParser<Programs>
{
    /**
     * Shared by every object this instance parses, so all items from one instance carry the same
     * value.
     */
    String realTime;

    public ProgramsParse(String realTime)
    {
        this.realTime = realTime;
    }

    @Override
    public Programs parse(JSONObject object) throws JSONException {
        Programs program = new Programs();

        if (object
                .has("title"))
        {
            program.setTitle(object
                    .getString("title"));
        }

        if (object
                .has("showtime"))
        {
            program.setShowtime(object
                    .getString("showtime"));
        }
        if (object
                .has("playback"))
        {
            program.setPlayback(object
                    .getString("playback"));
        }
        // Set unconditionally, even when the object has none of the keys above.
        program.setRealTime(realTime);
        return program;
    }

}
