/*
 * Holds one reminder record: an int id, a title, a channel name, a live url and a long time, each
 * with a direct getter and setter; the class is Serializable.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: Remind.java
 * @Package com.garrora.cphone.type
 * @Description: A programme reminder (local database row); time in ms since the epoch
 */
public class Remind implements Serializable
{
    private static final long serialVersionUID = 1L;
    private int    id;
    private String title;
    private String channelname;
    private String liveurl;
    /**
     * A long because epoch milliseconds pass the int limit of 2147483647 about 24.8 days after the
     * epoch.
     */
    private long   time;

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

    public String getChannelname()
    {
        return channelname;
    }

    public void setChannelname(String channelname)
    {
        this.channelname = channelname;
    }

    public String getLiveurl()
    {
        return liveurl;
    }

    public void setLiveurl(String liveurl)
    {
        this.liveurl = liveurl;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
