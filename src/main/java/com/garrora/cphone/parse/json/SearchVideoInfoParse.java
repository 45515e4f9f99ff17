/*
 * Maps a video-set search hit onto a SearchVideo, renaming the videoset-prefixed keys to generic
 * id, logo and name fields and copying seven more optional strings. Every result is stamped with
 * content type id "3" before any key is read, whatever the object holds.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.SearchVideo;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoInfoParse extends AbstractParser<SearchVideo>
{

    @Override
    public SearchVideo parse(JSONObject object) throws JSONException {
        SearchVideo svi = new SearchVideo();
        // This is the same value ChannelVideoListParse assigns when videosetname is present.
        svi.setContent_type_id("3");
        if (object
                .has("videosetid"))
        {
            svi.setId(object
                    .getString("videosetid"));
        }

        if (object
                .has("videosetlogo"))
        {
            svi.setLogo(object
                    .getString("videosetlogo"));
        }

        if (object
                .has("videosetname"))
        {
            svi.setName(object
                    .getString("videosetname"));
        }

        if (object
                .has("totaldiversity"))
        {
            svi.setTotaldiversity(object
                    .getString("totaldiversity"));
        }

        if (object
                .has("director"))
        {
            svi.setDirector(object
                    .getString("director"));
        }

        if (object
                .has("starring"))
        {
            svi.setStarring(object
                    .getString("starring"));
        }

        if (object
                .has("year"))
        {
            svi.setYear(object
                    .getString("year"));
        }

        if (object
                .has("partnumber"))
        {
            // Read with getString rather than getInt, so text such as "12" or "unknown" is stored
            // as given and never throws for being non-numeric.
            svi.setPartnumber(object
                    .getString("partnumber"));
        }

        if (object
                .has("videosetbrief"))
        {
            svi.setVideosetbrief(object
                    .getString("videosetbrief"));
        }

        if (object
                .has("classcode"))
        {
            svi.setClasscode(object
                    .getString("classcode"));
        }

        return svi;
    }

}
