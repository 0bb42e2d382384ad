/*
 * Fixed set of five printer status values, including OTHER and UNKNOWN.
 */
package com.samsung.dpd.sopapi.attributes;

public enum PrinterStatus {
    OTHER,
    UNKNOWN,
    IDLE,
    PRINTING,
    WARMUP;
}
