package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for applicationStatus.
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 *
 * <pre>
 * &lt;simpleType name="applicationStatus">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="INSTALLING"/>
 *     &lt;enumeration value="UPDATING"/>
 *     &lt;enumeration value="REMOVING"/>
 *     &lt;enumeration value="DISABLED"/>
 *     &lt;enumeration value="ENABLED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "applicationStatus")
@XmlEnum
public enum ApplicationStatus {

    UNKNOWN,
    INSTALLING,
    UPDATING,
    REMOVING,
    DISABLED,
    ENABLED;

    /**
     * The XML text is the constant's name, so renaming a constant changes the value written and
     * the value accepted.
     */
    public String value() {
        return name();
    }

    /**
     * This is case-sensitive Enum.valueOf. Unknown text throws IllegalArgumentException and null
     * throws NullPointerException.
     */
    public static ApplicationStatus fromValue(String v) {
        return valueOf(v);
    }

}
