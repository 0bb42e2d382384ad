package com.samsung.dpd.sirius.report.consumables.common;

import java.util.List;

/* 
 * In-memory repository implementation for Identifiable objects.
 * 
 * Thread unsafe.
 * 
 * Concrete repositories have their own instance of
 * identifier.
 */
public abstract class AbstractIdentifiableRepositoryMemoryImpl<I, T extends Identifiable<I>> implements Createable<T, T>
{
    /* repository list */
    private List<T> list = null;
    
    /* 
     * Constructs repository using provided storage.
     * 
     * @param list storage with data.
     */
    public AbstractIdentifiableRepositoryMemoryImpl(final List<T> list) {
        // The list is shared by reference. This class has no locking, so concurrent callers must
        // synchronize on their own.
        this.list = list;
    }

    /* 
     * @return new unique identifier. Correct by format and uniqueness.
     */
    protected abstract I getNextId();
    
    /* 
     * Adds a created copy of the entry with a new id.
     * 
     * @param entry base for the new entry.
     * @return id of the new entry.
     */
    public I add(final T entry) {
        // The stored object is the one returned by create, and the new id is set on that object.
        // The returned id comes from the stored object.
        final T object = (T)create(entry);
        object.setId(getNextId());
        list.add(object);
        return object.getId();
    }

    /* 
     * Removes the first entry with specified id.
     * 
     * @param id of entry.
     */
    public void delete(final Long id) {
        // The loop breaks right after list.remove. Continuing the for-each over a modified list
        // would throw ConcurrentModificationException. An entry with a null id throws
        // NullPointerException here.
        int i = 0;
        for (T _object : list) {
            if (_object.getId().equals(id)) {
                list.remove(i);
                break;
            }
            i++;
        }
    }

    /* 
     * @param id of entry.
     * @return first entry with specified id or null.
     */
    public T get(final Long id) {
        // Stays null when no entry has the id.
        T object = null;
        for (T _object : list) {
            if (_object.getId().equals(id)) {
                object = _object;
                break;
            }
        }
        return object;
    }
}
