/*
 * Holds one subscription record: an int id, title, int part and total, content id, picture,
 * content type id and an int flag. All fields have direct accessors and start at 0 or null until
 * set, and the class is Serializable so a record can be passed whole.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: Subscibe.java
 * @Package com.garrora.cphone.type
 * @Description: A subscription (local database row); flag 1 marks a series with new parts
 */
public class Subscibe implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The int id is separate from content_id, which is a string; neither is derived from the other
     * here.
     */
    private int    id;
    private String title;
    private int    part;
    private int    total;
    private String content_id;
    private String pic;
    private String content_type_id;
    /**
     * An int defaulting to 0, so a record built without setFlag reads as not marked.
     */
    private int    flag;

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

    public int getPart()
    {
        return part;
    }

    public void setPart(int part)
    {
        this.part = part;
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

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getContent_type_id()
    {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id)
    {
        this.content_type_id = content_type_id;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }
}
