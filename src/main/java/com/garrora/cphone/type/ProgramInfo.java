/*
 * Describes one programme: logo, name, id, tags, totaldiversity, brief, director, starring, year,
 * download and classcode as strings, plus partnumber as an int. Each setter stores its argument
 * unchanged, so no field is checked or trimmed here. The class is Serializable, and as a CBoxType
 * it can be an element of a Group.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: ProgramInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Programme entry of a home subject
 */
public class ProgramInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String logo;
    private String name;
    private String id;
    private String tags;
    private String totaldiversity;
    private String brief;
    private String director;
    private String starring;
    /**
     * Kept as text, so no numeric form or range is enforced; a caller doing arithmetic on it must
     * parse it first.
     */
    private String year;
    private String download;
    /**
     * An int here, while SearchVideo keeps its partnumber as a String, so copying between the two
     * needs a conversion, and an unset value reads as 0 here but as null there.
     */
    private int    partnumber;
    private String classcode;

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

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTags(String tags)
    {
        this.tags = tags;
    }

    public void setTotaldiversity(String totaldiversity)
    {
        this.totaldiversity = totaldiversity;
    }

    public String getBrief()
    {
        return brief;
    }

    public void setBrief(String brief)
    {
        this.brief = brief;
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

    public void setDownload(String download)
    {
        this.download = download;
    }

    public int getPartnumber()
    {
        return partnumber;
    }

    public void setPartnumber(int partnumber)
    {
        this.partnumber = partnumber;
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
