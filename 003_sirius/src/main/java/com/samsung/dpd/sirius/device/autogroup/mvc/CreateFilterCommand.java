/*
 * Request command for a new custom filter: its name, its condition strings, and whether all of the
 * conditions are required (conditionsAll).
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import java.util.List;

public class CreateFilterCommand {

    private String name;
    private boolean conditionsAll;
    /**
     * One string per condition; it stays null when the request sends none, because nothing here
     * sets a default.
     */
    private List<String> condition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isConditionsAll() {
        return conditionsAll;
    }

    public void setConditionsAll(boolean conditionsAll) {
        this.conditionsAll = conditionsAll;
    }

    public List<String> getCondition() {
        return condition;
    }

    public void setCondition(List<String> condition) {
        this.condition = condition;
    }
}
