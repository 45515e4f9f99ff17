/*
 * Builds a PlayUrlInfo from a play-address object. Nine optional top-level keys are copied as
 * strings, and the nested video object is handed to VideoParse. Flags such as is_ipad_support and
 * is_invalid_copyright are kept as raw text and are not turned into booleans. Unlike
 * RtmpPlayUrlParse, no key is required and the result is never null.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.PlayUrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlParse extends AbstractParser<PlayUrlInfo>
{

    @Override
    public PlayUrlInfo parse(JSONObject object) throws JSONException {
        PlayUrlInfo pui = new PlayUrlInfo();

        if (object
                .has("title"))
        {
            pui.setTitle(object
                    .getString("title"));
        }

        if (object
                .has("default_stream"))
        {
            pui.setDefault_stream(object
                    .getString("default_stream"));
        }

        if (object
                .has("ack"))
        {
            pui.setAck(object
                    .getString("ack"));
        }

        if (object
                .has("tag"))
        {
            pui.setTag(object
                    .getString("tag"));
        }

        if (object
                .has("is_ipad_support"))
        {
            pui.setIs_ipad_support(object
                    .getString("is_ipad_support"));
        }

        if (object
                .has("public"))
        {
            // The JSON key "public" is stored through set_public.
            pui.set_public(object
                    .getString("public"));
        }

        if (object
                .has("embed"))
        {
            pui.setEmbed(object
                    .getString("embed"));
        }

        if (object
                .has("version"))
        {
            pui.setVersion(object
                    .getString("version"));
        }

        if (object
                .has("is_invalid_copyright"))
        {
            pui.setIs_invalid_copyright(object
                    .getString("is_invalid_copyright"));
        }

        if (object
                .has("video"))
        {
            // getJSONObject throws JSONException if "video" holds anything other than an object,
            // which fails the whole parse, including the fields already copied.
            pui.setVideo(new VideoParse()
                .parse(object.getJSONObject("video")));
        }

        return pui;
    }

}
