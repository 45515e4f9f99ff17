/*
 * Collects the fields of a play-address answer as strings plus a nested Video.
 * AppUtils.getPlayInfo reads getVideo().getChapters() and turns each chapter's url and duration
 * into a PlayInfo, so a null video or chapter list makes that call throw a NullPointerException,
 * which startPlay turns into the error toast.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: PlayUrlInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Play addresses of an episode
 */
public class PlayUrlInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String title;
    private String default_stream;
    private String ack;
    private String tag;
    private String is_ipad_support;
    /**
     * Spelled with a leading underscore because public is a Java keyword and cannot name a field;
     * its setter is accordingly set_public.
     */
    private String _public;
    private String embed;
    private String version;
    private String is_invalid_copyright;
    private Video  video;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDefault_stream(String default_stream)
    {
        this.default_stream = default_stream;
    }

    public void setAck(String ack)
    {
        this.ack = ack;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setIs_ipad_support(String is_ipad_support)
    {
        this.is_ipad_support = is_ipad_support;
    }

    public void set_public(String _public)
    {
        this._public = _public;
    }

    public void setEmbed(String embed)
    {
        this.embed = embed;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setIs_invalid_copyright(String is_invalid_copyright)
    {
        this.is_invalid_copyright = is_invalid_copyright;
    }

    public Video getVideo()
    {
        return video;
    }

    public void setVideo(Video video)
    {
        this.video = video;
    }
}
