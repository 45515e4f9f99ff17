/*
 * Builds a ChannelVideo from either a video-set object or a column object, mapping both onto the
 * same fields. Keys are read in a fixed order and each present key overwrites its field. Column
 * keys are read after the video-set ones, so they win when both appear, and "years" wins over
 * "year". The content type id is set only by the name keys: "3" for videosetname and "2" for
 * columnname; it is left unset when neither is present.
 */
package com.garrora.cphone.parse.json;

import com.garrora.cphone.parse.AbstractParser;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelVideoListParse extends AbstractParser<ChannelVideo>
{

    @Override
    public ChannelVideo parse(JSONObject object) throws JSONException {
        ChannelVideo cvl = new ChannelVideo();
        
        if (object
                .has("videosetname"))
        {
            // The column branch below can replace this value with "2".
            cvl.setContentTypeId("3");
            cvl.setVideosetname(object
                    .getString("videosetname"));      
        }

        if (object
                .has("videosetlogo"))
        {
            cvl.setVideosetlogo(object
                    .getString("videosetlogo"));
        }

        if (object
                .has("videosetid"))
        {
            cvl.setVideosetid(object
                    .getString("videosetid"));
        }
        
        if (object
                .has("download"))
        {
            // Any nonzero integer means downloadable, so 0 gives false and 1 or 2 give true. A
            // non-numeric value throws JSONException.
            cvl.setDownload(object
                    .getInt("download") != 0);
        }
        
        if (object
                .has("tags"))
        {
            cvl.setTags(object
                    .getString("tags"));
        }
        
        if (object
                .has("partnumber"))
        {
            // Numeric text is accepted too; empty or non-numeric text throws JSONException.
            cvl.setPartnumber(object
                    .getInt("partnumber"));
        }
        
        if (object
                .has("director"))
        {
            cvl.setDirector(object
                    .getString("director"));
        }
        
        if (object
                .has("starring"))
        {
            cvl.setStarring(object
                    .getString("starring"));
        }
        
        if (object
                .has("year"))
        {
            cvl.setYear(object
                    .getString("year"));
        }
        
        if (object
                .has("videosetbrief"))
        {
            cvl.setVideosetbrief(object
                    .getString("videosetbrief"));
        }
        
        // Checked after the video-set keys, so an object carrying both videosetname and columnname
        // ends with the column name and content type id "2".
        if (object
                .has("columnname"))
        {
            cvl.setContentTypeId("2");
            cvl.setVideosetname(object
                    .getString("columnname"));     
        }

        if (object
                .has("columnlogo"))
        {
            cvl.setVideosetlogo(object
                    .getString("columnlogo"));
        }

        if (object
                .has("columnid"))
        {
            cvl.setVideosetid(object
                    .getString("columnid"));
        }
        
        if (object
                .has("columnbrief"))
        {
            cvl.setVideosetbrief(object
                    .getString("columnbrief"));
        }
        
        if (object
                .has("years"))
        {
            // Example: "2013,2012" gives years {"2013","2012"} and year "2013", replacing any
            // earlier "year" value. For "2013," the split drops the trailing empty entry and gives
            // {"2013"}.
            String yearList = object
                    .getString("years");
            String[] years = yearList.split(",");
            // A blank list leaves years and year untouched. A leading comma, as in ",2012", makes
            // the first entry, and so year, an empty string.
            if (!StringUtils.isBlank(yearList)) {
                cvl.setYears(years);
                cvl.setYear(years[0]);
            } 
        }
        
        return cvl;
    }

}
