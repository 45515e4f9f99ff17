/*
 * Holds a total length and url as strings and two chapter lists. AppUtils.getPlayInfo reaches
 * getChapters through PlayUrlInfo.getVideo and takes each chapter's url and, via Integer.valueOf,
 * its duration in list order, so this order is the order in which segments are played.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: Video.java
 * @Package com.garrora.cphone.type
 * @Description: The video of an episode and its segments
 */
public class Video implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String         totalLength;
    private String         url;
    private List<Chapters> chapters;
    private List<Chapters> chapters2;

    public void setTotalLength(String totalLength)
    {
        this.totalLength = totalLength;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public List<Chapters> getChapters()
    {
        return chapters;
    }

    public void setChapters(List<Chapters> chapters)
    {
        this.chapters = chapters;
    }

    public void setChapters2(List<Chapters> chapters2)
    {
        this.chapters2 = chapters2;
    }
}
