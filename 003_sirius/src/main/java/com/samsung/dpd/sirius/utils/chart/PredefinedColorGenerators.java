/*
 * Supplies the fixed color schemes that chart builders apply to bars and pie sections. Category
 * generators pick a color by series index, or one color for every bar. Pie generators pick by
 * section index, except the device-status one, which matches the section label against localized
 * status texts. All shared instances are static and hold no per-call state, so one instance serves
 * every chart.
 */
package com.samsung.dpd.sirius.utils.chart;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.builder.chart.CategoryColorGenerator;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieColorGenerator;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;

public class PredefinedColorGenerators {
    /**
     * These single-color generators use the same RGB values that DeviceStatusPieColorGenerator
     * gives to the disconnected and error statuses.
     */
    public static final CategoryColorGenerator DISCONNECTED_DEVICE_STATUS_CATEGORY_COLOR_GENERATOR = new OneColorGenerator(
            new Color(241, 201, 169));
    public static final CategoryColorGenerator ERROR_DEVICE_STATUS_CATEGORY_COLOR_GENERATOR = new OneColorGenerator(
            new Color(201, 169, 241));
    public static final CategoryColorGenerator DEVICE_TONER_STATUS_CATEGORY_COLOR_GENERATOR = new OneColorGenerator(
            new Color(255, 247, 138));
    /**
     * Colors are picked by series index only, so the chart must have at most four series (indices
     * 0 to 3). A higher index throws ArrayIndexOutOfBoundsException.
     */
    public static final CategoryColorGenerator TONER_STATUS_CATEGORY_COLOR_GENERATOR = new CategoryColorGenerator() {
        private final Color[] colors = { new Color(145, 216, 255), new Color(243, 176, 227), new Color(242, 246, 109),
                new Color(202, 202, 202) };

        public Color generateColor(CategoryDataset dataset, int series, int category) {
            return colors[series];
        }
    };
    /**
     * Same lookup as above, for a chart with at most two series (indices 0 and 1).
     */
    public static final CategoryColorGenerator DEVICE_LIFECYCLE_COLOR_GENERATOR = new CategoryColorGenerator() {
        private final Color[] colors = { new Color(217, 241, 169), new Color(241, 201, 169) };

        public Color generateColor(CategoryDataset dataset, int series, int category) {
            return colors[series];
        }
    };

    /**
     * Shared by the default bar generator and as the first section color of the usage pies. The
     * normal device status uses the same RGB values.
     */
    public static final Color TOTAL_USAGE_COLOR = new Color(217, 241, 169);
    public static final CategoryColorGenerator DEFAULT_CATEGORY_COLOR_GENERATOR = new OneColorGenerator(
            TOTAL_USAGE_COLOR);

    /**
     * Picks by section index, so a pie may have at most four sections; section 0 takes
     * TOTAL_USAGE_COLOR.
     */
    public static final PieColorGenerator TOTAL_USAGE_STATUS_PIE_COLOR_GENERATOR = new PieColorGenerator() {
        private final Color[] colors = { TOTAL_USAGE_COLOR, new Color(169, 241, 169), new Color(169, 241, 241),
                new Color(169, 193, 241) };

        public Color generateColor(PieDataset pieDataset, Comparable comparable, int section) {
            return colors[section];
        }
    };

    /**
     * This is the same instance as the total-usage generator, so both pies always color alike.
     */
    public static final PieColorGenerator DETAILED_USAGE_STATUS_PIE_COLOR_GENERATOR = TOTAL_USAGE_STATUS_PIE_COLOR_GENERATOR;

    public static final PieColorGenerator CURRENT_USAGE_STATUS_PIE_COLOR_GENERATOR = new PieColorGenerator() {
        private final Color[] colors = { new Color(177, 169, 241), new Color(225, 169, 241), new Color(241, 169, 208),
                new Color(241, 177, 169) };

        public Color generateColor(PieDataset pieDataset, Comparable comparable, int section) {
            return colors[section];
        }
    };

    /**
     * The static map is filled once, when the class is initialized, and is shared by all
     * instances. Each instance differs only in the Localizator used to turn the map keys into
     * section labels.
     */
    public static class DeviceStatusPieColorGenerator extends EnumPieColorGenerator {
        private static final Map<Enum, Color> MAP = new HashMap<Enum, Color>();

        static {
            MAP.put(I18NKeys.CORE_COMMON_STATUS_NORMAL, new Color(217, 241, 169));
            MAP.put(I18NKeys.CORE_COMMON_STATUS_ERROR, new Color(201, 169, 241));
            MAP.put(I18NKeys.CORE_COMMON_STATUS_WARNING, new Color(241, 169, 184));
            MAP.put(I18NKeys.CORE_COMMON_STATUS_DISCONNECTED, new Color(241, 201, 169));
        }

        public DeviceStatusPieColorGenerator(final Localizator localizator) {
            super(localizator, MAP);
        }


    }

    /**
     * Matches a pie section by text rather than by index, so section order does not matter. The
     * key must be a String, or the cast throws ClassCastException.
     */
    static class EnumPieColorGenerator implements PieColorGenerator {
        private Map<Enum, Color> map;
        private Localizator localizator;

        EnumPieColorGenerator(final Localizator localizator, final Map<Enum, Color> map) {
            this.map = map;
            this.localizator = localizator;
        }

        @Override
        public Color generateColor(PieDataset pieDataset, Comparable comparable, int section) {
            Color color = null;
            String name = (String) comparable;
            for (Map.Entry<Enum, Color> entry : map.entrySet()) {
                // The enum key is localized with the same Localizator that produced the chart
                // labels; for example, the localized normal-status text matches the normal-status
                // color.
                if (name.equals(localizator.getString(entry.getKey()))) {
                    color = entry.getValue();
                    break;
                }
            }
            // This is null when no status text matches the section label.
            return color;
        }
    }

    /**
     * Ignores the dataset and indices and returns the same color for every bar.
     */
    public static class OneColorGenerator implements CategoryColorGenerator {
        private Color color;

        public OneColorGenerator(Color color) {
            this.color = color;
        }

        @Override
        public Color generateColor(CategoryDataset dataset, int series, int category) {
            return color;
        }
    }

}
