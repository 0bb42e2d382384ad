/*
 * Chart request command for toner life cycle details that adds optional chart width and height to
 * the consumables command. The chart type is fixed: bar is always reported and pie never, and
 * setting a type has no effect.
 */
package com.samsung.dpd.sirius.report.consumables.mvc;

import com.samsung.dpd.sirius.report.analysis.mvc.GroupAnalysisSizeable;
import com.samsung.dpd.sirius.report.mvc.ChartChooseableCommand;

public class TonerLifeCycleDetailsChartCommand extends ConsumablesReportCommand implements GroupAnalysisSizeable,
        ChartChooseableCommand {
    private Integer width;
    private Integer height;

    /**
     * Both dimensions start as null until a setter assigns them.
     */
    public TonerLifeCycleDetailsChartCommand() {
        setWidth(null);
        setHeight(null);
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public void setWidth(Integer width) {
        this.width = width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    @Override
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * No chart type is stored: this getter returns null and the setter below discards its
     * argument, so callers see only the fixed bar and pie flags.
     */
    @Override
    public Integer getChartType() {
        return null;
    }

    @Override
    public void setChartType(Integer chartType) {
    }

    @Override
    public boolean isChartTypeBar() {
        return true;
    }

    @Override
    public boolean isChartTypePie() {
        return false;
    }

    @Override
    protected StringBuffer append(StringBuffer buff) {
        super.append(buff);
        buff.append(", width: ").append(width);
        buff.append(", height: ").append(height);
        return buff;
    }
}
