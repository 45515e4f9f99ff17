/*
 * Describes one search result with eleven string fields: content_type_id, id, logo, name,
 * totaldiversity, director, starring, year, partnumber, videosetbrief and classcode. Every
 * accessor reads or writes its field directly, the class is Serializable, and as a CBoxType it can
 * be an element of a Group.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: SearchVideo.java
 * @Package com.garrora.cphone.type
 * @Description: A search hit
 */
public class SearchVideo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    /**
     * Shares its name and String type with the content_type_id of History, Subscibe and
     * FocusImageInfo, so copying between them needs no conversion.
     */
    private String content_type_id;
    private String id;
    private String logo;
    private String name;
    private String totaldiversity;
    private String director;
    private String starring;
    private String year;
    /**
     * Kept as a String, unlike ProgramInfo's int partnumber; an unset value here is null, so a
     * caller converting it must handle null and non-numeric text before Integer.parseInt.
     */
    private String partnumber;
    private String videosetbrief;
    private String classcode;

    public String getContent_type_id()
    {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id)
    {
        this.content_type_id = content_type_id;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTotaldiversity(String totaldiversity)
    {
        this.totaldiversity = totaldiversity;
    }

    public String getDirector()
    {
        return director;
    }

    public void setDirector(String director)
    {
        this.director = director;
    }

    public String getStarring()
    {
        return starring;
    }

    public void setStarring(String starring)
    {
        this.starring = starring;
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    public String getPartnumber()
    {
        return partnumber;
    }

    public void setPartnumber(String partnumber)
    {
        this.partnumber = partnumber;
    }

    public String getVideosetbrief()
    {
        return videosetbrief;
    }

    public void setVideosetbrief(String videosetbrief)
    {
        this.videosetbrief = videosetbrief;
    }

    public String getClasscode()
    {
        return classcode;
    }

    public void setClasscode(String classcode)
    {
        this.classcode = classcode;
    }
}
