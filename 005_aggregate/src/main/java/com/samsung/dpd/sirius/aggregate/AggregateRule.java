package com.samsung.dpd.sirius.aggregate;

/**
 * A measure of an aggregate: the fact property copied to the aggregate property and how values of the same aggregate
 * are combined.
 */
public class AggregateRule {

    public enum AggregateOperation {
        SUM,
        CUMULATIVE_SUM,
        SUBSTRACT,
        LAST,
        MAXIMUM
    }

    private String sourceField;
    private String targetField;
    private AggregateOperation aggregator = AggregateOperation.SUM;

    public AggregateRule(String sourceField, String targetField) {
        this.sourceField = sourceField;
        this.targetField = targetField;
    }

    public String getSourceField() {
        return sourceField;
    }

    public String getTargetField() {
        return targetField;
    }

    public AggregateOperation getAggregator() {
        return aggregator;
    }

    public void setAggregator(AggregateOperation aggregator) {
        this.aggregator = aggregator;
    }
}
