/*
 * Converts a usage status command into the query parameters and the pie chart builder used by the
 * inherited chart generation. The command carries color device and job type as strings, where the
 * literal "null" means no filter. getParameters turns these strings into typed values.
 * getChartBuilder sets up a pie whose slices link to the detailed current usage analysis page,
 * with the same group, job type and unit. The title appends every active filter in brackets.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.mvc.AbstractChartGenerator;
import com.samsung.dpd.sirius.report.usage.aggregate.portlet.UsageStatusParameters;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PieURLGeneratorImpl;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.PredefinedToolTipGenerators;
import com.samsung.dpd.sirius.utils.chart.PredefinedURLParamsGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieSectionLabelGeneratorToolTipImpl;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;
import com.samsung.dpd.sopapi.attributes.Counter;

public class UsageStatusChartGenerator
        extends AbstractChartGenerator<UsageStatusCommand, UsageStatusParameters> {

    public UsageStatusChartGenerator(
            ChartDataBuilder<UsageStatusParameters> chartDataBuilder,
            ChartMapBuilder chartMapBuilder) {
        super(chartDataBuilder, chartMapBuilder);
    }

    @Override
    protected UsageStatusParameters getParameters(final UsageStatusCommand command) {
        // The text "null" becomes a null filter. Boolean.parseBoolean yields true only for "true"
        // in any case. Both valueOf calls throw IllegalArgumentException for names outside their
        // enum, and UsageUnit.valueOf throws NullPointerException when the unit is null.
        return new UsageStatusParameters(command.getGroupId(),
                command.getColorDevice().equals("null") ? null : Boolean.parseBoolean(command.getColorDevice()),
                command.getJobType().equals("null") ? null : Counter.JobType.valueOf(command.getJobType()),
                DetailedUsageHistoryReportCommand.UsageUnit.valueOf(command.getUnit()));
    }


    @Override
    protected ChartBuilder getChartBuilder(UsageStatusCommand command, Localizator localizator, int width) {
        // The drill-down URLs get the raw command strings, so the linked page receives the same
        // filters as the chart.
        PredefinedURLParamsGenerators.UsageStatusUrlParamsGenerator urlParamsGenerator =
                new PredefinedURLParamsGenerators.UsageStatusUrlParamsGenerator(command.getGroupId(),
                        command.getJobType(), command.getUnit());

        // Section labels reuse the device status tooltip text, and each slice links to the
        // detailed current usage analysis page.
        ChartBuilder chartbuilder = ChartBuilderFactory.createPieChartBuilder(makeTitle(command, localizator),
                new PieSectionLabelGeneratorToolTipImpl(new PredefinedToolTipGenerators.DeviceStatusPieTooltipGenerator(
                        localizator)), null,
                PredefinedColorGenerators.TOTAL_USAGE_STATUS_PIE_COLOR_GENERATOR,
                new PieURLGeneratorImpl(
                        "/core/analysis/usage/detailedusagecurrentanalysis.html", urlParamsGenerator));
        // Localized text for the builder to show when there is no data.
        chartbuilder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));
        return chartbuilder;
    }

    /**
     * Builds the portlet title plus a bracketed, comma-joined list of filters. For example,
     * colorDevice "true", jobType "PRINT" and unit "SHEETS" give "<title> (<color>, <print>,
     * <sheets>)". With no filters the title stands alone.
     */
    private String makeTitle(UsageStatusCommand command, Localizator localizator) {
        String header = localizator.getString(I18NKeys.CORE_DS_USAGE_STATUS_PORTLET);
        String additionalHeader = null;

        if (!command.getColorDevice().equals("null")) {
            additionalHeader = getColorDeviceString(command.getColorDevice(), localizator);
        }

        if (!command.getJobType().equals("null")) {
            additionalHeader = (additionalHeader != null ? additionalHeader + ", " : "") +
                    getJobTypeString(command.getJobType(), localizator);
        }


        // Unlike the two checks above, the unit is tested against null, not against the text
        // "null".
        if (command.getUnit() != null) {
            additionalHeader = (additionalHeader != null ? additionalHeader + ", " : "") +
                    getUnitString(command.getUnit(), localizator);
        }

        if (additionalHeader != null) {
            header += " (" + additionalHeader + ")";
        }

        return header;
    }

    private String getColorDeviceString(String colorDevices, Localizator localizator) {
        // Any value other than exactly "true" selects the mono label.
        return colorDevices.equals("true") ? localizator.getString(I18NKeys.CORE_REPORT_DETAILED_USAGE_COLOR) :
                localizator.getString(I18NKeys.CORE_REPORT_DETAILED_USAGE_MONO);
    }

    private String getJobTypeString(String jobType, Localizator localizator) {
        // Names outside the six listed job types yield an empty segment in the title.
        String header = "";
        if (jobType.equals("PRINT")) {
            header = localizator.getString("CORE_REPORT_DETAILED_USAGE_PRINT");
        } else if (jobType.equals("FAX_IN")) {
            header = localizator.getString("CORE_REPORT_DETAILED_USAGE_FAX_IN");
        } else if (jobType.equals("FAX_OUT")) {
            header = localizator.getString("CORE_REPORT_DETAILED_USAGE_FAX_OUT");
        } else if (jobType.equals("COPY")) {
            header = localizator.getString("CORE_REPORT_DETAILED_USAGE_COPY");
        } else if (jobType.equals("REPORT")) {
            header = localizator.getString("CORE_REPORT_DETAILED_USAGE_REPORT");
        } else if (jobType.equals("SCAN")) {
            header = localizator.getString("CORE_REPORT_DETAILED_USAGE_SCAN");
        }
        return header;
    }

    private String getUnitString(String unit, Localizator localizator) {
        // Only IMPRESSIONS and SHEETS are mapped; any other unit yields an empty segment.
        String header = "";
        if (unit.equals("IMPRESSIONS")) {
            header = localizator.getString("CORE_REPORT_COUNTER_UNIT_IMPRESSIONS");
        } else if (unit.equals("SHEETS")) {
            header = localizator.getString("CORE_REPORT_COUNTER_UNIT_SHEETS");
        }
        return header;
    }
}
