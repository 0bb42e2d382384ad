package com.samsung.dpd.sirius.report;

import java.util.Calendar;
import java.util.Set;

/**
 * Report schedule settings
 */
public class ReportScheduleSettings {
    /**
     * Report delivery period
     */
    public enum Period { NEVER, ONCE, DAILY, WEEKLY, MONTHLY };

    /**
     * Report schedule start date
     */
    private Calendar startDate;
    /**
     * Report delivery email addresses
     */
    private Set<String> emailAddresses;
    /**
     * Report delivery period
     */
    private Period period;

    /**
     * The calendar and set are stored as passed, without copies, so later changes by the caller
     * show through the getters. No argument is checked for null.
     */
    public ReportScheduleSettings(Calendar startDate, Set<String> emailAddresses, Period period) {
        this.startDate = startDate;
        this.emailAddresses = emailAddresses;
        this.period = period;
    }

    /**
     * @return report delivery email addresses
     */
    public Set<String> getEmailAddresses() {
        return emailAddresses;
    }

    /**
     * @return report delivery period
     */
    public Period getPeriod() {
        return period;
    }


    /**
     * @return Report schedule start date
     */
    public Calendar getStartDate() {
        return startDate;
    }
}
