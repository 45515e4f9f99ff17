/*
 * Groups content under one subject title and holds three lists: on-demand programmes, specials and
 * live channels. It also carries a name and a content_type_id string. The TYPE_ constants number
 * six content kinds from "1" to "6", and the field comments tie types 1, 2 and 3 to the three
 * lists. The class only stores and returns values, without checking that the filled list matches
 * any type.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: SubjectInfo.java
 * @Package com.garrora.cphone.type
 * @Description: Subject title entity
 */
public class SubjectInfo implements Serializable, CBoxType
{
    private static final long                serialVersionUID = 1L;
    /**
     * Types 4, 5 and 6 have no dedicated list field in this class.
     */
    public static final String               TYPE_LIVE_TV     = "1";
    public static final String               TYPE_PROGRAM     = "2";
    public static final String               TYPE_VIDEO       = "3";
    public static final String               TYPE_SINGLE_VIDEO= "4";
    public static final String               TYPE_COLUMN      = "5";
    public static final String               TYPE_VIDEOS      = "6";
    private String                           name;                                     // Subject title name
    private List<ProgramInfo>                programInfosList;                         // On-demand programmes (type 3)
    private List<SpecialProgramInfo>         specialProgramInfosList;                  // Specials (type 2)
    private List<ProgramCentralStationInfo>  programCentralStationInfosList;           // Live channels (type 1)
    /**
     * Held as a string like the TYPE_ constants, so comparisons with them need equals rather than
     * ==.
     */
    private String                           content_type_id;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<ProgramInfo> getProgramInfosList()
    {
        return programInfosList;
    }

    public void setProgramInfosList(List<ProgramInfo> programInfosList)
    {
        // Stores the caller's list itself, so later changes to that list show through the getter,
        // and the same holds for the other list setters.
        this.programInfosList = programInfosList;
    }

    public List<SpecialProgramInfo> getSpecialProgramInfosList()
    {
        return specialProgramInfosList;
    }

    public void setSpecialProgramInfosList(List<SpecialProgramInfo> specialProgramInfosList)
    {
        this.specialProgramInfosList = specialProgramInfosList;
    }

    public List<ProgramCentralStationInfo> getProgramCentralStationInfosList()
    {
        return programCentralStationInfosList;
    }

    public void setProgramCentralStationInfosList(List<ProgramCentralStationInfo> programCentralStationInfosList)
    {
        this.programCentralStationInfosList = programCentralStationInfosList;
    }

    public String getContent_type_id()
    {
        return content_type_id;
    }

    public void setContent_type_id(String content_type_id)
    {
        this.content_type_id = content_type_id;
    }

}
