/*
 * Collects dated toner measurements and estimates a date from them with the RLS evaluator of the
 * timeseries package. Callers add measures, read the estimate, and call cleanHistory before
 * starting another series. measurePoints and measureResults are parallel lists kept the same
 * length. The result is the date of the last evaluated node in epoch milliseconds, or null when
 * there is no data, no node or an evaluation failure.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import timeseries.CalcData;
import timeseries.Node;
import timeseries.RLS;
import timeseries.TSException;

public class TonerEmptyEstimatorRlsImpl implements TonerEmptyEstimator {
    private final static Logger logger = Logger.getLogger(TonerEmptyEstimatorRlsImpl.class.getName());
    /**
     * Entry i here matches entry i in measureResults; addMeasure is the only place that appends,
     * and it appends to both together.
     */
    private List<GregorianCalendar> measurePoints = new ArrayList<GregorianCalendar>();
    private List<Double> measureResults = new ArrayList<Double>();

    private GregorianCalendar[] getX() {
        return measurePoints.toArray(new GregorianCalendar[measurePoints.size()]);
    }

    private double[] getY() {
        double[] arr = new double[measureResults.size()];
        int idx = 0;
        for (Double d : measureResults) {
            arr[idx++] = d;
        }
        return arr;
    }

    @Override
    public void addMeasure(Date measurePoint, Long measureResult) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(measurePoint);
        // Day of week is taken in the JVM default time zone, so a timestamp near midnight may
        // count as weekday or weekend depending on that zone.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Saturday and Sunday readings are logged and dropped, so a Sunday measurement leaves both
        // lists unchanged and never reaches the estimator.
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            logger.warning("Weekends not supported, measurePoint: " + ConsumablesMisc.getDate(measurePoint));
        } else {
            measurePoints.add(calendar);
            measureResults.add((double) measureResult);
        }
    }

    @Override
    public void cleanHistory() {
        measurePoints.clear();
        measureResults.clear();
    }

    @Override
    public Long getEstimationResult() {
        if (measurePoints.isEmpty()) {
            logger.warning("No points to estimation");
            return null;
        }
        try {
            // getY and getX copy the lists in insertion order, so the i-th level stays paired with
            // the i-th date.
            CalcData calcData = new CalcData("", getY(), getX(), new GregorianCalendar[]{});
            Vector estnodes = (new RLS(calcData)).evaluate(calcData, null);
            if (estnodes.size() == 0) return null;
            Node last = (Node) estnodes.elementAt(estnodes.size() - 1);
            return last.getDate().getTime().getTime();
        } catch (TSException e) {
            logger.severe("CalcData failure: this: " + this + ", exception: " + e);
            return null;
        }
    }

    @Override
    public String toString() {
        final StringBuffer toStringValueBuffer = new StringBuffer();
        toStringValueBuffer.append("measurePoints: ");
        int idx = 0;
        for (GregorianCalendar calendar : measurePoints) {
            toStringValueBuffer.append("entry#").append(idx++).append(": ").append(ConsumablesMisc.getDateAndTime(calendar.getTime())).append("\n");
        }
        toStringValueBuffer.append("measureResults: ");
        idx = 0;
        for (Double d : measureResults) {
            toStringValueBuffer.append("entry#").append(idx++).append(": ").append(d.longValue()).append("\n");
        }
        return toStringValueBuffer.toString();
    }
}
