/*
 * Builds a ProgramInfo from one JSON object describing a program, copying up to twelve optional
 * keys. All are read as strings except partnumber, which is read as an integer. Download in
 * particular stays as text here, while ChannelVideoListParse turns the same key into a boolean.
 * Missing keys are skipped, so a partial object still yields a ProgramInfo.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.ProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramInfoParse extends AbstractParser<ProgramInfo>
{

    @Override
    public ProgramInfo parse(JSONObject object) throws JSONException {
        ProgramInfo pinfo = new ProgramInfo();
        if (object
                .has("logo"))
        {
            pinfo.setLogo(object
                    .getString("logo"));
        }
        if (object
                .has("name"))
        {
            pinfo.setName(object
                    .getString("name"));
        }

        if (object
                .has("id"))
        {
            pinfo.setId(object
                    .getString("id"));
        }
        if (object
                .has("tags"))
        {
            pinfo.setTags(object
                    .getString("tags"));
        }
        if (object
                .has("totaldiversity"))
        {
            pinfo.setTotaldiversity(object
                    .getString("totaldiversity"));
        }
        if (object
                .has("brief"))
        {
            pinfo.setBrief(object
                    .getString("brief"));
        }
        if (object
                .has("director"))
        {
            pinfo.setDirector(object
                    .getString("director"));
        }
        if (object
                .has("starring"))
        {
            pinfo.setStarring(object
                    .getString("starring"));
        }
        if (object
                .has("year"))
        {
            pinfo.setYear(object
                    .getString("year"));
        }
        if (object
                .has("download"))
        {
            // Kept as the raw string, for example "1", with no conversion to a flag.
            pinfo.setDownload(object
                    .getString("download"));
        }
        if (object
                .has("partnumber"))
        {
            // Numeric text is accepted too; empty or non-numeric text throws JSONException.
            pinfo.setPartnumber(object
                    .getInt("partnumber"));
        }
        if (object
                .has("classcode"))
        {
            pinfo.setClasscode(object
                    .getString("classcode"));
        }

        // A partnumber that is present but non-numeric throws before this point, so the fields
        // already set are discarded along with the object.
        return pinfo;
    }

}
