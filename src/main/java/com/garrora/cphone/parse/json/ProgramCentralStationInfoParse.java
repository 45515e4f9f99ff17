/*
 * Fills a ProgramCentralStationInfo from one JSON object by copying five optional string keys into
 * the same-named fields. Every key is guarded by has, so missing keys are skipped, unknown keys
 * are ignored, and the object is returned non-null. The id stays a string, and liveurl is stored
 * unchanged with no URL checks.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.ProgramCentralStationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * @Description 节目-中心台
 *
 */
public class ProgramCentralStationInfoParse extends AbstractParser<ProgramCentralStationInfo>
{

    @Override
    public ProgramCentralStationInfo parse(JSONObject object) throws JSONException {
        ProgramCentralStationInfo pcsi = new ProgramCentralStationInfo();

        if (object
                .has("logo"))
        {
            pcsi.setLogo(object
                    .getString("logo"));
        }

        if (object
                .has("name"))
        {
            pcsi.setName(object
                    .getString("name"));
        }

        if (object
                .has("liveurl"))
        {
            pcsi.setLiveurl(object
                    .getString("liveurl"));
        }

        if (object
                .has("id"))
        {
            pcsi.setId(object
                    .getString("id"));
        }

        if (object
                .has("program_name"))
        {
            pcsi.setProgram_name(object
                    .getString("program_name"));
        }

        return pcsi;
    }

}
