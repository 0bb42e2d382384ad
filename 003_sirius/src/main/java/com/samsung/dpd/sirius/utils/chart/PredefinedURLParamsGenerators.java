/*
 * Turns chart cells and pie sections into query strings for the filtered device pages that the
 * chart links open. Category generators map the series and category indices through fixed arrays.
 * Pie generators map the section label back to a filter value, comparing it to localized texts or
 * to fixed range labels. A null groupId is written as the text "null".
 */
package com.samsung.dpd.sirius.utils.chart;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.TimePeriod;
import com.samsung.dpd.sirius.utils.Localizator;

public class PredefinedURLParamsGenerators {
    private PredefinedURLParamsGenerators() {
        throw new AssertionError();
    }

    /**
     * For category 1 and groupId 7 this gives
     * "filterId=disconnected&periodId=TWO_WEEKS&groupId=7".
     */
    public static class DisconnectedDeviceStatusUrlParamsGenerator extends TimePeriodUrlParamsGenerator {
        public DisconnectedDeviceStatusUrlParamsGenerator(final Long groupId) {
            super("disconnected", groupId);
        }
    }

    public static class ErrorDeviceStatusUrlParamsGenerator extends TimePeriodUrlParamsGenerator {
        public ErrorDeviceStatusUrlParamsGenerator(final Long groupId) {
            super("error", groupId);
        }

        /**
         * Appends the severity to the period query built by the base class, for example
         * "...&groupId=7&severity=critical".
         */
        public String getParams(int series, int category) {
            return super.getParams(series, category) + "&severity=critical";
        }
    }

    public static class TonerStatusUrlParamsGenerator implements CategoryURLParamsGenerator {
        private static final String[] COLORS = { "cyan", "magenta", "yellow", "black" };
        private static final String[] STATES = { "normal", "low", "empty" };
        private final Long groupId;

        public TonerStatusUrlParamsGenerator(final Long groupId) {
            this.groupId = groupId;
        }

        public String getParams(int series, int category) {
            // Series picks the toner color and category picks the state. Series 2, category 1 and
            // groupId 5 give "filterId=toner&color=yellow&state=low&groupId=5". An out-of-range
            // series writes "null" as the color, while an out-of-range category leaves the state
            // empty.
            return "filterId=toner" + "&color=" + (series < COLORS.length ? COLORS[series] : null) + "&state="
                    + (category < STATES.length ? STATES[category] : "") + "&groupId=" + String.valueOf(groupId);
        }
    }

    public static class DeviceTonerStatusUrlParamsGenerator implements CategoryURLParamsGenerator {
        private static final String[] STATES = { "tonerNormal", "tonerLow", "tonerEmpty" };
        private final Long groupId;

        public DeviceTonerStatusUrlParamsGenerator(final Long groupId) {
            this.groupId = groupId;
        }

        @Override
        public String getParams(int series, int category) {
            // Category 0 to 2 selects the filter id directly; a higher index writes "null". The
            // series is ignored.
            return "filterId=" + (category < STATES.length ? STATES[category] : null) + "&groupId="
                    + String.valueOf(groupId);
        }
    }

    /**
     * These hold the enum constant names, so periodId carries text such as "ONE_WEEK". Their order
     * must match the category order of the period charts.
     */
    private static final String[] TIME_PERIODS = { TimePeriod.Category.ONE_WEEK.name(),
            TimePeriod.Category.TWO_WEEKS.name(), TimePeriod.Category.FOUR_WEEKS.name(),
            TimePeriod.Category.ONE_MONTH.name() };


    static protected class TimePeriodUrlParamsGenerator implements CategoryURLParamsGenerator {
        private String filterId;
        private final Long groupId;

        protected TimePeriodUrlParamsGenerator(String filterId, final Long groupId) {
            this.filterId = filterId;
            this.groupId = groupId;
        }

        @Override
        public String getParams(int series, int category) {
            // Only the category index is used. The filterId is fixed by the subclass constructor.
            return "filterId=" + filterId + "&periodId="
                    + (category < TIME_PERIODS.length ? TIME_PERIODS[category] : null) + "&groupId="
                    + String.valueOf(groupId);
        }
    }

