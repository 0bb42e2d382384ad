package com.samsung.dpd.sirius.report;

import java.util.Calendar;

/**
 * Interface for report creation with dates interval
 */
public interface Periodable {

    /**
     * @return start of the period
     */
    Calendar getFrom();

    /**
     * @return end of the period
     */
    Calendar getTo();
}
