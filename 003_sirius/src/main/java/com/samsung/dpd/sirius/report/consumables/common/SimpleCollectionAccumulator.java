package com.samsung.dpd.sirius.report.consumables.common;

import java.util.Collection;

/* 
 * Simple collection accumulator which stores the same object
 * as item of collection.
 */
public class SimpleCollectionAccumulator<T> extends AbstractCollectionAccumulator<T, T>
{
    /* 
     * Constructs SimpleCollectionAccumulator. 
     * 
     * @param collection designated collection for Collection Items.
     */
    public SimpleCollectionAccumulator(final Collection<T> collection) {
        super(collection);
    }

    /* 
     * Creates collection Item. This method does nothing more
     * than returns the same object as the item to collection.
     * 
     * @param item for Collection Item.
     * @return created Collection Item.
     */
    @Override
    protected T create(final T item) {
        // The same reference is stored, so later changes to the item show in the collection. A
        // null item is added as null.
        return item;
    }
}
