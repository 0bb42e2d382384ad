package com.samsung.dpd.sirius.dashboard.mvc;

/**
 * The new place (row and column, both to be given) or minimized state of a portlet of the dashboard.
 */
public class ChangeDashboardPortletLayoutCommand extends DashboardPortletIndexCommand {

    private boolean minimized;
    private Integer row;
    private Integer column;

    public boolean getMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isRowSet() {
        return row != null;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isColumnSet() {
        return column != null;
    }

    @Override
    public String toString() {
        return super.toString() + ", minimized: " + minimized + ", row: " + row + ", column: " + column;
    }
}
