/*
 * Pairs a display name with a secondclass value, both strings with direct accessors; it is
 * Serializable but does not implement CBoxType, so Group<T extends CBoxType> cannot hold it.
 */
package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: SecondclassItem.java
 * @Package com.garrora.cphone.type
 * @Description: One value of a category filter
 */
public class SecondclassItem implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;
    private String secondclass;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSecondclass()
    {
        return secondclass;
    }

    public void setSecondclass(String secondclass)
    {
        this.secondclass = secondclass;
    }
}
