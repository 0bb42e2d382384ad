package com.samsung.dpd.sirius.report.usage.aggregate;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Pages printed in each hour of the day, held as one long property per hour named
 * pagesPrintedHour0 to pagesPrintedHour23. Every count starts at 0, so an instance built for a
 * single hour reports 0 for the other 23.
 */
public class PeakUsageHourPagesPrinted {

    private static final Logger logger = Logger.getLogger(PeakUsageHourPagesPrinted.class.getName());

    /**
     * The numeric suffix is the hour of the day. The hour constructor reaches these fields only
     * through setters found by the name "pagesPrintedHour" plus the hour. A field or setter
     * renamed out of this pattern is then no longer set, and that failure shows only in the log.
     */
    private long pagesPrintedHour0 = 0L;
    private long pagesPrintedHour1 = 0L;
    private long pagesPrintedHour2 = 0L;
    private long pagesPrintedHour3 = 0L;
    private long pagesPrintedHour4 = 0L;
    private long pagesPrintedHour5 = 0L;
    private long pagesPrintedHour6 = 0L;
    private long pagesPrintedHour7 = 0L;
    private long pagesPrintedHour8 = 0L;
    private long pagesPrintedHour9 = 0L;
    private long pagesPrintedHour10 = 0L;
    private long pagesPrintedHour11 = 0L;
    private long pagesPrintedHour12 = 0L;
    private long pagesPrintedHour13 = 0L;
    private long pagesPrintedHour14 = 0L;
    private long pagesPrintedHour15 = 0L;
    private long pagesPrintedHour16 = 0L;
    private long pagesPrintedHour17 = 0L;
    private long pagesPrintedHour18 = 0L;
    private long pagesPrintedHour19 = 0L;
    private long pagesPrintedHour20 = 0L;
    private long pagesPrintedHour21 = 0L;
    private long pagesPrintedHour22 = 0L;
    private long pagesPrintedHour23 = 0L;

    /**
     * Creates an instance with all 24 hours at 0. Values are then filled in through the setters.
     */
    public PeakUsageHourPagesPrinted() {

    }

    /**
     * Creates an instance with pagesPrintedHour&lt;whichHour&gt; set to the given count.
     * @param whichHour hour of the day, 0 to 23
     * @param pagesPrinted pages printed in that hour
     */
    public PeakUsageHourPagesPrinted(final byte whichHour, final long pagesPrinted) {
        // Because the parameter is a byte, callers can only pass -128..127. The range test below
        // narrows that to the 24 valid hours.
        byte hour = whichHour;
        // Hours outside 0 to 23 have no matching property. They are rejected here instead of
        // failing inside the reflective call.
        if (hour < 0 || hour > 23) {
            throw new IllegalArgumentException();
        }
        try {
            // Builds the property name from the hour and calls its setter by reflection. For
            // example, hour 7 with 120 pages calls setPagesPrintedHour7(120). The long is boxed to
            // Long and unboxed again for the setter's long parameter. Only this one hour is set.
            PropertyUtils.setProperty(this, "pagesPrintedHour" + hour, pagesPrinted);
        } catch (IllegalAccessException e) {
            // A failed reflective call is logged at SEVERE and not rethrown. The constructor still
            // returns, and every hour, including the requested one, stays at 0.
            logger.log(Level.SEVERE, null, e);
        } catch (InvocationTargetException e) {
            // Raised when the setter itself throws. It is handled the same way.
            logger.log(Level.SEVERE, null, e);
        } catch (NoSuchMethodException e) {
            // Raised when no public setter matches the built name, for example after a rename. It
            // is handled the same way.
            logger.log(Level.SEVERE, null, e);
        }
    }

    /**
     * @param pagesPrintedHour0 the pagesPrintedHour0 to set
     */
    public void setPagesPrintedHour0(final long pagesPrintedHour0) {
        // The setters must stay public and take a long. PropertyUtils only finds public bean
        // setters, and the hour constructor relies on one existing for each hour 0 to 23.
        this.pagesPrintedHour0 = pagesPrintedHour0;
    }

    /**
     * @param pagesPrintedHour1 the pagesPrintedHour1 to set
     */
    public void setPagesPrintedHour1(final long pagesPrintedHour1) {
        this.pagesPrintedHour1 = pagesPrintedHour1;
    }

