/*
 * Binds the Era error element through JAXB: field access maps code and description as child
 * elements in that order, and the accessors only read and write those fields.
 */
package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class of the Era <code>error</code> element: an error code and its description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "description"})
@XmlRootElement(name = "error")
public class EraError {

    // Bound by field access, so unmarshalling sets the fields without calling the setters.
    protected ErrorCode code;
    protected String description;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode value) {
        this.code = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }
}
