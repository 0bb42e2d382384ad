/*
 * JAXB root element aggregation, which holds the aggregate elements of one configuration resource
 * in document order.
 */
package com.samsung.dpd.sirius.aggregate.config;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "aggregation", namespace = "http://www.samsung.com/dpd/aggregates")
public class XmlAggregateDescriptors  {

    @XmlElement(name = "aggregate", namespace = "http://www.samsung.com/dpd/aggregates")
    List<XmlAggregateDescriptor> aggregates;

    /**
     * JAXB uses the no-argument constructor when it unmarshals. The list constructor lets code
     * build the tree directly, and with field access JAXB fills the aggregates field itself.
     */
    public XmlAggregateDescriptors() {
    }

    public XmlAggregateDescriptors(List<XmlAggregateDescriptor> aggregateDescriptors) {
        this.aggregates = aggregateDescriptors;
    }

    public List<XmlAggregateDescriptor> getAggregates() {
        return aggregates;
    }

    public void setAggregates(List<XmlAggregateDescriptor> aggregates) {
        this.aggregates = aggregates;
    }
}
