/*
 * Serializable holder of a live channel's name and stream URL, so it can travel in an Intent extra
 * or a Bundle.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: ChannelDetailModel.java
 * @Package com.garrora.cphone.type
 * @Description: A live channel's name and live URL
 */
public class ChannelDetailModel implements Serializable
{
    /**
     * Pinned at 1, so adding fields later keeps older serialized copies readable.
     */
    private static final long serialVersionUID = 1L;
    private String channelname;
    private String channelurl;

    public String getChannelname()
    {
        return channelname;
    }

    public void setChannelname(String channelname)
    {
        this.channelname = channelname;
    }

    public String getChannelurl()
    {
        return channelurl;
    }

    public void setChannelurl(String channelurl)
    {
        this.channelurl = channelurl;
    }
}
