/*
 * Describes one kind of trouble: its id, level, category, two severity levels, and sets of name
 * and repair-action string entries. Convenience getters turn each set into one display string by
 * taking the first element the set's iterator returns, or "" when the set is empty. Name and
 * repair action also give "" when their set was never assigned. The two severity-name getters read
 * the name set held by the referenced TroubleSeverityLevels object.
 */
package com.samsung.dpd.sirius.trouble;

import java.util.Set;

public class TroubleDescriptor
{
    private int id;
    private int trlNameStringID;
    private int trlLevel;
    private Set<TroubleStringData> trlName;
    private TroubleCategory trlCategory;
    /**
     * Holds a TroubleSeverityLevels object rather than an int; getSeverityLevelName reads its
     * names.
     */
    private TroubleSeverityLevels trlSeverityLevelID;
    private TroubleSeverityLevels trlUserSeverityLevelID;
    private int trlFixingStringID;
    private Set<TroubleStringData> trlRepairAction;

    public Set<TroubleStringData> getTrlRepairAction() 
    {
        return this.trlRepairAction; 
    }
    
    
    public void setTrlRepairAction(Set<TroubleStringData> trlRepairAction) 
    {
        this.trlRepairAction = trlRepairAction; 
    }
    
    /**
     * Returns "" both when no repair-action set was assigned and when the set is empty.
     */
    public String getRepairAction()
    {
        if (trlRepairAction != null && trlRepairAction.iterator().hasNext())
        {
            TroubleStringData catStringData = trlRepairAction.iterator().next();
            return catStringData.getStringData();
        }
        else
        {
            return "";
        }
    }
    
    public TroubleSeverityLevels getTrlUserSeverityLevelID() 
    {
        return trlUserSeverityLevelID;
    }

    
    public void setTrlUserSeverityLevelID(TroubleSeverityLevels trlUserSeverityLevelID)
    {
        this.trlUserSeverityLevelID = trlUserSeverityLevelID;
    }

    
    public TroubleSeverityLevels getTrlSeverityLevelID()
    {
        return trlSeverityLevelID;
    }

    
    public void setTrlSeverityLevelID(TroubleSeverityLevels trlSeverityLevelID) 
    {
        this.trlSeverityLevelID = trlSeverityLevelID;
    }
    
    public int getTrlFixingStringID()
    {
        return this.trlFixingStringID; 
    }
    
    public void setTrlFixingStringID(int trlFixingStringID)
    {
        this.trlFixingStringID = trlFixingStringID; 
    }
    
    /**
     * Expects a severity level object to be assigned; only an empty name set on it is mapped to
     * "".
     */
    public String getSeverityLevelName()
    {
        TroubleSeverityLevels trlSeverityLevels = getTrlSeverityLevelID();
        if (trlSeverityLevels.getTrlSeverityName().iterator().hasNext())
        {
            TroubleStringData catStringData = trlSeverityLevels.getTrlSeverityName().iterator().next();
            return catStringData.getStringData();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Same lookup as getSeverityLevelName, but on the user severity level, which is set
     * independently of the other one.
     */
    public String getUserSeverityLevelName()
    {
        TroubleSeverityLevels trlSeverityLevels = getTrlUserSeverityLevelID();
        if (trlSeverityLevels.getTrlSeverityName().iterator().hasNext())
        {
            TroubleStringData catStringData = trlSeverityLevels.getTrlSeverityName().iterator().next();
            return catStringData.getStringData();
        }
        else
        {
            return "";
        }
    }

    
    public Set<TroubleStringData> getTrlName() 
    {
        return trlName; 
    }

    
    public void setTrlName(Set<TroubleStringData> trlName) 
    {
        this.trlName = trlName; 
    }

    /**
     * Like getRepairAction, this yields "" for a null or empty name set; with several entries the
     * chosen one follows the set's iteration order.
     */
    public String getTroubleName()
    {
        if (trlName != null && trlName.iterator().hasNext())
        {
            TroubleStringData trlStringData = trlName.iterator().next();
            return trlStringData.getStringData();
        }
        else
        {
            return "";
        }
    }

    public int getTrlLevel()
    {
        return trlLevel; 
    }

    
    public void setTrlLevel(int trlLevel)
    {
        this.trlLevel = trlLevel; 
    }

    
    public int getTrlNameStringID()
    {
        return trlNameStringID; 
    }

    
    public void setTrlNameStringID(int trlNameStringID)
    {
        this.trlNameStringID = trlNameStringID; 
    }
    
    public int getId() 
    {
        return id; 
    }
    
    public void setId(int id) 
    {
        this.id = id; 
    }
    
    public TroubleCategory getTrlCategory()
    {
        return this.trlCategory; 
    }
    
    public void setTrlCategory(TroubleCategory trlCategory)
    {
        this.trlCategory = trlCategory; 
    }
    
    
}
