package com.samsung.dpd.sirius.report.consumables.common;

import java.util.Collection;

/* 
 * Abstract accumulator of a collection of items. Each item is
 * represented by Abstract Collection Item. This class
 * abstracts creating Collection Item by using the
 * template method. Simply declare child class and
 * construct an instance specifying a collection
 * where the items will be added.
 */
public abstract class AbstractCollectionAccumulator<T, I> implements Accumulative<I>
{
    /* designated collection */
    private Collection<T> collection = null;

    /* 
     * Constructs CollectionAccumulator. 
     * 
     * @param collection designated collection for Collection Items.
     */
    public AbstractCollectionAccumulator(final Collection<T> collection)
    {
        // The collection is kept by reference and not copied, so items added by accumulate are
        // visible to whoever passed it in.
        this.collection = collection;
    }

    /* 
     * @see Accumulative#accumulate(Object)
     */
    public void accumulate(final I item) {
        // Each item is passed through create before it is stored, so the collection holds
        // converted values. A null collection fails here, not in the constructor.
        collection.add(create(item));
    }

    /* @return designated collection */
    public Collection<T> getCollection() {
        return collection;
    }

    /* 
     * Creates Collection Item.
     * 
     * @param item for Collection Item.
     * @return created Collection Item.
     */
    protected abstract T create(final I item);
}
