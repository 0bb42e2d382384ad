package com.samsung.dpd.sirius.dashboard;

/**
 * Place of a portlet on a dashboard page: row and column of the page's grid.
 */
public class Position {
    private int row;
    private int column;

    public Position() {
        this(0, 0);
    }

    public Position(int row, int column) {
        set(row, column);
    }

    public void set(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public String toString() {
        return "row: " + row + ", column: " + column;
    }
}
