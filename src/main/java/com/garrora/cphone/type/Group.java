package com.garrora.cphone.type;

import java.util.ArrayList;

/**
 * A parsed list; GroupParser labels it with the JSON key "type".
 */
public class Group<T extends CBoxType> extends ArrayList<T> implements CBoxType
{
    private static final long serialVersionUID = 1L;
    private String            type;

    public void setType(String type)
    {
        this.type = type;
    }
}
