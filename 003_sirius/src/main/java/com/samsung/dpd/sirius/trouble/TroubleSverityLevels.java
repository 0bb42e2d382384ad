/*
 * Severity level bean with an id, a name string id and a set of localized name strings, like
 * TroubleSeverityLevels but without its getSeverityName helper.
 */
package com.samsung.dpd.sirius.trouble;

import java.util.Set;

public class TroubleSverityLevels {
    private int id;
    private int trlNameStringID;

    private Set<TroubleStringData> trlSeverityName;

    public Set<TroubleStringData> getTrlSeverityName()
    {
        return trlSeverityName;
    }

    public void setTrlSeverityName(Set<TroubleStringData> trlSeverityName)
    {
        this.trlSeverityName = trlSeverityName;
    }


    public int getTrlNameStringID()
    {
        return trlNameStringID;
    }

    public void setTrlNameStringID(int trlNameID)
    {
        this.trlNameStringID = trlNameID;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

}
