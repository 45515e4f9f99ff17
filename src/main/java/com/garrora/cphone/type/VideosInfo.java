package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: VideosInfo.java
 * @Package com.garrora.cphone.type
 * @Description: One video address with its duration
 */
public class VideosInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String duration;
    private String url;

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