    /**
     * @param pagesPrintedHour10 the pagesPrintedHour10 to set
     */
    public void setPagesPrintedHour10(final long pagesPrintedHour10) {
        this.pagesPrintedHour10 = pagesPrintedHour10;
    }

    /**
     * @param pagesPrintedHour11 the pagesPrintedHour11 to set
     */
    public void setPagesPrintedHour11(final long pagesPrintedHour11) {
        this.pagesPrintedHour11 = pagesPrintedHour11;
    }

    /**
     * @param pagesPrintedHour12 the pagesPrintedHour12 to set
     */
    public void setPagesPrintedHour12(final long pagesPrintedHour12) {
        this.pagesPrintedHour12 = pagesPrintedHour12;
    }

    /**
     * @param pagesPrintedHour13 the pagesPrintedHour13 to set
     */
    public void setPagesPrintedHour13(final long pagesPrintedHour13) {
        this.pagesPrintedHour13 = pagesPrintedHour13;
    }

    /**
     * @param pagesPrintedHour14 the pagesPrintedHour14 to set
     */
    public void setPagesPrintedHour14(final long pagesPrintedHour14) {
        this.pagesPrintedHour14 = pagesPrintedHour14;
    }

    /**
     * @param pagesPrintedHour15 the pagesPrintedHour15 to set
     */
    public void setPagesPrintedHour15(final long pagesPrintedHour15) {
        this.pagesPrintedHour15 = pagesPrintedHour15;
    }

    /**
     * @param pagesPrintedHour16 the pagesPrintedHour16 to set
     */
    public void setPagesPrintedHour16(final long pagesPrintedHour16) {
        this.pagesPrintedHour16 = pagesPrintedHour16;
    }

    /**
     * @param pagesPrintedHour17 the pagesPrintedHour17 to set
     */
    public void setPagesPrintedHour17(final long pagesPrintedHour17) {
        this.pagesPrintedHour17 = pagesPrintedHour17;
    }

    /**
     * @param pagesPrintedHour18 the pagesPrintedHour18 to set
     */
    public void setPagesPrintedHour18(final long pagesPrintedHour18) {
        this.pagesPrintedHour18 = pagesPrintedHour18;
    }

    /**
     * @param pagesPrintedHour19 the pagesPrintedHour19 to set
     */
    public void setPagesPrintedHour19(final long pagesPrintedHour19) {
        this.pagesPrintedHour19 = pagesPrintedHour19;
    }

    /**
     * @param pagesPrintedHour2 the pagesPrintedHour2 to set
     */
    public void setPagesPrintedHour2(final long pagesPrintedHour2) {
        this.pagesPrintedHour2 = pagesPrintedHour2;
    }

    /**
     * @param pagesPrintedHour20 the pagesPrintedHour20 to set
     */
    public void setPagesPrintedHour20(final long pagesPrintedHour20) {
        this.pagesPrintedHour20 = pagesPrintedHour20;
    }

    /**
     * @param pagesPrintedHour21 the pagesPrintedHour21 to set
     */
    public void setPagesPrintedHour21(final long pagesPrintedHour21) {
        this.pagesPrintedHour21 = pagesPrintedHour21;
    }

    /**
     * @param pagesPrintedHour22 the pagesPrintedHour22 to set
     */
    public void setPagesPrintedHour22(final long pagesPrintedHour22) {
        this.pagesPrintedHour22 = pagesPrintedHour22;
    }

    /**
     * @param pagesPrintedHour23 the pagesPrintedHour23 to set
     */
    public void setPagesPrintedHour23(final long pagesPrintedHour23) {
        this.pagesPrintedHour23 = pagesPrintedHour23;
    }

    /**
     * @param pagesPrintedHour3 the pagesPrintedHour3 to set
     */
    public void setPagesPrintedHour3(final long pagesPrintedHour3) {
        this.pagesPrintedHour3 = pagesPrintedHour3;
    }

    /**
     * @param pagesPrintedHour4 the pagesPrintedHour4 to set
     */
    public void setPagesPrintedHour4(final long pagesPrintedHour4) {
        this.pagesPrintedHour4 = pagesPrintedHour4;
    }

    /**
     * @param pagesPrintedHour5 the pagesPrintedHour5 to set
     */
    public void setPagesPrintedHour5(final long pagesPrintedHour5) {
        this.pagesPrintedHour5 = pagesPrintedHour5;
    }

