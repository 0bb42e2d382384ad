/*
 * Adds the chart's width and height to the lifecycle settings, so one object carries the group,
 * period, paging, sort and size of the chart request.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc;

import com.samsung.dpd.sirius.report.mvc.SizeableCommand;

/**
 * The lifecycle chart of a group: its settings and the chart size
 */
public class LifecycleGraphCommand extends LifecycleCommand implements SizeableCommand {
    /**
     * Both are null until set, because no default size is given.
     */
    private Integer width;
    private Integer height;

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
}
