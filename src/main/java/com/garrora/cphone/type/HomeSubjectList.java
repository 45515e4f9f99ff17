package com.garrora.cphone.type;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: HomeSubjectList.java
 * @Package com.garrora.cphone.type
 * @Description: The subject groups of the home page
 */
public class HomeSubjectList implements Serializable, CBoxType
{
    private static final long serialVersionUID = 1L;
    private List<SubjectInfo> subjectList;

    public List<SubjectInfo> getSubjectList()
    {
        return subjectList;
    }

    public void setSubjectList(List<SubjectInfo> subjectList)
    {
        this.subjectList = subjectList;
    }
}
