/*
 * Base for chart generators over aggregate consumables data. It turns each toner life cycle chart
 * command into AggregateReportParams and gives subclasses a shared chart-title helper. Both
 * methods are final, so subclasses supply only the remaining chart logic of the generic generator.
 */
package com.samsung.dpd.sirius.report.consumables.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.AggregateReportParams;
import com.samsung.dpd.sirius.report.mvc.AbstractChartGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.builder.map.ChartMapBuilder;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

public abstract class AbstractAggregateConsumablesReportChartGenerator extends
        AbstractChartGenerator<TonerLifeCycleDetailsChartCommand, AggregateReportParams> {

    public AbstractAggregateConsumablesReportChartGenerator(ChartDataBuilder<AggregateReportParams> chartDataBuilder,
            ChartMapBuilder chartMapBuilder) {
        super(chartDataBuilder, chartMapBuilder);
    }

    @Override
    protected final AggregateReportParams getParameters(TonerLifeCycleDetailsChartCommand command) {
        // Copies the group id, toner type and period from the command into the parameters in that
        // constructor order.
        return new AggregateReportParams(command.getGroupId(), command.getTonerType(), command.getPeriod());
    }

    /**
     * Returns an empty title when the toner type is ALL. Otherwise it returns the localized
     * toner-type label, then ': ', then the localized name of the chosen type. A null toner type
     * makes the equals call throw.
     */
    protected final String makeTitle(TonerLifeCycleDetailsChartCommand command, Localizator i18n) {
        return command.getTonerType().equals(TonerType.ALL) ? "" : i18n.getString(I18NKeys.CORE_TONER_TYPE) + ": "
                + i18n.getString(ConsumablesMisc.getTonerTypeStringId(command.getTonerType()));
    }
}
