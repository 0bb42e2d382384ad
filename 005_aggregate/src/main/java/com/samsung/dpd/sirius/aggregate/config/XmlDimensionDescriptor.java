/*
 * JAXB mapping of one dimension element, whose source, target and grouping attributes bind to
 * fields. XmlAggregateConfiguration turns it into a DependencyRule.
 */
package com.samsung.dpd.sirius.aggregate.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "dimension", namespace = "http://www.samsung.com/dpd/aggregates")
public class XmlDimensionDescriptor {

    @XmlAttribute(name = "source")
    private String sourceProperty;
    /**
     * When this is empty, XmlAggregateConfiguration uses the source property as the target.
     */
    @XmlAttribute(name = "target")
    private String targetProperty;
    /**
     * With no name given, the XML attribute takes the field name, grouping. A missing or empty
     * value selects the DEFAULT grouping.
     */
    @XmlAttribute
    private String grouping;

    /**
     * JAXB uses this constructor to create instances while unmarshalling.
     */
    public XmlDimensionDescriptor() {
    }


    public XmlDimensionDescriptor(String sourceProperty, String targetProperty, String grouping) {
        this.sourceProperty = sourceProperty;
        this.targetProperty = targetProperty;
        this.grouping = grouping;
    }

    public String getSourceProperty() {
        return sourceProperty;
    }

    public void setSourceProperty(String sourceProperty) {
        this.sourceProperty = sourceProperty;
    }

    public String getTargetProperty() {
        return targetProperty;
    }

    public void setTargetProperty(String targetProperty) {
        this.targetProperty = targetProperty;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }
}
