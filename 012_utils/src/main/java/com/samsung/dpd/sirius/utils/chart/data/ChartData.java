package com.samsung.dpd.sirius.utils.chart.data;

/**
 * One value of a chart: the series (row key), the category (column key) and the value.
 */
public class ChartData {

    private final String rowKey;
    private final String columnKey;
    private final Long value;

    public ChartData(String columnKey, Long value) {
        this(null, columnKey, value);
    }

    /** a count, as the trouble repository gives it */
    public ChartData(String columnKey, long value) {
        this(null, columnKey, Long.valueOf(value));
    }

    public ChartData(String rowKey, String columnKey, Long value) {
        this.rowKey = rowKey;
        this.columnKey = columnKey;
        this.value = value;
    }

    public String getRowKey() {
        return rowKey;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public Long getValue() {
        return value;
    }
}
