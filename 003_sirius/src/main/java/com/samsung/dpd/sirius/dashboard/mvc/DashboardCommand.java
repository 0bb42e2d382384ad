/*
 * Request bean carrying a line id and a column id; both stay 0 when not bound.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

public class DashboardCommand {

    private long lineId;
    private long columnId;

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

}