    /**
     * @param pagesPrintedHour6 the pagesPrintedHour6 to set
     */
    public void setPagesPrintedHour6(final long pagesPrintedHour6) {
        this.pagesPrintedHour6 = pagesPrintedHour6;
    }

    /**
     * @param pagesPrintedHour7 the pagesPrintedHour7 to set
     */
    public void setPagesPrintedHour7(final long pagesPrintedHour7) {
        this.pagesPrintedHour7 = pagesPrintedHour7;
    }

    /**
     * @param pagesPrintedHour8 the pagesPrintedHour8 to set
     */
    public void setPagesPrintedHour8(final long pagesPrintedHour8) {
        this.pagesPrintedHour8 = pagesPrintedHour8;
    }

    /**
     * @param pagesPrintedHour9 the pagesPrintedHour9 to set
     */
    public void setPagesPrintedHour9(final long pagesPrintedHour9) {
        this.pagesPrintedHour9 = pagesPrintedHour9;
    }

    /**
     * @return the pagesPrintedHour0
     */
    public long getPagesPrintedHour0() {
        return pagesPrintedHour0;
    }

    /**
     * @return the pagesPrintedHour1
     */
    public long getPagesPrintedHour1() {
        return pagesPrintedHour1;
    }

    /**
     * @return the pagesPrintedHour10
     */
    public long getPagesPrintedHour10() {
        return pagesPrintedHour10;
    }

    /**
     * @return the pagesPrintedHour11
     */
    public long getPagesPrintedHour11() {
        return pagesPrintedHour11;
    }

    /**
     * @return the pagesPrintedHour12
     */
    public long getPagesPrintedHour12() {
        return pagesPrintedHour12;
    }

    /**
     * @return the pagesPrintedHour13
     */
    public long getPagesPrintedHour13() {
        return pagesPrintedHour13;
    }

    /**
     * @return the pagesPrintedHour14
     */
    public long getPagesPrintedHour14() {
        return pagesPrintedHour14;
    }

    /**
     * @return the pagesPrintedHour15
     */
    public long getPagesPrintedHour15() {
        return pagesPrintedHour15;
    }

    /**
     * @return the pagesPrintedHour16
     */
    public long getPagesPrintedHour16() {
        return pagesPrintedHour16;
    }

    /**
     * @return the pagesPrintedHour17
     */
    public long getPagesPrintedHour17() {
        return pagesPrintedHour17;
    }

    /**
     * @return the pagesPrintedHour18
     */
    public long getPagesPrintedHour18() {
        return pagesPrintedHour18;
    }

    /**
     * @return the pagesPrintedHour19
     */
    public long getPagesPrintedHour19() {
        return pagesPrintedHour19;
    }

    /**
     * @return the pagesPrintedHour2
     */
    public long getPagesPrintedHour2() {
        return pagesPrintedHour2;
    }

    /**
     * @return the pagesPrintedHour20
     */
    public long getPagesPrintedHour20() {
        return pagesPrintedHour20;
    }

    /**
     * @return the pagesPrintedHour21
     */
    public long getPagesPrintedHour21() {
        return pagesPrintedHour21;
    }

    /**
     * @return the pagesPrintedHour22
     */
    public long getPagesPrintedHour22() {
        return pagesPrintedHour22;
    }

    /**
     * @return the pagesPrintedHour23
     */
    public long getPagesPrintedHour23() {
        return pagesPrintedHour23;
    }

    /**
     * @return the pagesPrintedHour3
     */
    public long getPagesPrintedHour3() {
        return pagesPrintedHour3;
    }

    /**
     * @return the pagesPrintedHour4
     */
    public long getPagesPrintedHour4() {
        return pagesPrintedHour4;
    }

    /**
     * @return the pagesPrintedHour5
     */
    public long getPagesPrintedHour5() {
        return pagesPrintedHour5;
    }

    /**
     * @return the pagesPrintedHour6
     */
    public long getPagesPrintedHour6() {
        return pagesPrintedHour6;
    }

    /**
     * @return the pagesPrintedHour7
     */
    public long getPagesPrintedHour7() {
        return pagesPrintedHour7;
    }

    /**
     * @return the pagesPrintedHour8
     */
    public long getPagesPrintedHour8() {
        return pagesPrintedHour8;
    }

    /**
     * @return the pagesPrintedHour9
     */
    public long getPagesPrintedHour9() {
        return pagesPrintedHour9;
    }
}
