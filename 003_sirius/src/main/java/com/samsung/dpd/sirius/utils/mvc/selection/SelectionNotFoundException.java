package com.samsung.dpd.sirius.utils.mvc.selection;

/**
 * Exception which can be thrown from SelectionManager in case when selection
 * with specified id is not found in manager's storage.
 */
public class SelectionNotFoundException extends Exception {

    /**
     * The id that was looked up. It is null if the caller passed null.
     */
    private String selectionId;

    public SelectionNotFoundException(String selectionId) {
        super();
        this.selectionId = selectionId;
    }

}
