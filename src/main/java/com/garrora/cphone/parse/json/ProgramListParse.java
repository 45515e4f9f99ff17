/*
 * Reads a column's name, logo and id strings into a new ProgramListInfo, skipping any absent key.
 * ChannelVideoListParse maps the same column keys onto video-set fields, but this parser keeps
 * them in dedicated column fields.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.ProgramListInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListParse extends AbstractParser<ProgramListInfo>
{

    @Override
    public ProgramListInfo parse(JSONObject object) throws JSONException {
        ProgramListInfo pli = new ProgramListInfo();

        if (object
                .has("columnname"))
        {
            pli.setColumnname(object
                    .getString("columnname"));
        }

        if (object
                .has("columnlogo"))
        {
            pli.setColumnlogo(object
                    .getString("columnlogo"));
        }

        if (object
                .has("columnid"))
        {
            pli.setColumnid(object
                    .getString("columnid"));
        }

        return pli;
    }

}
