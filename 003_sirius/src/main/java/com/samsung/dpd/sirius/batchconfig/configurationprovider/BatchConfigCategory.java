/*
 * JAXB binding for a category element: the sections nested in it and its display text attribute.
 * Each section read from XML points back to its category through its own afterUnmarshal callback.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "category",
        namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigCategory implements Serializable {

    private static final long serialVersionUID = -6536158839756415167L;

    @XmlElement(
            name = "section",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    private List<BatchConfigSection> sections;

    /**
     * Package-private and without a setter, so only JAXB or classes in this package assign it.
     */
    @XmlAttribute(name = "text")
    String text;

    public List<BatchConfigSection> getSections() {
        return sections;
    }

    public String getText() {
        return text;
    }
}
