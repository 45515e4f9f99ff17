/*
 * Holds a version check answer: a download url, a version string, an int type and a features text,
 * each with a direct setter. type reads as 0 until set, which is neither of the two values the
 * class comment names.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: VersionInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Version check answer: type 1 offers an update, 2 forces it
 */
public class VersionInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String url;
    private String version;
    private int    type;
    private String features;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getFeatures()
    {
        return features;
    }

    public void setFeatures(String features)
    {
        this.features = features;
    }
}
