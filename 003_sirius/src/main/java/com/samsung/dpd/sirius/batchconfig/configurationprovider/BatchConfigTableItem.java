/*
 * JAXB binding for one column of a table-valued property: its id, display text, CSV header name,
 * value type and view. The CSV uploader matches header against the file headers without regard to
 * case. It then converts each cell in that column with this item's value type.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "table-item",
        namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigTableItem implements Serializable {

    private static final long serialVersionUID = -3974161287140537213L;

    @XmlID
    @XmlAttribute(name = "id")
    String id;

    @XmlAttribute(name = "text")
    String text;

    /**
     * Matched against CSV headers without regard to case, so "IP" in a file matches "ip" here.
     */
    @XmlAttribute(name = "header")
    String header;

    @XmlElement(name = "value",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigValue valueType;

    @XmlElement(name = "view",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigView view;

    /**
     * With no value element, the type defaults to STRING and is stored, so every uploaded cell
     * still gets a conversion check.
     */
    public BatchConfigValue getValueType() {
        if (valueType == null) {
            valueType = new BatchConfigValue(BatchConfigValue.ValueType.STRING);
        }
        return valueType;
    }

    /**
     * With no view element, the view defaults to "textfield" and is stored on the first call.
     */
    public BatchConfigView getView() {
        if (view == null) {
            view = new BatchConfigView("textfield");
        }
        return view;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValueType(BatchConfigValue valueType) {
        this.valueType = valueType;
    }

    public void setView(BatchConfigView view) {
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

}
