/*
 * Holds, with no setters, a fact class, the aggregate class built from it, the dependency rules
 * that set the aggregate's dimension properties and the aggregate rules that copy measure
 * properties. FactAggregatorImplementation indexes descriptors by fact class name and passes the
 * matching descriptor to storage with each aggregate it saves.
 */
package com.samsung.dpd.sirius.aggregate;

import java.util.List;

public class AggregateDescriptor {

    private Class factClass;
    private Class aggregateClass;
    /**
     * Both rule lists are kept as passed, not copied.
     */
    private List<DependencyRule> dependencyRules;
    private List<AggregateRule> aggregateRules;
    private String entityName;

    public AggregateDescriptor(Class aggregateClass, String entityName, Class factClass, List<DependencyRule> dependencyRules,
                               List<AggregateRule> aggregateRules) {

        this.aggregateClass = aggregateClass;
        this.factClass = factClass;
        this.dependencyRules = dependencyRules;
        this.aggregateRules = aggregateRules;
        this.entityName = entityName;
    }

    public AggregateDescriptor(Class aggregateClass, Class factClass, List<DependencyRule> dependencyRules,
                               List<AggregateRule> aggregateRules) {

        this.aggregateClass = aggregateClass;
        this.factClass = factClass;
        this.dependencyRules = dependencyRules;
        this.aggregateRules = aggregateRules;
        // With this constructor, getEntityName returns null, the same as an XML aggregate element
        // without an entity-name attribute.
        this.entityName = null;
    }

    public Class getAggregateClass() {
        return aggregateClass;
    }

    public Class getFactClass() {
        return factClass;
    }

    public List<DependencyRule> getDependencyRules() {
        return dependencyRules;
    }

    public List<AggregateRule> getAggregateRules() {
        return aggregateRules;
    }

    public String getEntityName() {
        return entityName;
    }
}
