/*
 * Holds one channel as five strings: channelid, channelname, program_name, channellogo and
 * channelurl. Each getter returns and each setter stores its field directly, and Serializable lets
 * a TvChannel be serialized. It does not implement CBoxType, so Group<T extends CBoxType> cannot
 * hold it.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: TvChannel.java
 * @Package com.garrora.cphone.type
 * @Description: A TV channel with the programme on now
 */
public class TvChannel implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String channelid;
    private String channelname;
    private String program_name;
    private String channellogo;
    /**
     * Stored as given; nothing here checks that it is a usable address.
     */
    private String channelurl;

    public String getChannelid()
    {
        return channelid;
    }

    public void setChannelid(String channelid)
    {
        this.channelid = channelid;
    }

    public String getChannelname()
    {
        return channelname;
    }

    public void setChannelname(String channelname)
    {
        this.channelname = channelname;
    }

    public String getProgram_name()
    {
        return program_name;
    }

    public void setProgram_name(String program_name)
    {
        this.program_name = program_name;
    }

    public String getChannellogo()
    {
        return channellogo;
    }

    public void setChannellogo(String channellogo)
    {
        this.channellogo = channellogo;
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
