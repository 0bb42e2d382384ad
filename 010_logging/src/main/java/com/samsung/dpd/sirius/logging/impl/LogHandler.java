/*
 * Bridges java.util.logging to LogManager: publish hands each record straight to saveRecord, and
 * flush and close do nothing because the handler keeps no buffer or resource of its own.
 */
package com.samsung.dpd.sirius.logging.impl;

import com.samsung.dpd.sirius.logging.LogManager;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * custom {@link Handler} implementation.
 */
public class LogHandler extends Handler {

    private final LogManager logManager;

    public LogHandler(LogManager logManager) {
        this.logManager  = logManager;
    }

    @Override
    public void publish(LogRecord record) {
        logManager.saveRecord(record);
    }

    @Override
    public void flush() { }

    @Override
    public void close() throws SecurityException { }
}
