package com.samsung.dpd.sirius.report.consumables.common;

/* 
 * General interface for objects which can create another objects.
 * 
 * Multi-type creator. Using for complex objects with many
 * type states and dynamical objects.
 * 
 * @param <T1> type of main objects.
 * @param <T2> type of additional objects.
 */
public interface Createable<T1, T2>
{
    /* 
     * @return new object.
     */
    T1 create();

    /* 
     * This method can use some additional data
     * as base for creation object.
     * 
     * @param t2 additional object.
     * @return new object.
     */
    T1 create(T2 t2);
}
