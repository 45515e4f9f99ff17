/*
 * Serializable bean for one favourite row of the local database: an int row id, title, total,
 * content id and content type id, intro, picture and live URL. Each field has a plain getter and
 * setter, with no checks.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: Collect.java
 * @Package com.garrora.cphone.type
 * @Description: A favourite (local database row)
 */
public class Collect implements Serializable
{
    /**
     * Pinned at 1, so a serialized favourite stays readable after compatible field additions.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Row key as an int; 0 on an object not yet filled from a row.
     */
    private int    id;
    private String title;
    /**
     * Int count, 0 unless set.
     */
    private int    total;
    /**
     * Held as text, like content_type_id, so ids are compared as strings and never parsed as
     * numbers.
     */
    private String content_id;
    private String intro;
    /**
     * Picture reference kept as a plain string, like liveurl, with nothing checked here.
     */
    private String pic;
    private String liveurl;
    private String content_type_id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public String getContent_id()
    {
        return content_id;
    }

    public void setContent_id(String content_id)
    {
        this.content_id = content_id;
    }

    public String getIntro()
    {
        return intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getLiveurl()
    {
        return liveurl;
    }

    public void setLiveurl(String liveurl)
    {
        this.liveurl = liveurl;
    }

    public String getContent_type_id()
    {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id)
    {
        this.content_type_id = content_type_id;
    }
}