    public static class DeviceStatusUrlParamsGenerator implements PieURLParamsGenerator {
        private final Localizator localizator;
        private final Long groupId;

        public DeviceStatusUrlParamsGenerator(final Long groupId, final Localizator localizator) {
            this.groupId = groupId;
            this.localizator = localizator;
        }

        @Override
        public String getParams(Comparable comparable) {
            return "filterId=" + getFilterId(comparable) + "&groupId=" + groupId;
        }

        /**
         * Reverses the label localization: the section label is compared to each status text from
         * the same Localizator that labelled the chart. An unmatched label gives an empty
         * filterId, as in "filterId=&groupId=3".
         */
        private String getFilterId(Comparable comparable) {
            String filterId = "";
            if (localizator.getString(I18NKeys.CORE_COMMON_STATUS_NORMAL).equals(comparable)) {
                filterId = "normal";
            } else if (localizator.getString(I18NKeys.CORE_COMMON_STATUS_ERROR).equals(comparable)) {
                filterId = "error";
            } else if (localizator.getString(I18NKeys.CORE_COMMON_STATUS_WARNING).equals(comparable)) {
                filterId = "warning";
            } else if (localizator.getString(I18NKeys.CORE_COMMON_STATUS_DISCONNECTED).equals(comparable)) {
                filterId = "disconnected";
            }
            return filterId;
        }
    }

    public static class UsageStatusUrlParamsGenerator implements PieURLParamsGenerator {
        private static final String[] DESCRIPTIONS = { "<10K", "10K~100K", "100K~500K", ">500K" };
        private final Long groupId;
        private final String job;
        private final String unit;

        public UsageStatusUrlParamsGenerator(final Long groupId, final String job, final String unit) {
            this.groupId = groupId;
            this.job = job;
            this.unit = unit;
        }

        @Override
        public String getParams(Comparable comparable) {
            // The job and unit strings are appended as given.
            return "filterId=usage" + "&filterParams=" + getFilterParams(comparable) + "&groupId=" + groupId
                    + "&jobType=" + job + "&usageUnit=" + unit;
        }

        /**
         * The section key must equal one of these literal range labels; for example ">500K"
         * becomes "gt500k", and any other key gives an empty filterParams.
         */
        private String getFilterParams(Comparable comparable) {
            String filterParams = "";
            if (DESCRIPTIONS[0].equals(comparable)) {
                filterParams = "lt10k";
            } else if (DESCRIPTIONS[1].equals(comparable)) {
                filterParams = "lt100k";
            } else if (DESCRIPTIONS[2].equals(comparable)) {
                filterParams = "lt500k";
            } else if (DESCRIPTIONS[3].equals(comparable)) {
                filterParams = "gt500k";
            }
            return filterParams;
        }
    }

    public static class CurrentTroublesUrlParamsGenerator implements PieURLParamsGenerator {
        private final Long groupId;
        private final Localizator localizator;

        public CurrentTroublesUrlParamsGenerator(final Long groupId, final Localizator localizator) {
            this.groupId = groupId;
            this.localizator = localizator;
        }

        @Override
        public String getParams(Comparable comparable) {
            return "filterId=error" + "&groupId=" + groupId + "&severity=" + getSeverityLevel(comparable);
        }

        /**
         * The pie label is matched against the localized severity names. An unmatched label leaves
         * the severity parameter empty.
         */
        private String getSeverityLevel(Comparable comparable) {
            String severity = "";
            if (localizator.getString(I18NKeys.CORE_TROUBLE_SEVERITY_CRITICAL).equals(comparable)) {
                severity = "critical";
            } else if (localizator.getString(I18NKeys.CORE_TROUBLE_SEVERITY_WARNING).equals(comparable)) {
                severity = "warning";
            } else if (localizator.getString(I18NKeys.CORE_TROUBLE_SEVERITY_INFORMATION).equals(comparable)) {
                severity = "information";
            }
            return severity;
        }
    }
}
