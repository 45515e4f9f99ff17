/*
 * Copies one stream entry's rtmpHost, streamName and bitRate into a new RtmpStream, skipping
 * absent keys. bitRate is kept as a string with no numeric conversion, so "800" and "800.0" stay
 * distinct values.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.RtmpStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmpStreamParse extends AbstractParser<RtmpStream>
{

    @Override
    public RtmpStream parse(JSONObject object) throws JSONException {
        RtmpStream rs = new RtmpStream();
        if (object
                .has("rtmpHost"))
        {
            rs.setRtmpHost(object
                    .getString("rtmpHost"));
        }

        if (object
                .has("streamName"))
        {
            rs.setStreamName(object
                    .getString("streamName"));
        }

        
        if (object
                .has("bitRate"))
        {
            rs.setBitRate(object
                    .getString("bitRate"));
        }


        return rs;
    }

}
