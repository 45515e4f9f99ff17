/*
 * Copies the optional logo, name, id and brief strings of a JSON object into a new
 * SpecialProgramInfo. Absent keys are skipped rather than failing, so a partial or empty object
 * still returns a non-null result with default fields. Unknown keys are ignored.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.SpecialProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialProgramInfoParse extends AbstractParser<SpecialProgramInfo>
{

    @Override
    public SpecialProgramInfo parse(JSONObject object) throws JSONException {
     
        SpecialProgramInfo spi = new SpecialProgramInfo();

        if (object
                .has("logo"))
        {
            spi.setLogo(object
                    .getString("logo"));
        }

        if (object
                .has("name"))
        {
            spi.setName(object
                    .getString("name"));
        }

        if (object
                .has("id"))
        {
            spi.setId(object
                    .getString("id"));
        }

        if (object
                .has("brief"))
        {
            spi.setBrief(object
                    .getString("brief"));
        }

       
            return spi;
    }

}
