/*
 * JAXB-bound mapping that ties a property name to a field name and line number. The line number
 * can be given directly or as a reference to another property. A type string tells CSV and SNMP
 * mappings apart.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "snmp-mapping",
        namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigSopapiMapping implements Serializable {

    private static final long serialVersionUID = -1932050897276597868L;

    /**
     * The two values getType can return unless the XML sets something else.
     */
    public static final String CSV_TYPE = "csv";
    public static final String SNMP_TYPE = "snmp";

    @XmlAttribute(name = "fieldName")
    String fieldName;
    @XmlAttribute(name = "lineNumber")
    Integer lineNumber;
    /**
     * The attribute holds the ID of a BatchConfigProperty elsewhere in the same XML document; JAXB
     * resolves it to that object on unmarshal.
     */
    @XmlIDREF
    @XmlAttribute(name = "lineNumberReference")
    BatchConfigProperty lineNumberReference;
    @XmlAttribute(name = "propertyName")
    String propertyName;
    @XmlAttribute(name = "type")
    String type;

    public String getFieldName() {
        return fieldName;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public BatchConfigProperty getLineNumberReference() {
        return lineNumberReference;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLineNumberReference(BatchConfigProperty lineNumberReference) {
        this.lineNumberReference = lineNumberReference;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getType() {
        // When the type attribute is absent, or set to null through setType, the mapping counts as
        // SNMP.
        if (type != null) {
            return type;
        }
        return SNMP_TYPE;
    }

    public void setType(String type) {
        this.type = type;
    }

}
