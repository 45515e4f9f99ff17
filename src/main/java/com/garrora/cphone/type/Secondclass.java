package com.garrora.cphone.type;

import java.util.List;

/**
 * @Title: Secondclass.java
 * @Package com.garrora.cphone.type
 * @Description: a category filter of a channel; unlike the other beans here, it implements
 *               neither Serializable nor CBoxType
 */
public class Secondclass
{
    private String argument_name; // query parameter name of the filter
    private String title;         // title of the filter
    private String mediatype;     // media type sent with a column's filter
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
