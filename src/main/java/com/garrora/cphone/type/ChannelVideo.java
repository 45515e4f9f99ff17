/*
 * Serializable bean for one entry of a channel's video list. It holds display text (name, logo,
 * brief, director, starring, year, tags), identifiers (videosetid, contentTypeId, classcode) and
 * two integer counts. Every field is set through a plain setter, and the class does no checking of
 * its own. As a CBoxType it can be produced where that marker is expected.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: ChannelVideo.java
 * @Package com.garrora.cphone.type
 * @Description: Videoset or column entry of a channel list; content type "2" is a column, "3" a videoset
 */
public class ChannelVideo implements Serializable, CBoxType
{
    /**
     * Pinned at 1, so older serialized copies stay readable after fields are added. Removing a
     * field or changing its type still breaks them.
     */
    private static final long serialVersionUID = 1L;
    private String   videosetid;
    private String   videosetname;
    private String   videosetlogo;
    private String   videosetbrief;
    /**
     * Kept as text, so a check compares strings such as "2" and never parses a number.
     */
    private String   contentTypeId;
    private String   classcode;
    private String   director;
    private String   starring;
    private String   year;
    /**
     * One string; any splitting into separate tags is left to whoever reads it.
     */
    private String   tags;
    /**
     * Plain int, 0 until set; no range is enforced.
     */
    private int      partnumber;
    private int      totaldiversity;
    private boolean  download;
    /**
     * The setter stores the caller's array by reference, so later changes to that array also show
     * here.
     */
    private String[] years;

    public String getVideosetid()
    {
        return videosetid;
    }

    public void setVideosetid(String videosetid)
    {
        this.videosetid = videosetid;
    }

    public String getVideosetname()
    {
        return videosetname;
    }

    public void setVideosetname(String videosetname)
    {
        this.videosetname = videosetname;
    }

    public String getVideosetlogo()
    {
        return videosetlogo;
    }

    public void setVideosetlogo(String videosetlogo)
    {
        this.videosetlogo = videosetlogo;
    }

    public String getVideosetbrief()
    {
        return videosetbrief;
    }

    public void setVideosetbrief(String videosetbrief)
    {
        this.videosetbrief = videosetbrief;
    }

    public String getContentTypeId()
    {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId)
    {
        this.contentTypeId = contentTypeId;
    }

    public String getClasscode()
    {
        return classcode;
    }

    public void setClasscode(String classcode)
    {
        this.classcode = classcode;
    }

    public String getDirector()
    {
        return director;
    }

    public void setDirector(String director)
    {
        this.director = director;
    }

    public String getStarring()
    {
        return starring;
    }

    public void setStarring(String starring)
    {
        this.starring = starring;
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    public String getTags()
    {
        return tags;
    }

    public void setTags(String tags)
    {
        this.tags = tags;
    }

    public int getPartnumber()
    {
        return partnumber;
    }

    public void setPartnumber(int partnumber)
    {
        this.partnumber = partnumber;
    }

    public int getTotaldiversity()
    {
        return totaldiversity;
    }

    public void setTotaldiversity(int totaldiversity)
    {
        this.totaldiversity = totaldiversity;
    }

    public void setDownload(boolean download)
    {
        this.download = download;
    }

    public void setYears(String[] years)
    {
        this.years = years;
    }
}
