/*
 * Reads a playback entry's url and duration strings into a new PlayBackInfo, skipping either key
 * when it is absent. Duration stays as text, and an object with neither key still yields a
 * non-null PlayBackInfo.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.PlayBackInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackInfoParse extends AbstractParser<PlayBackInfo>
{

    @Override
    public PlayBackInfo parse(JSONObject object) throws JSONException {
        PlayBackInfo pbi = new PlayBackInfo();

        if (object
                .has("url"))
        {
            pbi.setUrl(object
                    .getString("url"));
        }
        
        if (object
                .has("duration"))
        {
            pbi.setDuration(object
                    .getString("duration"));
        }
        
        return pbi;
    }

}
