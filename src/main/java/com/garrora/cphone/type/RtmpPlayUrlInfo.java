/*
 * Holds one program's metadata as plain strings, plus an RtmpVideo whose stream map backs the
 * play-URL lists. Each URL getter reads that map under RtmpStream.STREAM_DEFAULT or STREAM_OTHER
 * and returns the chosen stream's name in a new one-element list. The video must be set before any
 * URL getter is called, because each one dereferences it directly.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: RtmpPlayUrlInfo.java
 * @Package com.garrora.cphone.type
 * @Description: The rtmp URL
 */
public class RtmpPlayUrlInfo implements Serializable, CBoxType
{

    private static final long serialVersionUID = 1L;
    private String            title;                 // Program Title
    private String            ack;                   // Error Information
    private String            tag;                   // Unknown field
    private String            is_ipad_support;
    private String            _public;               // Is this program available
    private String            embed;                 // Embedded page URLs
    private String            version;               // rtmp URL Version number
    private String            is_invalid_copyright;
    // Video URL
    private RtmpVideo         video;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAck()
    {
        return ack;
    }

    public void setAck(String ack)
    {
        this.ack = ack;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getIs_ipad_support()
    {
        return is_ipad_support;
    }

    public void setIs_ipad_support(String is_ipad_support)
    {
        this.is_ipad_support = is_ipad_support;
    }

    public String get_public()
    {
        return _public;
    }

    public void set_public(String _public)
    {
        this._public = _public;
    }

    public String getEmbed()
    {
        return embed;
    }

    public void setEmbed(String embed)
    {
        this.embed = embed;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getIs_invalid_copyright()
    {
        return is_invalid_copyright;
    }

    public void setIs_invalid_copyright(String is_invalid_copyright)
    {
        this.is_invalid_copyright = is_invalid_copyright;
    }

    public RtmpVideo getVideo()
    {
        return video;
    }

    public void setVideo(RtmpVideo video)
    {
        this.video = video;
    }

    /**
     * Always returns null, since this type carries no play-time list.
     */
    public List<Integer> getPlayTimes()
    {
        return null;
    }

    public List<String> getDefaultPlayUrls()
    {
        // Each call builds a fresh list, so callers may change it without affecting later calls.
        List<String> urlsList = new ArrayList<String>();
        HashMap<String, RtmpStream> map = video.getRtmpStreams();
        // Prefers the stream under the default bit-rate key and falls back to the other key only
        // when the default entry is absent. For example, a map holding just the other key yields
        // that stream's name.
        RtmpStream stream = map.get(RtmpStream.STREAM_DEFAULT);
        if (stream == null) stream = map.get(RtmpStream.STREAM_OTHER);
        urlsList.add(stream.getStreamName());
        return urlsList;
    }

    public List<String> getHDPlayUrls()
    {
        List<String> urlsList = new ArrayList<String>();
        // Reads only the default-key stream, with no fallback to the other key.
        RtmpStream stream = video.getRtmpStreams().get(RtmpStream.STREAM_DEFAULT);
        urlsList.add(stream.getStreamName());
        return urlsList;
    }

    public List<String> getHQPlayUrls()
    {
        List<String> urlsList = new ArrayList<String>();
        HashMap<String, RtmpStream> map = video.getRtmpStreams();
        RtmpStream stream = map.get(RtmpStream.STREAM_OTHER);
        // When no stream sits under the other key, this returns null rather than an empty list, so
        // callers must check for null before iterating.
        if (stream != null)
        {
            urlsList.add(stream.getStreamName());
        }
        else urlsList = null;
        return urlsList;
    }

    /**
     * Builds a one-element list from the stream stored under the other bit-rate key.
     */
    private List<String> getOtherPlayUrls()
    {
        List<String> urlsList = new ArrayList<String>();
        RtmpStream stream = video.getRtmpStreams().get(RtmpStream.STREAM_OTHER);
        urlsList.add(stream.getStreamName());
        return urlsList;
    }
}
