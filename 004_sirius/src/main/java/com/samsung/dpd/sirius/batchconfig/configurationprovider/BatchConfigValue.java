/*
 * Describes one configurable value as read from XML through JAXB field binding, and checks a raw
 * string against it. convertStringToValue first applies the nullable rule, then dispatches on
 * type. String-like kinds get a shared max-length check followed by a kind-specific full-match
 * pattern, ENUM resolves a constant of the named class, and NUMBER parses an int within optional
 * bounds. Each outcome is a BatchConfigVerificationResult whose flag says pass or fail. Its
 * payload is the converted value on success, or an error key or message on failure. The import and
 * export code use it to decide which cells are kept.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import com.samsung.dpd.sirius.I18NKeys;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "property", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigValue implements Serializable {

    private static final Logger logger = Logger.getLogger(BatchConfigValue.class.getName());
    private static final long serialVersionUID = 4952581177934838381L;
    public static final String REGEX_EMAIL = "^([\\w]+)([-.!#$%&'*+/=?^`{|}~][\\w]+)*@([\\w-]+\\.){1,5}([A-Za-z]){2,4}$";
    public static final String REGEX_HOSTNAME = "^[a-zA-Z0-9]([-a-zA-Z0-9]{0,62}[a-zA-Z0-9]){0,1}([.][a-zA-Z]([-a-zA-Z0-9]{0,62}[a-zA-Z0-9]){0,1}){0,}$";
    /**
     * Only digits, plus signs and whitespace, up to 20 characters; used by FAXNUMBER.
     */
    public static final String REGEX_FAXNUMBER = "^[\\d\\+\\s]{0,20}$";
    /**
     * Up to five digits, hyphens, asterisks or hash signs; used by FAXPREFIX.
     */
    public static final String REGEX_FAXPREFIX = "^[\\d\\-\\*#]{0,5}$";
    public static final String REGEX_FAXMACHINEID = "^[a-zA-Z0-9-+,.\\'/*#&@\\s]{0,20}$";
    /**
     * Fully qualified name of the enum class that the ENUM type resolves values against with
     * Class.forName.
     */
    @XmlAttribute(name = "class")
    String className;
    /**
     * Inclusive bounds used only by the NUMBER type; either may be null to leave that side open.
     */
    @XmlAttribute(name = "max")
    Integer maxBoundary;
    /**
     * Maximum character count checked for the string-like types before their pattern; null means
     * no limit.
     */
    @XmlAttribute(name = "max-length")
    Integer maxLength;
    @XmlAttribute(name = "min")
    Integer minBoundary;
    /**
     * Null is treated as true: only an explicit false makes convertStringToValue reject a null
     * value, which matches the default returned by getNullable.
     */
    @XmlAttribute(name = "nullable")
    Boolean nullable;
    @XmlAttribute(name = "type")
    ValueType type;
    @XmlAttribute(name = "capacity")
    Integer capacity;
    @XmlType(name = "type")
    @XmlEnum
    public static enum ValueType {

        @XmlEnumValue("string")
        STRING,
        @XmlEnumValue("enum")
        ENUM,
        @XmlEnumValue("email")
        EMAIL,
        @XmlEnumValue("number")
        NUMBER,
        @XmlEnumValue("password")
        PASSWORD,
        @XmlEnumValue("hostname")
        HOSTNAME,
        @XmlEnumValue("faxnumber")
        FAXNUMBER,
        @XmlEnumValue("faxprefix")
        FAXPREFIX,
        @XmlEnumValue("table")
        TABLE,
        @XmlEnumValue("faxMachineId")
        FAXMACHINEID,
        @XmlEnumValue("addressbook")
        ADDRESSBOOK
    }

    public BatchConfigValue() {
    }

    public BatchConfigValue(ValueType valueType) {
        this.type = valueType;
    }

    /**
     * Pattern.matches compiles the expression on each call and requires the entire value to match.
     * On success the payload is the value itself; on failure it is the given error key or message,
     * which callers read back as the reason.
     */
    private BatchConfigVerificationResult getBcvResult(String regularExpr, String value, String errorI18NKey) {
        if (Pattern.matches(regularExpr, value)) {
            return new BatchConfigVerificationResult(true, value);
        } else {
            return new BatchConfigVerificationResult(false, errorI18NKey);
        }
    }

    public BatchConfigVerificationResult convertStringToValue(String value) throws BatchConfigVerificationException {

        // A null input with nullable explicitly false fails here. With nullable null or true, the
        // next check accepts null and returns it as the value without looking at the type.
        if (nullable != null && !nullable && value == null) {
            return new BatchConfigVerificationResult(false, I18NKeys.CORE_DC_ERR_VALUE_IS_NULL.name());
        }

        if (value == null) {
            return new BatchConfigVerificationResult(true, null);
        }

        switch (type) {
            case EMAIL:
            case HOSTNAME:
            case FAXNUMBER:
            case FAXPREFIX:
            case FAXMACHINEID:
            case STRING:
            case PASSWORD:
                //CHECK ALL STRINGS AT THE MAX-LENGTH
                if (maxLength != null && value.length() > maxLength) {
                    return new BatchConfigVerificationResult(false, I18NKeys.CORE_DC_ERR_MAX_LENGTH_EXCEEDED.name());
                }
                //GENERIC STRING VALIDATION DONE.
                //CHECK SPECIFICS.
                switch (type) {
                    case EMAIL:
                        return getBcvResult(REGEX_EMAIL, value, I18NKeys.CORE_DC_ERR_VALUE_ISNT_EMAIL.name());
                    case HOSTNAME:
                        return getBcvResult(REGEX_HOSTNAME, value, I18NKeys.CORE_DC_ERR_VALUE_ISNT_HOST.name());
                    case FAXNUMBER:
                        return getBcvResult(REGEX_FAXNUMBER, value, "The value violates fax number rules");
                    case FAXPREFIX:
                        return getBcvResult(REGEX_FAXPREFIX, value, "The value violates fax prefix number rules");
                    case FAXMACHINEID:
                        return getBcvResult(REGEX_FAXMACHINEID, value, "The value violates fax machine id rules");
                    default:
                        return new BatchConfigVerificationResult(true, value);
                }
            case ENUM:
                try {
                    // Raw types let Enum.valueOf take a class known only at run time; a successful
                    // lookup returns the enum constant itself, not the string.
                    Class enumClass = Class.forName(className);
                    Enum retEnum = Enum.valueOf(enumClass, value);
                    return new BatchConfigVerificationResult(true, retEnum);
                } catch (ClassNotFoundException ex) {
                    logger.log(Level.INFO, null, ex);
                    return new BatchConfigVerificationResult(false, I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
                } catch (IllegalArgumentException ex) {
                    logger.log(Level.INFO, null, ex);
                    return new BatchConfigVerificationResult(false, I18NKeys.CORE_TASK_ERR_VALUE_CORRUPTED.name());
                }
            case NUMBER:
                try {
                    // Text outside the int range, such as 3000000000, also throws
                    // NumberFormatException and lands in the not-a-number branch.
                    Integer temp = Integer.parseInt(value);
                    // Both bounds are inclusive: with min 1 and max 10, the value 10 passes and 11
                    // fails with the out-of-boundary key.
                    if ((maxBoundary == null || temp <= maxBoundary)
                            && (minBoundary == null || temp >= minBoundary)) {
                        return new BatchConfigVerificationResult(true, temp);
                    } else {
                        if (maxBoundary != null && temp > maxBoundary) {
                            return new BatchConfigVerificationResult(false, I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());
                        } else {
                            return new BatchConfigVerificationResult(false, I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());
                        }
                    }
                } catch (NumberFormatException ex) {
                    logger.log(Level.INFO, null, ex);
                    return new BatchConfigVerificationResult(false, I18NKeys.CORE_DC_ERR_INCORRECT_TYPE_ISNT_NUMBER.name());
                }
            // TABLE and ADDRESSBOOK have no conversion here and always fail with the
            // internal-error key.
            default:
                return new BatchConfigVerificationResult(false, I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
        }
    }

    public String getClassName() {
        return className;
    }

    public Integer getMaxBoundary() {
        return maxBoundary;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinBoundary() {
        return minBoundary;
    }

    /**
     * Returns true when the attribute was absent, so callers see the same default that
     * convertStringToValue applies.
     */
    public Boolean getNullable() {
        if (nullable != null) {
            return nullable;
        } else {
            return Boolean.TRUE;
        }
    }

    public ValueType getType() {
        return type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMaxBoundary(Integer maxBoundary) {
        this.maxBoundary = maxBoundary;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinBoundary(Integer minBoundary) {
        this.minBoundary = minBoundary;
    }

    public void setNullable(Boolean nullable) {
        this.nullable = nullable;
    }

    public void setType(ValueType valueType) {
        this.type = valueType;
    }

    /**
     * @return the capacity
     */
    public Integer getCapacity() {
        return capacity;
    }

    /**
     * @param capacity the capacity to set
     */
    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }
}
