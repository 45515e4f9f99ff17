/*
 * Bundles what the player is given for one episode: title, ids, picture address, episode order and
 * total, resume position, and matching lists of segment urls and durations. AppUtils.playInfo
 * fills every field, and startPlay puts the object into an Intent extra under CPlayer.PLAY_INFO,
 * which needs it to be Serializable. For a play-back item the order and total are both 1 and the
 * url list has one entry.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: PlayInfo.java
 * @Package com.garrora.cphone.type
 * @Description: What a player needs for one episode: its segment urls, their durations in seconds and the resume point in ms
 */
public class PlayInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String        title;
    private String        contentId;
    private String        contentTypeId;
    private String        pic_url;
    private int           order;
    private int           totalorder;
    private int           position;
    /**
     * Index i here pairs with index i of durations, because getPlayInfo adds both in the same loop
     * over the chapters; the url list is passed through Remote.nonEmpty first.
     */
    private List<String>  urls;
    /**
     * May be null: startPlay passes null for a play-back item whose duration is null, while urls
     * still holds its single entry.
     */
    private List<Integer> durations;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContentId()
    {
        return contentId;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public String getContentTypeId()
    {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId)
    {
        this.contentTypeId = contentTypeId;
    }

    public String getPic_url()
    {
        return pic_url;
    }

    public void setPic_url(String pic_url)
    {
        this.pic_url = pic_url;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public int getTotalorder()
    {
        return totalorder;
    }

    public void setTotalorder(int totalorder)
    {
        this.totalorder = totalorder;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public List<String> getUrls()
    {
        return urls;
    }

    public void setUrls(List<String> urls)
    {
        this.urls = urls;
    }

    public List<Integer> getDurations()
    {
        return durations;
    }

    public void setDurations(List<Integer> durations)
    {
        this.durations = durations;
    }
}
