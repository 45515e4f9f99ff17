/*
 * Serializable channel bean holding a name, an id and a list of Secondclass filters, and marked as
 * a CBoxType.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ChannelInfo.java
 * @Package com.garrora.cphone.type
 * @Description: A channel with its category filters
 */
public class ChannelInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String            channelname;
    private String            channelid;
    /**
     * The setter stores the caller's list itself, and it is null until set. Serializing the object
     * works only if the list and each Secondclass in it are serializable too.
     */
    private List<Secondclass> secondclasses;

    public String getChannelname()
    {
        return channelname;
    }

    public void setChannelname(String channelname)
    {
        this.channelname = channelname;
    }

    public String getChannelid()
    {
        return channelid;
    }

    public void setChannelid(String channelid)
    {
        this.channelid = channelid;
    }

    public List<Secondclass> getSecondclasses()
    {
        return secondclasses;
    }

    public void setSecondclasses(List<Secondclass> secondclasses)
    {
        this.secondclasses = secondclasses;
    }
}
