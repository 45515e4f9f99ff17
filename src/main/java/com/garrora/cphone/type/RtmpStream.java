/*
 * Describes one RTMP stream of a video: its bit rate, host and stream name. RtmpVideo keeps a
 * stream only when its bit rate equals STREAM_DEFAULT or STREAM_OTHER, and the getter returns the
 * name already rewritten by setStreamName.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: RtmpStream.java
 * @Package com.garrora.cphone.type
 */
public class RtmpStream implements Serializable, CBoxType
{
    private static final long   serialVersionUID = 1L;
    public static final String  STREAM_OTHER     = "450";
    public static final String  STREAM_DEFAULT   = "850";
    private static final String URL_PREFIX       = "mp4:v";
    private static final String URL_REAL_PREFIX  = "http://v.cctv.com/rtmp";
    private String              bitRate;
    private String              streamName;              // URL 
    private String              rtmpHost;

    public String getRtmpHost()
    {
        return rtmpHost;
    }

    public void setRtmpHost(String rtmpHost)
    {
        this.rtmpHost = rtmpHost;
    }

    public String getStreamName()
    {
        return streamName;
    }

    public void setStreamName(String streamName)
    {
        // replaceFirst treats URL_PREFIX as a regular expression and swaps only its first match
        // for URL_REAL_PREFIX. A name without a match is stored unchanged.
        this.streamName = streamName.replaceFirst(URL_PREFIX, URL_REAL_PREFIX);
    }

    public String getBitRate()
    {
        return bitRate;
    }

    public void setBitRate(String bitRate)
    {
        this.bitRate = bitRate;
    }
}
