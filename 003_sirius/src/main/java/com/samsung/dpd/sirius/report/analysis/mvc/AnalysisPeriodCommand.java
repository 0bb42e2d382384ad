/*
 * Parses an optional period out of the JSON settings and serves it, and its bounds, to the
 * analysis code. parseJSONObject sets period only when the JSON has a period key; until then
 * getPeriod returns null and the bound getters cannot be used.
 */
package com.samsung.dpd.sirius.report.analysis.mvc;

import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriodable;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.mvc.AbstractJsonSettingsCommand;

import java.util.Calendar;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * Analysis settings with a period: {"period": {"type": "DAY|WEEK|MONTH|YEAR", "from": ms, "to": ms}, ...}; the
 * analyses of the current state have none
 */
public abstract class AnalysisPeriodCommand extends AbstractJsonSettingsCommand implements AnalysisPeriodable {
    private AnalysisPeriod period;

    @Override
    public AnalysisPeriod getPeriod() {
        return period;
    }

    @Override
    public Calendar getFrom() {
        // Requires a period: with none, period.getFrom() fails, so callers check getPeriod()
        // first, as hasPeriod in the consumables repository does.
        return period.getFrom();
    }

    @Override
    public Calendar getTo() {
        return period.getTo();
    }

    @Override
    protected void parseJSONObject(JSONObject o) throws JSONException {
        // Without a period key, the period already held, null at first, is kept.
        if (!o.has("period")) {
            return;
        }
        JSONObject json = o.getJSONObject("period");
        // The type is upper-cased before valueOf, so "year" parses to YEAR; an unknown name throws
        // IllegalArgumentException.
        period = new AnalysisPeriod(PeriodType.valueOf(json.getString("type").toUpperCase()),
                toCalendar(json.getLong("from")), toCalendar(json.getLong("to")));
    }

    /**
     * The Calendar takes the JVM's default time zone and locale; the milliseconds fix the instant
     * either way.
     */
    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Override
    public String toString() {
        return "period: " + period;
    }
}
