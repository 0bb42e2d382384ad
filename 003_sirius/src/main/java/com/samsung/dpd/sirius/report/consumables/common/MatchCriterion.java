package com.samsung.dpd.sirius.report.consumables.common;

/* 
 * General interface for matching criterion of two object.
 */
public interface MatchCriterion<T>
{
    /**
     * Return true to keep the item. CommonMisc skips items that return false.
     */
    boolean isMatchable(T t);
}
