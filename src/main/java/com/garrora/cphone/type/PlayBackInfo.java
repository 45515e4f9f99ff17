/*
 * Holds a play-back url and a duration string; AppUtils.startPlay plays that one url and parses a
 * non-null duration with Integer.valueOf, so a non-numeric duration ends that attempt in the error
 * toast.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: PlayBackInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Play-back address of a past programme
 */
public class PlayBackInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String url;
    private String duration;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }
}
