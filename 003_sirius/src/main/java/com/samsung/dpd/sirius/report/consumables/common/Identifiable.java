/*
 * Generic id accessors that the repositories here read, set and match.
 */
package com.samsung.dpd.sirius.report.consumables.common;

public interface Identifiable<T>
{
    T getId();
    void setId(T id);
}
