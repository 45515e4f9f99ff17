/*
 * Builds an RtmpVideo from a video object. It copies totalLength and url as strings and turns the
 * streams array into a Group of RtmpStream items through GroupParser.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.parse.GroupParser;
import com.garrora.cphone.type.RtmpVideo;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmpVideoParse extends AbstractParser<RtmpVideo>
{

    @Override
    public RtmpVideo parse(JSONObject object) throws JSONException {
        RtmpVideo rv = new RtmpVideo();

        if (object
                .has("totalLength"))
        {
            rv.setTotalLength(object
                    .getString("totalLength"));
        }

        if (object
                .has("url"))
        {
            rv.setUrl(object
                    .getString("url"));
        }

        if (object
                .has("streams"))
        {
            // An empty streams array yields an empty group. A string or number element fails the
            // cast inside GroupParser.
            rv.setRtmpStreams(new GroupParser(new RtmpStreamParse()).parse(object
                    .getJSONArray("streams")));
        }
        
        return rv;
    }

}
