/*
 * Static helpers for the consumables reports, with no shared state. They copy, build and format
 * dates, and map colorant names and toner types to string ids. They also build and copy toner life
 * cycle entries, and turn toner level readings into expected replacement dates. The estimation
 * groups the levels by device and toner type, feeds each group to its own estimator, and keeps
 * only groups that give a result.
 */
package com.samsung.dpd.sirius.report.consumables;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.current.CurrentMisc;
import com.samsung.dpd.sirius.report.consumables.historical.details.TonerLifeCycleDetails;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerEmptyEstimator;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerEmptyEstimatorRlsImpl;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerLevelLifeCycle;
import com.samsung.dpd.sirius.report.consumables.proactive.details.TonerReplacementInfo;
import com.samsung.dpd.sirius.utils.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the consumables reports: dates, toner types of the marker supplies, toner life cycle entries and the
 * expected replacement dates estimated from the toner levels
 */
public class ConsumablesMisc {

    /** sets the time of the day to 00:00:00.000 */
    public static void cleanTime(Calendar calendar) {
        // Changes the caller's calendar in place and keeps its date, so a caller that needs the
        // original time must clone it first.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Both copies keep null. Here clone keeps the argument's runtime class, while createDate below
     * always builds a plain Date from the milliseconds.
     */
    public static Date cloneDate(Date date) {
        return date != null ? (Date) date.clone() : null;
    }

    public static Date createDate(Date date) {
        return date != null ? new Date(date.getTime()) : null;
    }

    public static Calendar createCalendar(Date date) {
        if (date == null) {
            return null;
        }
        // The calendar uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getDate(Date date) {
        // A new formatter on each call, so concurrent callers share no SimpleDateFormat; the
        // default time zone applies.
        return date != null ? new SimpleDateFormat("yyyy-MM-dd").format(date) : null;
    }

    public static String getDateAndTime(Date date) {
        return date != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) : null;
    }

    public static String getPeriod(Pair<Date, Date> period) {
        // The pair itself must not be null; a null end shows as "null" inside the brackets.
        return "[" + getDateAndTime(period.getFirst()) + ", " + getDateAndTime(period.getSecond()) + "]";
    }

    /** the toner type of a colorant name (cyan, magenta, yellow, black), null for another */
    public static TonerType getTonerType(String color) {
        if (color == null) {
            return null;
        }
        for (TonerType type : TonerType.values()) {
            // ALL is skipped, so "all" gives null. Matching ignores case, so any casing of a
            // member's name matches.
            if (type != TonerType.ALL && type.name().equalsIgnoreCase(color)) {
                return type;
            }
        }
        return null;
    }

    public static TonerType getTonerType(Device device, int markerSuppliesIndex) {
        return getTonerType(CurrentMisc.getMarkerSupplies(device, markerSuppliesIndex).getColor());
    }

    /** the string id of a toner type's name */
    public static String getTonerTypeStringId(TonerType tonerType) {
        // Null and ALL share the general toners id; any other type T gives
        // "CORE_COMMON_CARTRIDGE_T".
        return tonerType == null || tonerType == TonerType.ALL ? "CORE_CONSUMABLES_TONERS"
                : "CORE_COMMON_CARTRIDGE_" + tonerType.name();
    }

    /** a new life cycle of the toner of a device's marker supplies, installed at the date */
    public static TonerLifeCycleDetails createTonerLifeCycleDetails(Date date, Device device, int markerSuppliesIndex) {
        // The toner type and page count are read from the device at call time, not at the date
        // given.
        return createTonerLifeCycleDetails(date, device.getId(), markerSuppliesIndex,
                getTonerType(device, markerSuppliesIndex), device.getPagesPrinted());
    }

    public static TonerLifeCycleDetails createTonerLifeCycleDetails(Date date, Long deviceId, int markerSuppliesIndex,
                                                                    TonerType tonerType, Long pagesPrinted) {
        TonerLifeCycleDetails details = new TonerLifeCycleDetails();
        // A null id marks a new entry; only the install date and page count are filled below.
        details.set(null, deviceId, markerSuppliesIndex, tonerType);
        details.setTonerInstalledDate(date);
        // Only a known, non-negative count is kept: -1 becomes null, while 0 is stored.
        details.setTotalPageCountOnInstall(pagesPrinted != null && pagesPrinted >= 0 ? pagesPrinted : null);
        return details;
    }

    /** copies all but the id */
    public static void update(TonerLifeCycleDetails target, TonerLifeCycleDetails source) {
        // Keeps the target's own id so an existing row can take the source's values.
        target.set(target.getId(), source.getDeviceId(), source.getMarkerSuppliesIndex(), source.getTonerType());
        target.setTonerInstalledDate(source.getTonerInstalledDate());
        target.setTonerLowDate(source.getTonerLowDate());
        target.setTonerEmptyDate(source.getTonerEmptyDate());
        target.setTonerReplacedDate(source.getTonerReplacedDate());
        target.setTotalPageCountOnInstall(source.getTotalPageCountOnInstall());
        target.setPageCountFromInstallToLow(source.getPageCountFromInstallToLow());
        target.setPageCountFromLowToEmpty(source.getPageCountFromLowToEmpty());
        target.setPageCountFromEmptyToReplace(source.getPageCountFromEmptyToReplace());
    }

    /**
     * The expected replacement (toner empty) dates of the toners whose levels are listed: one for each device and
     * toner type whose levels let the estimator find the date
     *
     * @param levels {@link TonerLevelLifeCycle}s
     */
    public static List<TonerReplacementInfo> createReplacementInfos(List levels) {
        // LinkedHashMap keeps the order in which each device and toner first appears, so the
        // result follows the input order.
        Map<String, List<TonerLevelLifeCycle>> toners = new LinkedHashMap<String, List<TonerLevelLifeCycle>>();
        for (Object o : levels) {
            TonerLevelLifeCycle level = (TonerLevelLifeCycle) o;
            // Device 5 with toner type T gives the key "5/T"; a null type groups as "5/null".
            String key = level.getDeviceId() + "/" + level.getTonerType();
            if (!toners.containsKey(key)) {
                toners.put(key, new ArrayList<TonerLevelLifeCycle>());
            }
            toners.get(key).add(level);
        }
        List<TonerReplacementInfo> infos = new ArrayList<TonerReplacementInfo>();
        for (List<TonerLevelLifeCycle> toner : toners.values()) {
            // A fresh estimator for each group, so one toner's readings never mix with another's.
            TonerEmptyEstimator estimator = new TonerEmptyEstimatorRlsImpl();
            for (TonerLevelLifeCycle level : toner) {
                // Readings are fed in list order, with time in milliseconds.
                estimator.addMeasure(level.getDate().getTime(), level.getTonerLevel());
            }
            Long empty = estimator.getEstimationResult();
            // A null result means the estimator found no date, and that toner gets no entry.
            if (empty != null) {
                // The info takes its device and toner details from the group's first reading.
                TonerReplacementInfo info = new TonerReplacementInfo(toner.get(0));
                info.setReplacementDate(new Date(empty));
                infos.add(info);
            }
        }
        return infos;
    }
}
