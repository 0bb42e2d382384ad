/*
 * Links a source property path on the fact to a target property on the aggregate, with a grouping
 * that maps each source value before it is set. The source path may contain dots and pass through
 * a collection, which FactAggregatorImplementation expands into one aggregate per element.
 */
package com.samsung.dpd.sirius.aggregate;

import com.samsung.dpd.sirius.aggregate.grouping.DependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.EqualDependencyGrouping;

public class DependencyRule {

    private String sourceField;
    private String targetField;
    private DependencyGrouping mapper;

    public DependencyRule(String sourceField, String targetField, DependencyGrouping mapper) {
        this.sourceField = sourceField;
        this.targetField = targetField;
        this.mapper = mapper;
    }

    public DependencyRule(String sourceField, String targetField) {
        this.sourceField = sourceField;
        this.targetField = targetField;
        // The two-argument form uses EqualDependencyGrouping, the grouping the XML configuration
        // calls DEFAULT.
        this.mapper = new EqualDependencyGrouping();
    }

    public String getSourceField() {
        return sourceField;
    }

    public String getTargetField() {
        return targetField;
    }

    public DependencyGrouping getMapper() {
        return mapper;
    }
}
