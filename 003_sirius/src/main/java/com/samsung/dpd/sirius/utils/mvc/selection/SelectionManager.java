package com.samsung.dpd.sirius.utils.mvc.selection;

import java.util.Map;

/**
 * SelectionManager is used for managing lists of selected in collection items.
 * Selected items are stored in form of Selection. States will be updated based
 * on the web application's (user) actions.
 */
public interface SelectionManager {

    /**
     * Saves Selection for future reuse.
     */
    public Selection saveSelection(Selection selection);

    /**
     * Throws SelectionNotFoundException when nothing is stored under id.
     */
    public Selection getSelection(String id) throws SelectionNotFoundException;

    public void removeSelection(Selection selection);

    public void removeSelection(String id);

    /**
     * The implementations read the keys "Id" and "Clear" from the map.
     */
    public Selection updateSelection(Map selection) throws SelectionNotFoundException;

    /**
     * Evicts from storage expired elements.
     */
    public void performCleaning();

}
