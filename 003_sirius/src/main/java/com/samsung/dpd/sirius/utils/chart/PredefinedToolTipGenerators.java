/*
 * Supplies tooltip text for category and pie charts. The category tooltips pair a localized label,
 * chosen by category index, with the cell value truncated to a whole number. The device-status pie
 * tooltip formats the section label with a localized device-count pattern.
 */
package com.samsung.dpd.sirius.utils.chart;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.utils.Localizator;

import java.text.MessageFormat;

import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;

public class PredefinedToolTipGenerators {

    /**
     * The constructor throws so that even a reflective call cannot create an instance of this
     * holder class.
     */
    private PredefinedToolTipGenerators() {
        throw new AssertionError();
    }

    public static class TonerStatusCategoryToolTipGenerator implements CategoryToolTipGenerator {
        private static final Enum[] TONER_STATUSES = {I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS_NORMAL,
                I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS_LOW,
                I18NKeys.CORE_ANALYSIS_CATEGORY_CURRENT_TONER_STATUS_EMPTY};
        private final Localizator localizator;


        public TonerStatusCategoryToolTipGenerator(final Localizator localizator) {
            this.localizator = localizator;
        }

        @Override
        public String generateToolTip(CategoryDataset categoryDataset, int series, int category) {
            // Category index 0 to 2 selects the normal, low or empty label; a higher index puts
            // the text "null" in the label position. For example, category 1 with value 12.0 gives
            // "<low label>: (12)".
            return (category < TONER_STATUSES.length ? localizator.getString(TONER_STATUSES[category]) : null)
                    + ": ("
                    + NumberCategoryToolTipGenerator.getInstance().generateToolTip(categoryDataset, series,
                    category) + ")";
        }
    }

    public static class NumberCategoryToolTipGenerator implements CategoryToolTipGenerator {
        private static final CategoryToolTipGenerator instance = new NumberCategoryToolTipGenerator();

        private NumberCategoryToolTipGenerator() {
        }

        @Override
        public String generateToolTip(CategoryDataset categoryDataset, int series, int category) {
            // longValue drops the fractional part, so 12.7 shows as "12". The cell value must not
            // be null.
            return String.valueOf(categoryDataset.getValue(series, category).longValue());
        }

        public static CategoryToolTipGenerator getInstance() {
            return instance;
        }
    }

    public static class TimePeriodCategoryTooltipGenerator implements CategoryToolTipGenerator {
        /**
         * Category indices 0 to 3 map to these four period labels in this order. The tooltip is
         * built the same way as the toner one, using the shared number generator for the count.
         */
        private static final Enum[] TIME_PERIODS = {I18NKeys.CORE_DS_LESS_1_WEEK_SHORT,
                I18NKeys.CORE_DS_LESS_2_WEEK_SHORT, I18NKeys.CORE_DS_2WEEK_MONTH_SHORT,
                I18NKeys.CORE_DS_MORE_MONTH_SHORT};
        private final Localizator localizator;

        public TimePeriodCategoryTooltipGenerator(final Localizator localizator) {
            this.localizator = localizator;
        }

        @Override
        public String generateToolTip(CategoryDataset categoryDataset, int series, int category) {
            return (category < TIME_PERIODS.length ? localizator.getString(TIME_PERIODS[category]) : null)
                    + ": ("
                    + NumberCategoryToolTipGenerator.getInstance().generateToolTip(categoryDataset, series,
                    category) + ")";
        }
    }

    public static class DeviceStatusPieTooltipGenerator implements PieToolTipGenerator {
        private Localizator localizator;

        public DeviceStatusPieTooltipGenerator(final Localizator localizator) {
            this.localizator = localizator;
        }

        private String makeDescripton(String statusText, int devices) {
            // MessageFormat passes the count as argument 0 of the localized pattern and formats
            // numbers with the default locale. For a section labelled "Error" with 5 devices, the
            // tooltip is "Error (" plus the formatted pattern plus ")".
            return String.format("%s (%s)", statusText, MessageFormat.format(
                    localizator.getString(I18NKeys.CORE_DS_FORMAT_DEVICES), devices));
        }

        @Override
        public String generateToolTip(PieDataset dataset, Comparable key) {
            // The pie key must be a String label, and intValue drops any fractional part of the
            // value.
            return makeDescripton((String) key, dataset.getValue(key).intValue());
        }
    }
}
