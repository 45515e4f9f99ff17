package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: Chapters.java
 * @Package com.garrora.cphone.type
 * @Description: One segment of an episode; duration in seconds, as text
 */
public class Chapters implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String duration;
    private String image;
    private String url;

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
