package com.samsung.dpd.sirius.report.consumables.common;

/*
 * Repository for Identifiable objects.
 * 
 * Unique identifier with unbounded unique identifier type.
 * Any data type is possible.
 * 
 * Concrete repositories have their own instance of
 * identifier. Identifier of new entry is set by repository.
 */
public interface IdentifiableRepository<I, T extends Identifiable<I>> {
    
    /* 
     * Adds entry into repository. 
     * 
     * WARN: Repository set id of new entry.
     *  
     * @param entry new entry.
     * @return id of new entry.
     */
    I add(final T entry);
    
    /* 
     * Deletes entry with specified id.
     * 
     * @param id of specified entry.
     */
    void delete(final I id);
    
    /* 
     * Gets entry from repository with specified id.
     * 
     * @param id of specified entry.
     * @return entry or null.
     */
    T get(final I id);

    /* 
     * Sets new content of old entry with specified id. Entries like new entry
     * must have suitable id.
     * 
     * @param entry entry with new content.
     */
    void set(final T entry);
}
