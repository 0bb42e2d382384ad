package com.samsung.dpd.syncthru.eam.era.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for errorCode.
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 *
 * <pre>
 * &lt;simpleType name="errorCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="E100"/>
 *     &lt;enumeration value="E101"/>
 *     &lt;enumeration value="E102"/>
 *     &lt;enumeration value="E103"/>
 *     &lt;enumeration value="E104"/>
 *     &lt;enumeration value="E105"/>
 *     &lt;enumeration value="E106"/>
 *     &lt;enumeration value="E107"/>
 *     &lt;enumeration value="E108"/>
 *     &lt;enumeration value="E109"/>
 *     &lt;enumeration value="E110"/>
 *     &lt;enumeration value="E111"/>
 *     &lt;enumeration value="E112"/>
 *     &lt;enumeration value="E121"/>
 *     &lt;enumeration value="E122"/>
 *     &lt;enumeration value="E123"/>
 *     &lt;enumeration value="E124"/>
 *     &lt;enumeration value="E125"/>
 *     &lt;enumeration value="E200"/>
 *     &lt;enumeration value="E201"/>
 *     &lt;enumeration value="E202"/>
 *     &lt;enumeration value="E203"/>
 *     &lt;enumeration value="E204"/>
 *     &lt;enumeration value="E205"/>
 *     &lt;enumeration value="E206"/>
 *     &lt;enumeration value="E207"/>
 *     &lt;enumeration value="E208"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "errorCode")
@XmlEnum
public enum ErrorCode {

    @XmlEnumValue("E100")
    E_100("E100"),
    @XmlEnumValue("E101")
    E_101("E101"),
    @XmlEnumValue("E102")
    E_102("E102"),
    @XmlEnumValue("E103")
    E_103("E103"),
    @XmlEnumValue("E104")
    E_104("E104"),
    @XmlEnumValue("E105")
    E_105("E105"),
    @XmlEnumValue("E106")
    E_106("E106"),
    @XmlEnumValue("E107")
    E_107("E107"),
    @XmlEnumValue("E108")
    E_108("E108"),
    @XmlEnumValue("E109")
    E_109("E109"),
    @XmlEnumValue("E110")
    E_110("E110"),
    @XmlEnumValue("E111")
    E_111("E111"),
    @XmlEnumValue("E112")
    E_112("E112"),
    /**
     * The codes are not contiguous. E113 to E120 and E126 to E199 have no constant, so fromValue
     * rejects them.
     */
    @XmlEnumValue("E121")
    E_121("E121"),
    @XmlEnumValue("E122")
    E_122("E122"),
    @XmlEnumValue("E123")
    E_123("E123"),
    @XmlEnumValue("E124")
    E_124("E124"),
    @XmlEnumValue("E125")
    E_125("E125"),
    @XmlEnumValue("E200")
    E_200("E200"),
    @XmlEnumValue("E201")
    E_201("E201"),
    @XmlEnumValue("E202")
    E_202("E202"),
    @XmlEnumValue("E203")
    E_203("E203"),
    @XmlEnumValue("E204")
    E_204("E204"),
    @XmlEnumValue("E205")
    E_205("E205"),
    @XmlEnumValue("E206")
    E_206("E206"),
    @XmlEnumValue("E207")
    E_207("E207"),
    @XmlEnumValue("E208")
    E_208("E208");
    private final String value;

    ErrorCode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * This is a linear scan of the 27 constants with exact, case-sensitive matching. Unknown text,
     * and also null, throws IllegalArgumentException carrying the input as the message.
     */
    public static ErrorCode fromValue(String v) {
        for (ErrorCode c : ErrorCode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
