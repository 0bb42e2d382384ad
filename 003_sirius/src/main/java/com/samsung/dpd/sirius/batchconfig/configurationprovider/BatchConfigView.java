/*
 * JAXB-bound description of how one configuration item is displayed. It holds a type attribute,
 * which the constants below list values for, a list of field elements, and optional true and false
 * child elements, all in the same namespace. The class only stores and returns what the
 * unmarshaller or the setters put in.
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
@XmlRootElement(name = "view", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigView implements Serializable {

    private static final long serialVersionUID = -7645255191876502302L;
    /**
     * Known values for the type attribute; setType and the unmarshaller do not check against them.
     */
    public static final String TEXT_FIELD_TYPE = "textfield";
    public static final String CHECKBOX_TYPE = "checkbox";
    public static final String COMBOBOX_TYPE = "combobox";
    public static final String TEXTAREA_TYPE = "textarea";
    public static final String HIDDEN_TYPE = "hidden";
    public static final String ACTION_TYPE = "action";
    /**
     * The XML elements named false and true are bound to falseValue and trueValue.
     */
    @XmlElement(name = "false", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigFalse falseValue;
    @XmlElement(name = "field", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    List<BatchConfigField> fields;
    @XmlElement(name = "true", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigTrue trueValue;
    @XmlAttribute(name = "type")
    String type;

    /**
     * Has no annotation, but under field access JAXB binds it too, as an element named viewText.
     * No getter or setter reaches it.
     */
    String viewText;

    public BatchConfigView() {
    }

    public BatchConfigView(String viewType) {
        this.type = viewType;
    }

    /**
     * @return the trueValue
     */
    public BatchConfigTrue getTrueValue() {
        return trueValue;
    }

    /**
     * @return the falseValue
     */
    public BatchConfigFalse getFalseValue() {
        return falseValue;
    }

    /**
     * @return the fields
     */
    public List<BatchConfigField> getFields() {
        return fields;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param fields the fields to set
     */
    public void setFields(List<BatchConfigField> fields) {
        this.fields = fields;
    }

    /**
     * @param falseValue the falseValue to set
     */
    public void setFalseValue(BatchConfigFalse falseValue) {
        this.falseValue = falseValue;
    }

    /**
     * @param trueValue the trueValue to set
     */
    public void setTrueValue(BatchConfigTrue trueValue) {
        this.trueValue = trueValue;
    }

    /**
     * @param viewType the type to set
     */
    public void setType(String viewType) {
        this.type = viewType;
    }
}
