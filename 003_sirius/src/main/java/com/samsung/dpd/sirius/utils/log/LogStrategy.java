/*
 * Logging hook that takes a message plus a parameter of any type P.
 */
package com.samsung.dpd.sirius.utils.log;

public interface LogStrategy<P> {
    void log(String msg, P param);
}
