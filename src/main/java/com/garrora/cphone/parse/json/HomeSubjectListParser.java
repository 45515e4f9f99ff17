/*
 * Builds a HomeSubjectList whose subject list comes from the recommend_subjects array. Each
 * element is parsed by SubjectInfoParser through a GroupParser; without that key the list stays at
 * its default.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.parse.GroupParser;
import com.garrora.cphone.type.HomeSubjectList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSubjectListParser extends AbstractParser<HomeSubjectList>
{

    @Override
    public HomeSubjectList parse(JSONObject object) throws JSONException {
        HomeSubjectList hsl = new HomeSubjectList();
        if (object
                .has("recommend_subjects"))
        {
            // getJSONArray throws JSONException if the key holds anything other than an array.
            hsl.setSubjectList(new GroupParser(new SubjectInfoParser()).parse(object
                    .getJSONArray("recommend_subjects")));
        }
        return hsl;
    }

}
