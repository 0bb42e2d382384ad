/*
 * Immutable snapshot of one portlet placement; createComparator gives an order by row, then by
 * column.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.Comparator;

/**
 * A portlet placed on a dashboard page, as the page shows it: its instance id, the portlet, its place and whether it is
 * minimized.
 */
public class PortletView {

    public enum CompareCriterion {
        COMPARE_BY_POSITION
    }

    private final long instanceId;
    private final Portlet portlet;
    private final int row;
    private final int column;
    private final boolean minimized;

    /**
     * All fields are set once here and never change.
     */
    public PortletView(long instanceId, Portlet portlet, int row, int column, boolean minimized) {
        this.instanceId = instanceId;
        this.portlet = portlet;
        this.row = row;
        this.column = column;
        this.minimized = minimized;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public Portlet getPortlet() {
        return portlet;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public static Comparator<PortletView> createComparator(CompareCriterion compareCriterion) {
        return new Comparator<PortletView>() {
            @Override
            public int compare(PortletView view1, PortletView view2) {
                // Rows decide first: row 1 column 3 sorts before row 2 column 0 (1 - 2 = -1);
                // within the same row, column 1 sorts before column 3 (1 - 3 = -2).
                return view1.row != view2.row ? view1.row - view2.row : view1.column - view2.column;
            }
        };
    }
}
