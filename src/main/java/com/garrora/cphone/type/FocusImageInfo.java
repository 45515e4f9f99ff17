/*
 * Describes one focus image: a content type id, a content id, an image address, a title and a
 * description, each kept as a string and stored or returned one field at a time. It is
 * Serializable and implements CBoxType, which lets it be the element type of a Group, the
 * ArrayList subclass that also carries a type label.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: FocusImageInfo.java
 * @Package com.garrora.cphone.type
 * @Description: A focus image of the home gallery
 */
public class FocusImageInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String content_type_id;
    private String desc;
    private String content_id;
    private String img;
    private String title;

    public String getContent_type_id()
    {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id)
    {
        this.content_type_id = content_type_id;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getContent_id()
    {
        return content_id;
    }

    public void setContent_id(String content_id)
    {
        this.content_id = content_id;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
