/*
 * Holds a live channel's logo, name, live url, id and program_name as strings, each stored by its
 * setter unchanged and left null until set. Serializable allows the whole object to be serialized,
 * and implementing CBoxType lets it be an element of a Group, the list type that also carries a
 * type label.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: ProgramCentralStationInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Live channel entry of a home subject
 */
public class ProgramCentralStationInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String logo;
    private String name;
    private String liveurl;
    private String id;
    private String program_name;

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

    public String getLiveurl()
    {
        return liveurl;
    }

    public void setLiveurl(String liveurl)
    {
        this.liveurl = liveurl;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getProgram_name()
    {
        return program_name;
    }

    public void setProgram_name(String program_name)
    {
        this.program_name = program_name;
    }
}
