/*
 * Holds one entry of a column's video-set list as two strings, a name and an id, with direct
 * getters and setters; it is Serializable so a ColumnDetailModel holding a list of these can
 * itself be serialized.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: ColumnDetailItemModel.java
 * @Package com.garrora.cphone.type
 * @Description: One episode of a column
 */
public class ColumnDetailItemModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String videosetname;
    private String videosetid;

    public String getVideosetname()
    {
        return videosetname;
    }

    public void setVideosetname(String videosetname)
    {
        this.videosetname = videosetname;
    }

    public String getVideosetid()
    {
        return videosetid;
    }

    public void setVideosetid(String videosetid)
    {
        this.videosetid = videosetid;
    }
}
