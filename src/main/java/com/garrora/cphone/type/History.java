/*
 * Holds one play-history record: an int id, a picture, a title, an int total, a content id and
 * content type id, the series number as a string and an int resume position. Every field has a
 * direct getter and setter, and the class is Serializable so a record can be passed around whole.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: History.java
 * @Package com.garrora.cphone.type
 * @Description: A play history entry (local database row); position in ms
 */
public class History implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The int id reads as 0 until setId is called, since Java zero-fills int fields.
     */
    private int    id;
    private String pic;
    private String title;
    private int    total;
    private String content_id;
    private String content_type_id;
    private String series_num;
    /**
     * As an int in milliseconds it holds up to Integer.MAX_VALUE, about 24.8 days, which is the
     * same unit as the position argument AppUtils.PlayVideo takes.
     */
    private int    position;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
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

    public String getContent_type_id()
    {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id)
    {
        this.content_type_id = content_type_id;
    }

    public String getSeries_num()
    {
        return series_num;
    }

    public void setSeries_num(String series_num)
    {
        this.series_num = series_num;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
