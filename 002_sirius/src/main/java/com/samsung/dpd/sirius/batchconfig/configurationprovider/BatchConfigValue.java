/*
 * JAXB-bound description of a configuration value: a type plus optional constraints such as length
 * limits, numeric bounds, an enum class name and a nullable flag. convertStringToValue checks a
 * string against these and returns a BatchConfigVerificationResult. Its flag tells pass or fail,
 * and its value holds the converted value or an error key or message. The string subtypes share
 * the length checks and then test a format pattern.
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
	private static final Logger logger = Logger
			.getLogger(BatchConfigValue.class.getName());
	private static final long serialVersionUID = 4952581177934838381L;
	@XmlAttribute(name = "type")
	ValueType type;
	@XmlAttribute(name = "min-length")
	Integer minLength;
	@XmlAttribute(name = "max-length")
	Integer maxLength;
	@XmlAttribute(name = "min")
	Integer minBoundary;
	@XmlAttribute(name = "max")
	Integer maxBoundary;
	@XmlAttribute(name = "class")
	String className;
	@XmlAttribute(name = "nullable")
	Boolean nullable;
	@XmlAttribute(name = "capacity")
	Integer capacity;

	public BatchConfigValue() {
	}

	public BatchConfigValue(ValueType type) {
		this.type = type;
	}

	@XmlType(name = "type")
	@XmlEnum(String.class)
	public enum ValueType {
		@XmlEnumValue("string")
		STRING, @XmlEnumValue("enum")
		ENUM, @XmlEnumValue("email")
		EMAIL, @XmlEnumValue("number")
		NUMBER, @XmlEnumValue("password")
		PASSWORD, @XmlEnumValue("hostname")
		HOSTNAME, @XmlEnumValue("faxnumber")
		FAXNUMBER, @XmlEnumValue("faxprefix")
		FAXPREFIX, @XmlEnumValue("table")
		TABLE, @XmlEnumValue("faxMachineId")
		FAXMACHINEID, @XmlEnumValue("addressbook")
		ADDRESSBOOK, @XmlEnumValue("multiEmail")
		MULTIEMAIL, @XmlEnumValue("file")
		FILE;
	}

	/**
	 * Pattern.matches needs the whole value to match; on success the original string is returned
	 * unchanged.
	 */
	private BatchConfigVerificationResult getBcvResult(String regex,
			String value, String errorMsg) {
		return Pattern.matches(regex, value) ? new BatchConfigVerificationResult(
				true, value)
				: new BatchConfigVerificationResult(false, errorMsg);
	}

	/**
	 * Each pattern is anchored; the fax patterns count from zero, so an empty string passes them.
	 */
	public final static String REGEX_EMAIL = "^([\\w]+)([-.!#$%&'*+/=?^`{|}~][\\w]+)*@([\\w-]+\\.){1,5}([A-Za-z]){2,4}$";
	public final static String REGEX_HOSTNAME = "^[a-zA-Z0-9]([-a-zA-Z0-9]{0,62}[a-zA-Z0-9]){0,1}([.][a-zA-Z]([-a-zA-Z0-9]{0,62}[a-zA-Z0-9]){0,1}){0,}$";
	public final static String REGEX_FAXNUMBER = "^[\\d\\+\\s]{0,20}$";
	public final static String REGEX_FAXPREFIX = "^[\\d\\-\\*#]{0,5}$";
	public final static String REGEX_FAXMACHINEID = "^[a-zA-Z0-9-+,.\\'/*#&@\\s]{0,20}$";

	public BatchConfigVerificationResult convertStringToValue(String value)
			throws BatchConfigVerificationException {
		// NULL BATCH VALUE
		if (nullable != null && !nullable && value == null) {
			return new BatchConfigVerificationResult(false,
					I18NKeys.CORE_DC_ERR_VALUE_IS_NULL.name());
		}
		if (value == null) {
			return new BatchConfigVerificationResult(true, null);
		}
		// type must be set, because switching on a null enum throws NullPointerException.
		switch (type) {
		case MULTIEMAIL:
		case EMAIL:
		case HOSTNAME:
		case FAXNUMBER:
		case FAXPREFIX:
		case FAXMACHINEID:
		case PASSWORD:
		case STRING:
			// STRING BOUNDARIES
			if (minLength != null && value.length() < minLength) {
				return new BatchConfigVerificationResult(false,
						I18NKeys.CORE_DC_ERR_MIN_LENGTH_REQUIRED.name());
			} else if (maxLength != null && value.length() > maxLength) {
				return new BatchConfigVerificationResult(false,
						I18NKeys.CORE_DC_ERR_MAX_LENGTH_EXCEEDED.name());
			}

			switch (type) {
			case MULTIEMAIL: {
				String[] rcptV = value.split(",");
				for (String r : rcptV) {
					if (!Pattern.matches(REGEX_EMAIL, r)) {
						return new BatchConfigVerificationResult(false,
								I18NKeys.CORE_DC_ERR_VALUE_ISNT_EMAIL.name());
					}
				}
				return new BatchConfigVerificationResult(true, value);

			}
			case HOSTNAME:
				return getBcvResult(REGEX_HOSTNAME, value,
						I18NKeys.CORE_DC_ERR_VALUE_ISNT_HOST.name());
			case EMAIL:
				return getBcvResult(REGEX_EMAIL, value,
						I18NKeys.CORE_DC_ERR_VALUE_ISNT_EMAIL.name());
			case FAXNUMBER:
				// The fax failures return plain English messages rather than I18N key names.
				return getBcvResult(REGEX_FAXNUMBER, value,
						"The value violates fax number rules");
			case FAXPREFIX:
				return getBcvResult(REGEX_FAXPREFIX, value,
						"The value violates fax prefix number rules");
			case FAXMACHINEID:
				return getBcvResult(REGEX_FAXMACHINEID, value,
						"The value violates fax machine id rules");
			default:
				return new BatchConfigVerificationResult(true, value);
			}
		case ENUM:
			try {
				// The value must equal a constant name of the named enum exactly, including case.
				// An unknown class gives the internal-error key, an unknown constant the
				// value-corrupted key, and no length limits apply.
				Class<?> c = Class.forName(className);
				return new BatchConfigVerificationResult(true, Enum.valueOf(
						(Class) c, value));
			} catch (ClassNotFoundException e) {
				logger.log(Level.INFO, null, e);
				return new BatchConfigVerificationResult(false,
						I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
			} catch (IllegalArgumentException e) {
				logger.log(Level.INFO, null, e);
				return new BatchConfigVerificationResult(false,
						I18NKeys.CORE_TASK_ERR_VALUE_CORRUPTED.name());
			}
		case NUMBER:
			try {
				// Out-of-range text such as "99999999999" also throws NumberFormatException and
				// gets the not-a-number key.
				Integer vv = Integer.parseInt(value);
				// Bounds are inclusive: with min 1 and max 10, "10" passes and "11" fails. Both
				// sides return the same out-of-boundary key, and a pass returns an Integer, not
				// the string.
				if ((maxBoundary != null && vv > maxBoundary)
						|| (minBoundary != null && vv < minBoundary)) {
					if (maxBoundary != null && vv > maxBoundary) {
						return new BatchConfigVerificationResult(false,
								I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());
					} else {
						return new BatchConfigVerificationResult(false,
								I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());
					}
				} else {
					return new BatchConfigVerificationResult(true, vv);
				}
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, null, e);
				return new BatchConfigVerificationResult(false,
						I18NKeys.CORE_DC_ERR_INCORRECT_TYPE_ISNT_NUMBER.name());
			}
		default:
			// TABLE, ADDRESSBOOK and FILE values reach this branch and always fail with the
			// internal-error key.
			return new BatchConfigVerificationResult(false,
					I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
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

	public Integer getMinLength() {
		return minLength;
	}

	public Integer getMinBoundary() {
		return minBoundary;
	}

	public Boolean getNullable() {
		return nullable != null ? nullable : true;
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

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public void setMinBoundary(Integer minBoundary) {
		this.minBoundary = minBoundary;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	public void setType(ValueType type) {
		this.type = type;
	}

	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

}
