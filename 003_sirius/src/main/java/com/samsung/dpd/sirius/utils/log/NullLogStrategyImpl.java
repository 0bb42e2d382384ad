/*
 * LogStrategy that ignores every message and parameter.
 */
package com.samsung.dpd.sirius.utils.log;

public class NullLogStrategyImpl<P> implements LogStrategy<P> {

    public void log(String msg, P param) {
        // do nothing
    }
}
