/*
 * Bean for a trouble category with an id, a string id and a set of name entries; the first entry
 * gives the display name.
 */
package com.samsung.dpd.sirius.trouble;

import java.util.Set;

public class TroubleCategory
{
    private int id;
    private int catStringID;
    private Set<TroubleStringData> catName;

    public Set<TroubleStringData> getCatName() 
    {
        return this.catName; 
    }
    
    
    public void setCatName(Set<TroubleStringData> catName) 
    {
        this.catName = catName; 
    }
    
    public int getCatStringID() 
    {
        return this.catStringID; 
    }
    
    
    public void setCatStringID(int catStringID) 
    {
        this.catStringID = catStringID; 
    }
    
    public String getTrlCategoryName()
    {
        // An empty set yields ""; with several entries, the one chosen depends on the Set
        // implementation's iteration order.
        if (catName.iterator().hasNext())
        {
            TroubleStringData catStringData = catName.iterator().next();
            return catStringData.getStringData();
        }
        else
        {
            return "";
        }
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
