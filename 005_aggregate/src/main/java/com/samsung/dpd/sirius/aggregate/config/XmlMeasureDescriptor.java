/*
 * JAXB binding of one measure element. Its source, target and aggregator attributes are written
 * straight into the three fields, since field access is declared. There are no setters, so only
 * unmarshalling fills them, and a missing attribute leaves its field null.
 */
package com.samsung.dpd.sirius.aggregate.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "measure", namespace = "http://www.samsung.com/dpd/aggregates")
public class XmlMeasureDescriptor {

    @XmlAttribute(name = "source")
    private String sourceProperty;
    @XmlAttribute(name = "target")
    private String targetProperty;
    @XmlAttribute(name = "aggregator")
    private String aggregatorProperty;

    public String getSourceProperty() {
        return sourceProperty;
    }

    public String getTargetProperty() {
        return targetProperty;
    }

    public String getAggregatorProperty() {
        return aggregatorProperty;
    }
}
