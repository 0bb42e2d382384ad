package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A choice of a combobox view: the value set and the text (message key) shown for it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BatchConfigField implements Serializable {

    private static final long serialVersionUID = 3954113745816421763L;

    @XmlAttribute(name = "text")
    String text;

    @XmlAttribute(name = "value")
    String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
