/*
 * Copies the optional channelname and channelid strings from a JSON object into a new ChannelInfo.
 * A missing key leaves that field at ChannelInfo's default, other keys are ignored, and the result
 * is never null.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.ChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoParse extends AbstractParser<ChannelInfo>
{

    @Override
    public ChannelInfo parse(JSONObject object) throws JSONException {
        ChannelInfo channelInfo = new ChannelInfo();
        if (object
                .has("channelname"))
        {
            channelInfo.setChannelname(object
                    .getString("channelname"));
        }

        if (object
                .has("channelid"))
        {
            channelInfo.setChannelid(object
                    .getString("channelid"));
        }

        return channelInfo;
    }

}
