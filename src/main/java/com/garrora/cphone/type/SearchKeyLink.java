package com.garrora.cphone.type;

import java.io.Serializable;

/**
 * @Title: SearchKeyLink.java
 * @Package com.garrora.cphone.type
 * @Description: A search keyword
 */
public class SearchKeyLink implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private String name;

    public void setName(String name)
    {
        this.name = name;
    }
}
