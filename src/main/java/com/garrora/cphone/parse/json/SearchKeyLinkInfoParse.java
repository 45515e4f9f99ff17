/*
 * Wraps a search keyword object into a SearchKeyLink holding only its name. Every other key is
 * ignored, and an object without a name gives a SearchKeyLink with the default name.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.SearchKeyLink;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeyLinkInfoParse extends AbstractParser<SearchKeyLink>
{

    @Override
    public SearchKeyLink parse(JSONObject object) throws JSONException {
        SearchKeyLink keyLink = new SearchKeyLink();

        if (object
                .has("name"))
        {   
            keyLink.setName(object.getString("name"));
        }

        return keyLink;
    }

}
