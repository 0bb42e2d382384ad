package com.samsung.dpd.sopapi.device;

/**
 * Used to identify device test pages.
 */
public enum TestPageType {
    /**
     * Only the SNMP path uses the page kind. A local device prints its single test page whatever
     * is passed.
     */
    TEST_PAGE,
    MONO_CALIBRATION_PAGE,
    COLOR_CALIBRATION_PAGE
}
