package com.samsung.dpd.sirius.utils.mvc.selection;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Store "selection" made in list. Every modification replaces the internal set
 * of ids with a modified copy.
 */
public class Selection implements Serializable {

    /*
     * Private fields
     */
    private String id;

    /**
     * Never null. Every change installs a new set instead of mutating this one, so a view returned
     * earlier by getSelectedIds keeps showing the contents it had then.
     */
    private Set<Long> selectedIds = new HashSet<Long>();

    /**
     * Default constructor with id which is set by manager.
     */
    public Selection() {
    }

    /**
     * Constructor with set of item ids.
     * 
     * @param selectedIds
     *            Set of selected item ids.
     */
    public Selection(Collection<Long> selectedIds) {
        this(null, selectedIds);
    }
    

    /**
     * @param id
     *            Identifier of selection
     * @param selectedIds
     *            Selected item ids, may be null
     */
    public Selection(String id, Collection<Long> selectedIds) {
        setId(id);
        // A null collection leaves the selection empty instead of failing in setSelectedIds.
        if (selectedIds != null) {
            setSelectedIds(selectedIds);
        }
    }

    /**
     * Returns unmodifiable set of selected ids. 
     */
    public Set<Long> getSelectedIds() {
        // The read-only view wraps the current set. Later changes to this selection do not appear
        // in it, because the set is replaced rather than modified.
        return Collections.unmodifiableSet(selectedIds);
    }

    /**
     * Sets Selection ids from collection.
     */
    public void setSelectedIds(Collection<Long> ids) {
        // ids must not be null. Duplicate ids collapse into one entry.
        Set<Long> newSelectedIds = new HashSet<Long>(ids.size());
        newSelectedIds.addAll(ids);
        selectedIds = newSelectedIds;
    }

    /**
     * Returns number of selected (stored) ids.
     */
    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * Add new ids from collection.
     */
    public void addSelectedIds(Collection<Long> ids) {
        Set<Long> newSelectedIds = createSelectionIdsCopy();
        newSelectedIds.addAll(ids);
        selectedIds = newSelectedIds;
    }

    /**
     * Add one id.
     */
    public void addSelectedId(Long id) {
        Set<Long> newSelectedIds = createSelectionIdsCopy();
        newSelectedIds.add(id);
        selectedIds = newSelectedIds;
    }

    /**
     * Remove ids from collection.
     */
    public void removeSelectedIds(Collection<Long> ids) {
        Set<Long> newSelectedIds = createSelectionIdsCopy();
        newSelectedIds.removeAll(ids);
        selectedIds = newSelectedIds;
    }

    /**
     * Remove one id.
     */
    public void removeSelectedId(Long id) {
        Set<Long> newSelectedIds = createSelectionIdsCopy();
        newSelectedIds.remove(id);
        selectedIds = newSelectedIds;
    }

    /**
     * Remove all selected (stored) ids.
     */
    public void clear() {
        // Uses a new set instead of clearing the old one, so previously returned views keep their
        // contents.
        selectedIds = new HashSet<Long>();
    }

    /* Getters and setters */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private Set<Long> createSelectionIdsCopy() {
        Set<Long> newSelectedIds = new HashSet<Long>(selectedIds.size());
        newSelectedIds.addAll(selectedIds);
        return newSelectedIds;
    }

}
