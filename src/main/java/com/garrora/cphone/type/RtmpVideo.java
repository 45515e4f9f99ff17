/*
 * Holds a video's URL, total length and a map of its RTMP streams keyed by bit-rate string.
 * setRtmpStreams filters the incoming list so the map only gains entries under STREAM_DEFAULT or
 * STREAM_OTHER, the two keys RtmpPlayUrlInfo reads.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: RtmpVideo.java
 * @Package com.garrora.cphone.type
 */
public class RtmpVideo implements Serializable, CBoxType
{
    private static final long  serialVersionUID = 1L;
    private String             url;
    private String             totalLength;              // All video time
    /**
     * Created eagerly so getRtmpStreams never returns null, and it hands out this same instance.
     */
    private HashMap<String, RtmpStream> rtmpStreams=new HashMap<String,RtmpStream>();

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTotalLength()
    {
        return totalLength;
    }

    public void setTotalLength(String totalLength)
    {
        this.totalLength = totalLength;
    }

    public HashMap<String,RtmpStream> getRtmpStreams()
    {
        return rtmpStreams;
    }

    public void setRtmpStreams(List<RtmpStream> streams)
    {
        // Entries are added to the existing map rather than replacing it. A later stream with the
        // same bit rate overwrites an earlier one, so two default-key streams leave only the
        // second.
        int size=streams.size();
        for(int i=0;i<size;i++){
            RtmpStream stream=streams.get(i);
            //just save the special stream 
            if(RtmpStream.STREAM_DEFAULT.equals(stream.getBitRate())||RtmpStream.STREAM_OTHER.equals(stream.getBitRate()))
            this.rtmpStreams.put(stream.getBitRate(),stream);
        }
    }

}
