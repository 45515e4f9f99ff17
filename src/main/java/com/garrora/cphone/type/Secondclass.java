package com.garrora.cphone.type;

import java.util.List;

/**
 * @Title: Secondclass.java
 * @Package com.garrora.cphone.type
 * @Description: video list bean
 */
public class Secondclass
{
    /**
     * Unlike the other beans here, this one implements neither Serializable nor CBoxType.
     */
    private String argument_name; // video list id(not color)
    private String title;         // The title of the video list
    private String mediatype;     // representative details
    /**
     * Null until setItems is called, and the list is stored as given rather than copied.
     */
    private List<SecondclassItem> items;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getArgument_name()
    {
        return argument_name;
    }

    public void setArgument_name(String argument_name)
    {
        this.argument_name = argument_name;
    }

    public List<SecondclassItem> getItems()
    {
        return items;
    }

    public void setItems(List<SecondclassItem> items)
    {
        this.items = items;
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
