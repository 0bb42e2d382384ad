/*
 * JAXB mapping of one aggregate element. Its attributes give the fact class, the aggregate class
 * and an optional entity name, and its repeated dimension and measure child elements bind straight
 * to fields because access is by field. XmlAggregateConfiguration reads it through the getters.
 */
package com.samsung.dpd.sirius.aggregate.config;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "aggregate", namespace = "http://www.samsung.com/dpd/aggregates")
public class XmlAggregateDescriptor {

    @XmlAttribute(name = "fact")
    private String factClassName;

    @XmlAttribute(name = "aggregate")
    private String aggregateClassName;

    @XmlAttribute(name = "entity-name", required = false)
    private String entityName;

    @XmlElement(name = "dimension", namespace = "http://www.samsung.com/dpd/aggregates")
    private List<XmlDimensionDescriptor> dimensions;

    @XmlElement(name = "measure", namespace = "http://www.samsung.com/dpd/aggregates")
    private List<XmlMeasureDescriptor> measures;

    /**
     * Dimensions and measures are returned as read-only views, so callers cannot change the
     * unmarshalled lists.
     */
    public List<XmlDimensionDescriptor> getDimensions() {
        return Collections.unmodifiableList(dimensions);
    }

    public List<XmlMeasureDescriptor> getMeasures() {
        return Collections.unmodifiableList(measures);
    }

    public String getFactClassName() {
        return factClassName;
    }

    public String getAggregateClassName() {
        return aggregateClassName;
    }

    public String getEntityName() {
        return entityName;
    }
}
