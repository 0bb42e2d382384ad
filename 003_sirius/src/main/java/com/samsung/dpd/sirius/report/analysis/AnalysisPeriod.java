package com.samsung.dpd.sirius.report.analysis;

import java.util.Calendar;

/**
 * Period of an analysis: its type and its first and last moment. The getters return copies, which callers may step
 * through.
 */
public class AnalysisPeriod {
    private final PeriodType type;
    private final Calendar from;
    private final Calendar to;

    public AnalysisPeriod(PeriodType type, Calendar from, Calendar to) {
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public PeriodType getType() {
        return type;
    }

    public Calendar getFrom() {
        return (Calendar) from.clone();
    }

    public Calendar getTo() {
        return (Calendar) to.clone();
    }

    @Override
    public String toString() {
        return type + " " + from.getTime() + " - " + to.getTime();
    }
}
