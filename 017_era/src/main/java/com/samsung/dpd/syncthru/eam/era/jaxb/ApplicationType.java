package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for applicationType.
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 *
 * <pre>
 * &lt;simpleType name="applicationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SYSTEM"/>
 *     &lt;enumeration value="PLATFORM"/>
 *     &lt;enumeration value="CUSTOM"/>
 *     &lt;enumeration value="UNKNOWN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "applicationType")
@XmlEnum
public enum ApplicationType {

    SYSTEM,
    PLATFORM,
    CUSTOM,
    UNKNOWN;

    /**
     * The XML text is exactly the constant name, so renaming a constant changes the serialized
     * form.
     */
    public String value() {
        return name();
    }

    /**
     * Enum.valueOf is case-sensitive. Unknown text throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static ApplicationType fromValue(String v) {
        return valueOf(v);
    }

}
