package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.report.mvc.GroupChartCommand;

/**
 * The group and size of a consumables status chart
 */
public class ConsumablesStatusCommand extends GroupChartCommand {

    public ConsumablesStatusCommand() {
        super(null, "", null, null);
    }
}
