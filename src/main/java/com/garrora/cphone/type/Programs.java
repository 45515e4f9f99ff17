/*
 * Holds one guide entry as four strings: title, showtime, playback and realTime. Since both times
 * are kept as text, any comparison of showtime with realTime is left to the caller, which has to
 * parse the two in the same format first.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: Programs.java
 * @Package com.garrora.cphone.type
 * @Description: One programme of a channel's guide; realTime is the server's now
 */
public class Programs implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String title;
    private String showtime;
    private String playback;
    private String realTime;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getShowtime()
    {
        return showtime;
    }

    public void setShowtime(String showtime)
    {
        this.showtime = showtime;
    }

    public String getPlayback()
    {
        return playback;
    }

    public void setPlayback(String playback)
    {
        this.playback = playback;
    }

    public String getRealTime()
    {
        return realTime;
    }

    public void setRealTime(String realTime)
    {
        this.realTime = realTime;
    }
}
