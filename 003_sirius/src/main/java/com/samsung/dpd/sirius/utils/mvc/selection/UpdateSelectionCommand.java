/*
 * Command carrying a selection name, an operation string and a list of ids. The list is stored and
 * returned as given, not copied, and stays null when never set.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import java.util.List;

public class UpdateSelectionCommand {
    private String selection;
    private String operation;
    private List<Long> ids;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
