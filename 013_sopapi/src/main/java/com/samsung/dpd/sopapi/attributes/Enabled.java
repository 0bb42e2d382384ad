/*
 * Three-state switch for device settings, where NOT_SUPPORTED stands apart from DISABLE.
 */
package com.samsung.dpd.sopapi.attributes;

public enum Enabled {
    ENABLE,
    DISABLE,
    NOT_SUPPORTED
}
