/*
 * Receives a column name, logo and id through setters; it is Serializable and a CBoxType, so
 * instances can be elements of a Group, the type-labelled list.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: ProgramListInfo.java
 * @Package com.garrora.cphone.type
 * @Description: A column of a programme list
 */
public class ProgramListInfo implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String columnname;
    private String columnlogo;
    private String columnid;

    public void setColumnname(String columnname)
    {
        this.columnname = columnname;
    }

    public void setColumnlogo(String columnlogo)
    {
        this.columnlogo = columnlogo;
    }

    public void setColumnid(String columnid)
    {
        this.columnid = columnid;
    }
}
