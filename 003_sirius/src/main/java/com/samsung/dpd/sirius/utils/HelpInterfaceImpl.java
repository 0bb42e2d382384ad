/*
 * Keeps help topics in a map keyed by each item's id, created on the first addTopic. So
 * getHelpTopics returns null until then, and a repeated id replaces the earlier item.
 */
package com.samsung.dpd.sirius.utils;

import java.util.HashMap;
import java.util.Map;

public class HelpInterfaceImpl implements HelpInterface {

    private Map<Integer, HelpItem> helpTopics;

    private String helpPath;

    @Override
    public Map<Integer, HelpItem> getHelpTopics() {
        return helpTopics;
    }

    @Override
    public String getHelpPath() {
        // An unset path falls back to /help.
        if(helpPath == null){
            return "/help";
        }
        return helpPath;
    }

    @Override
    public void addTopic(HelpItem helpItem) {
        if(helpTopics == null){
            helpTopics = new HashMap<Integer, HelpItem>();
        }
        helpTopics.put(helpItem.getId(), helpItem);
    }

    public void setHelpPath( String helpPath ) {
        this.helpPath = helpPath;
    }
}
