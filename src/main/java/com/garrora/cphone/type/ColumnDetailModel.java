/*
 * Carries a column's name, logo, brief and id together with its list of video sets and an array of
 * year strings. Every accessor reads or writes one field directly, so callers share the very list
 * and array objects the model holds rather than copies.
 */
package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ColumnDetailModel.java
 * @Package com.garrora.cphone.type
 * @Description: A column's detail for one year
 */
public class ColumnDetailModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String                      columnname;
    private String                      columnlogo;
    private String                      columnbrief;
    private String                      columnid;
    /**
     * Each element type is Serializable, so the whole model can be serialized as long as the list
     * implementation placed here is too.
     */
    private List<ColumnDetailItemModel> videosets;
    /**
     * getYears hands out this array itself, so a caller changing its elements changes what the
     * model holds.
     */
    private String[]                    years;

    public String getColumnname()
    {
        return columnname;
    }

    public void setColumnname(String columnname)
    {
        this.columnname = columnname;
    }

    public String getColumnlogo()
    {
        return columnlogo;
    }

    public void setColumnlogo(String columnlogo)
    {
        this.columnlogo = columnlogo;
    }

    public String getColumnbrief()
    {
        return columnbrief;
    }

    public void setColumnbrief(String columnbrief)
    {
        this.columnbrief = columnbrief;
    }

    public String getColumnid()
    {
        return columnid;
    }

    public void setColumnid(String columnid)
    {
        this.columnid = columnid;
    }

    public List<ColumnDetailItemModel> getVideosets()
    {
        return videosets;
    }

    public void setVideosets(List<ColumnDetailItemModel> videosets)
    {
        this.videosets = videosets;
    }

    public String[] getYears()
    {
        return years;
    }

    public void setYears(String[] years)
    {
        this.years = years;
    }
}
