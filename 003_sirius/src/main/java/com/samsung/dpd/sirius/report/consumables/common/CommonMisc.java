package com.samsung.dpd.sirius.report.consumables.common;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * Static helpers that feed collections into Accumulative instances.
 */
public class CommonMisc
{
    /* 
     * Accumulates collection with match criterion.
     * 
     * @param accumulative acummulator.
     * @param collection accumulated collection.
     * @param criterion for filtering.
     */
    public static <T> void accumulate(
            final Accumulative<T> accumulative,
            final Collection<T> collection,
            final MatchCriterion<T> criterion)
    {
        for (T item : collection) {
            // A null criterion accepts every item.
            if ((criterion != null) && !criterion.isMatchable(item)) {
                continue;
            }
            
            accumulative.accumulate(item);
        }
    }
    
    /* 
     * Simple accumulator of some collection with string buffer.
     * Each item of collection must have suitable <i>toString()</i> method.
     * 
     * @see Accumulative
     */
    private static class StringBufferAccumulator<T> implements Accumulative<T>
    {
        /* buffer */
        private StringBuffer buf = null;

        /* index of item to trace */
        private int index = 0;

        /* Constructs accumulator */
        StringBufferAccumulator(final StringBuffer buf) {
            this.buf = buf;
        }

        /* @see Accumulative#accumulate(java.lang.Object) */
        @Override
        public void accumulate(final T t) {
            // A newline goes only between entries, so the text has no leading line break.
            if (buf.length() > 0) {
                buf.append("\n");
            }
            
            // index counts only accepted items, so numbering stays gapless after filtering:
            // entry#0, entry#1, and so on.
            buf.append("entry#").append(index++).append(": ").append(t);
        }
    }

    /* 
     * Accumulates collection but uses instead of collection single string buffer.
     * Entries are appended to the buffer in the following format:
     * 
     *   (size: <number of entries>), {entry#0: <entry-text>
     *   entry#1: <entry-text>
     *   ...}
     * 
     * WARN: Each item MUST support method <i>toString()</i>.
     * 
     * @param buf result string buffer.
     * @param collection of items.
     * @param criterion for filtering.
     */
    public static <T> StringBuffer accumulate(
            final StringBuffer buf,
            final Collection<T> collection,
            final MatchCriterion<T> criterion)
    {
        // A null collection writes "(null)" instead of the size and braces, and returns the same
        // buffer.
        if (collection == null) {
            buf.append("(null)");
            return buf;
        }
        
        // The size is that of the whole collection before filtering. A three-item collection with
        // two items rejected gives "(size: 3), {entry#0: a}". String.valueOf keeps MessageFormat
        // from grouping digits, as in "1,234".
        buf.append(MessageFormat.format("(size: {0}), ", String.valueOf(collection.size())));
        buf.append("{");
        accumulate(new StringBufferAccumulator<T>(buf), collection, criterion);
        buf.append("}");
                
        return buf;
    }
    
    /**
     * Removes each element of b from a. Collection.remove drops one occurrence per call, so
     * duplicates in a remain unless b repeats them.
     */
    public static <T> void remove(Collection<T> a, Collection<T> b) {
        for (Iterator<T> iterator = b.iterator(); iterator.hasNext();) {
            a.remove(iterator.next());
        }
    }
}
