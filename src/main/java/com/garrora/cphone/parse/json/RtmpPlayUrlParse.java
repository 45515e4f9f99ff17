/*
 * Builds an RtmpPlayUrlInfo only when the nested video object lists streams, and otherwise returns
 * null. The video key is therefore required: getJSONObject throws JSONException when it is missing
 * or is not an object. When streams exist, eight optional top-level strings are copied, and the
 * video object is parsed by RtmpVideoParse. Unlike PlayUrlParse, default_stream is not read.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.RtmpPlayUrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmpPlayUrlParse extends AbstractParser<RtmpPlayUrlInfo>
{

    @Override
    public RtmpPlayUrlInfo parse(JSONObject object) throws JSONException {
        // Stays null when video has no streams key, so the caller receives null rather than an
        // empty object.
        RtmpPlayUrlInfo pui = null;

        // This runs before any has check, so an object without video throws instead of returning
        // null.
        if (object
                .getJSONObject("video").has("streams"))
        {
            pui = new RtmpPlayUrlInfo();

            if (object
                    .has("title"))
            {
                pui.setTitle(object
                        .getString("title"));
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

            // Always true at this point, since getJSONObject above already succeeded on the same
            // key.
            if (object
                    .has("video"))
            {
                pui.setVideo(new RtmpVideoParse()
                    .parse(object.getJSONObject("video")));
            }

        }
        return pui;
    }

}
