/*
 * Holds the constraints of one configuration property, filled by JAXB from the attributes of a
 * property XML element, and checks a raw string against them. convertStringToValue handles null
 * first and then branches on type. Text types check length and then a regular expression, ENUM
 * resolves the string through className, NUMBER checks an int against range or min and max, and
 * DATETIME tries two date patterns. Each outcome is a BatchConfigVerificationResult holding a
 * success flag and either the converted value or an error key or message.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import com.samsung.dpd.sirius.I18NKeys;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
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
     * Up to 20 digits, plus signs or spaces; the empty string also matches.
     */
    public static final String REGEX_FAXNUMBER = "^[\\d\\+\\s]{0,20}$";
    public static final String REGEX_FAXPREFIX = "^[\\d\\-\\*#]{0,5}$";
    public static final String REGEX_FAXMACHINEID = "^[a-zA-Z0-9-+,.\\'/*#&@\\s]{0,20}$";


	public BatchConfigValue() {
	}

	public BatchConfigValue(ValueType type) {
		this.type = type;
	}

	@XmlType(name = "type")
	@XmlEnum
	public enum ValueType {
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
        ADDRESSBOOK,
		@XmlEnumValue("multiEmail")
		MULTIEMAIL,
		@XmlEnumValue("file")
		FILE,

		@XmlEnumValue("datetime")
		DATETIME

	}

	/**
	 * Fully qualified name of the enum class that ENUM values are looked up in.
	 */
	@XmlAttribute(name = "class")
	String className;

	@XmlAttribute(name = "max")
	Integer maxBoundary;

	@XmlAttribute(name = "max-length")
	Integer maxLength;

	@XmlAttribute(name = "min-length")
	Integer minLength;

	@XmlAttribute(name = "min")
	Integer minBoundary;

	/**
	 * Stays null when the attribute is absent. Both convertStringToValue and getNullable then
	 * behave as if it were true.
	 */
	@XmlAttribute(name = "nullable")
	Boolean nullable;

	@XmlAttribute(name = "type")
	ValueType type;

	@XmlAttribute(name = "capacity")
	Integer capacity;

	/**
	 * Comma-separated single integers or low-high pairs. When set, it replaces the min and max
	 * check for NUMBER.
	 */
	@XmlAttribute(name = "range")
	String range;


	/**
	 * Pattern.matches needs the whole string to match. On success the payload is the unchanged
	 * input; on failure it is errorCode.
	 */
	private BatchConfigVerificationResult getBcvResult(String regExp, String value, String errorCode){
		if (Pattern.matches(regExp, value)) {
			return new BatchConfigVerificationResult(true, value);
		} else {
			return new BatchConfigVerificationResult(false, errorCode);
		}
	}

	public BatchConfigVerificationResult convertStringToValue(String value) throws BatchConfigVerificationException {

		// Only an explicit false rejects null; true or unset lets it pass as a null result, so
		// later steps can assume value is non-null.
		if (nullable != null && !nullable && value == null) {
			return new BatchConfigVerificationResult(false,
					I18NKeys.CORE_DC_ERR_VALUE_IS_NULL.name());
		}

		if (value == null)
		{
			return new BatchConfigVerificationResult(true, null);
		}



		Object resultValue = null;
		switch (type) {
			case MULTIEMAIL:
			case EMAIL:
			case HOSTNAME:
			case FAXNUMBER:
			case FAXPREFIX:
			case FAXMACHINEID:
			case STRING:
			case PASSWORD:
				// Length is checked before format, so an overlong e-mail address reports
				// MAX_LENGTH_EXCEEDED rather than ISNT_EMAIL; both limits are inclusive.
				if (minLength != null && value.length()<minLength){
					return new BatchConfigVerificationResult(false,	I18NKeys.CORE_DC_ERR_MIN_LENGTH_REQUIRED.name());
				}
				if (maxLength!=null && value.length()>maxLength){
					return new BatchConfigVerificationResult(false,	I18NKeys.CORE_DC_ERR_MAX_LENGTH_EXCEEDED.name());
				}

				switch (type){
					case MULTIEMAIL:
						String[] emails = value.split(",");
						for(String email : emails){
							if (!Pattern.matches(REGEX_EMAIL, email)) {
								return new BatchConfigVerificationResult(false, I18NKeys.CORE_DC_ERR_VALUE_ISNT_EMAIL.name());
							}
						}
						return new BatchConfigVerificationResult(true, value);

					case EMAIL:
						return getBcvResult(REGEX_EMAIL, value,
								I18NKeys.CORE_DC_ERR_VALUE_ISNT_EMAIL.name());
					case HOSTNAME:
						return getBcvResult(REGEX_HOSTNAME, value,
								I18NKeys.CORE_DC_ERR_VALUE_ISNT_HOST.name());
					case FAXNUMBER:
						return getBcvResult(REGEX_FAXNUMBER, value, "The value violates fax number rules");
					case FAXPREFIX:
						return getBcvResult(REGEX_FAXPREFIX, value, "The value violates fax prefix number rules");
					case FAXMACHINEID:
						return getBcvResult(REGEX_FAXMACHINEID, value, "The value violates fax machine id rules");

					case STRING:
					case PASSWORD:
					// STRING and PASSWORD have no format rule and are accepted unchanged after the
					// length checks.
					default:;
				}

				resultValue = value;

				break;
			case ENUM:

				// An empty string counts as no value only when nullable is explicitly true;
				// otherwise it reaches Enum.valueOf and fails as VALUE_CORRUPTED.
				if (nullable != null && nullable && value.equals("")){
					return new BatchConfigVerificationResult(true, null);
				}

				try {
					// The string must equal a constant name exactly, case included. An unknown
					// name gives VALUE_CORRUPTED, and a class that cannot be loaded gives
					// INTERNAL_ERROR.
					Class<Enum> enumClass = (Class<Enum>) Class.forName(className);
					resultValue = Enum.valueOf(enumClass, value);

				} catch (ClassNotFoundException e) {
					logger.log(Level.INFO, null, e);
					return new BatchConfigVerificationResult(false,
							I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
				} catch (IllegalArgumentException e) {
					logger.log(Level.INFO, null, e);
					return new BatchConfigVerificationResult(false,
							I18NKeys.CORE_TASK_ERR_VALUE_CORRUPTED.name());
				}

				break;

			case NUMBER:

				if (nullable != null && nullable && value.equals("")){
					return new BatchConfigVerificationResult(true, null);
				}

				try {
					Integer number =  Integer.parseInt(value);

					// Entries are tried in order and the first hit wins. With range "1-5,10", the
					// value 10 misses 1-5 and then equals 10, so it succeeds; 7 matches nothing
					// and gets OUT_OF_BOUNDARY.
					if (range != null){
						String[] ranges = range.split(",");

						for (String s : ranges){
							String[] tmp = s.split("-");

							if (tmp.length == 2){
								Integer firstValue = Integer.parseInt(tmp[0]);
								Integer lastValue = Integer.parseInt(tmp[1]);
								if (number >= firstValue && number <= lastValue){
									return new BatchConfigVerificationResult(true, number);
								}
							}
							else if (tmp.length == 1){
								if (number.equals(Integer.parseInt(tmp[0]))){
									return new BatchConfigVerificationResult(true, number);
								}
							}
						}
						return new BatchConfigVerificationResult(false,
								I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());
					}
					else {

						// Each bound applies only when set, and both are inclusive: with min 1 and
						// max 10, the value 10 passes and 11 fails.
						if ((maxBoundary != null && number > maxBoundary)
								|| (minBoundary != null && number < minBoundary)) {

							if (maxBoundary!=null && number>maxBoundary){
								return new BatchConfigVerificationResult(false,
										I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());
							}

							return new BatchConfigVerificationResult(false,
									I18NKeys.CORE_DC_ERR_OUT_OF_BOUNDARY.name());

						} else {
							return new BatchConfigVerificationResult(true, number);
						}
					}
				} catch (NumberFormatException e) {
					logger.log(Level.INFO, null, e);
					return new BatchConfigVerificationResult(false,
							I18NKeys.CORE_DC_ERR_INCORRECT_TYPE_ISNT_NUMBER
									.name());
				}

			case DATETIME:
				{
					try {
						// The second pattern, with seconds, a literal plus sign and milliseconds,
						// is tried only after the first throws ParseException. On success the
						// payload is the original string, not the Date. Failures carry the number
						// 12018 instead of a key name.
						Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value);
						if (date==null){
							return new BatchConfigVerificationResult(false, 12018);
						}else
							return new BatchConfigVerificationResult(true, value);
					} catch (ParseException e) {
						try {
							Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+SSSS").parse(value);
							if (date==null){
								return new BatchConfigVerificationResult(false, 12018);
							}else
								return new BatchConfigVerificationResult(true, value);
						} catch (ParseException ep) {
							logger.log(Level.INFO, null, ep);

							return new BatchConfigVerificationResult(false, 12018);
						}
					}
				}


			// TABLE, ADDRESSBOOK and FILE land here.
			default:
				return new BatchConfigVerificationResult(false,
						I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
		}


		// Only text types that passed their checks and a resolved ENUM reach this line; the other
		// cases return inside their branches.
		return new BatchConfigVerificationResult(true, resultValue);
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
		if (nullable != null) {
			return nullable;
		}

		return true;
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

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
