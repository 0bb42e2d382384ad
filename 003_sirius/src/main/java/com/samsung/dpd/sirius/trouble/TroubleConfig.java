/*
 * Plain bean holding an id, a user severity level id and a trouble level as ints, each with a
 * getter and setter and no other logic.
 */
package com.samsung.dpd.sirius.trouble;

public class TroubleConfig
{
    private int id;
    private int trlUserSeverityLevelID;
    private int trlLevel;

    public int getTrlLevel() 
    {
        return trlLevel; 
    }
    
    
    public void setTrlLevel(int trlLevel) 
    {
        this.trlLevel = trlLevel; 
    }
    
    public int getTrlUserSeverityLevelID() 
    {
        return trlUserSeverityLevelID; 
    }
    
    
    public void setTrlUserSeverityLevelID(int trlUserSeverityLevelID) 
    {
        this.trlUserSeverityLevelID = trlUserSeverityLevelID; 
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
