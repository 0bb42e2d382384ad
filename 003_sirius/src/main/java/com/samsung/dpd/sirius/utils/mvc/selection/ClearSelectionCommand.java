/*
 * Command that carries only one selection name, as a String.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

public class ClearSelectionCommand {
    private String selection;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
