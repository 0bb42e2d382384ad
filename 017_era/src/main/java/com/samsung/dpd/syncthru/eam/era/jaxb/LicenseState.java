package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for licenseState.
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 *
 * <pre>
 * &lt;simpleType name="licenseState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="INSTALLED"/>
 *     &lt;enumeration value="ACTIVATED"/>
 *     &lt;enumeration value="DISABLED"/>
 *     &lt;enumeration value="UNINSTALLED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "licenseState")
@XmlEnum
public enum LicenseState {

    UNKNOWN,
    INSTALLED,
    ACTIVATED,
    DISABLED,
    UNINSTALLED;

    /**
     * The XML text equals the constant name. Renaming a constant changes what is read and written.
     */
    public String value() {
        return name();
    }

    /**
     * Enum.valueOf matches case-sensitively. Unknown text throws IllegalArgumentException and null
     * throws NullPointerException.
     */
    public static LicenseState fromValue(String v) {
        return valueOf(v);
    }

}
