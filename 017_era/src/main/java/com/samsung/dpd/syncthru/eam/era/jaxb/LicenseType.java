package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for licenseType.
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 *
 * <pre>
 * &lt;simpleType name="licenseType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="BUILTINTRIAL"/>
 *     &lt;enumeration value="ENABLE"/>
 *     &lt;enumeration value="DISABLE"/>
 *     &lt;enumeration value="TRIAL"/>
 *     &lt;enumeration value="DEMO"/>
 *     &lt;enumeration value="CHARGED"/>
 *     &lt;enumeration value="NONCOMMERCIAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "licenseType")
@XmlEnum
public enum LicenseType {

    UNKNOWN,
    BUILTINTRIAL,
    ENABLE,
    DISABLE,
    TRIAL,
    DEMO,
    CHARGED,
    NONCOMMERCIAL;

    /**
     * The XML text is the constant name itself. Adding, removing or renaming a constant changes
     * which license types can be read or written.
     */
    public String value() {
        return name();
    }

    /**
     * Enum.valueOf requires an exact, case-sensitive match. Unknown text throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static LicenseType fromValue(String v) {
        return valueOf(v);
    }

}
