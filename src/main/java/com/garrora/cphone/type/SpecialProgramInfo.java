/*
 * Holds a logo, name, id and brief as strings, each with a direct getter and setter, and a field
 * not set stays null. Serializable lets instances be serialized, and implementing CBoxType lets
 * them be the element type of a Group.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: SpecialProgramInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Special (column) entry of a home subject
 */
public class SpecialProgramInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String logo;
    private String name;
    private String id;
    private String brief;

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

    public String getBrief()
    {
        return brief;
    }

    public void setBrief(String brief)
    {
        this.brief = brief;
    }
}
