/*
 * Pairs a display name with a mediatype code string, both set and read directly; implementing
 * CBoxType lets instances fill a Group, and Serializable lets them be serialized.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: MediaType.java
 * @Package com.garrora.cphone.type
 * @Description: A kind of TV channel
 */
public class MediaType implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String name;
    private String mediatype;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMediatype()
    {
        return mediatype;
    }

    public void setMediatype(String mediatype)
    {
        this.mediatype = mediatype;
    }
}
