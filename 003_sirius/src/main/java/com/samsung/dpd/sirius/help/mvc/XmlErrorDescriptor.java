/*
 * JAXB mapping for an <error> element whose code, severity, reason and solution children fill the
 * matching fields. It only exposes getters.
 */
package com.samsung.dpd.sirius.help.mvc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access lets JAXB set the private fields directly, so no setters are needed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "error")
public class XmlErrorDescriptor {
	@XmlElement(name = "code")
	private String code;

	@XmlElement(name = "severity")
	private String severity;

	@XmlElement(name = "reason")
	private String reason;

	@XmlElement(name = "solution")
	private String solution;

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the severity
	 */
	public String getSeverity() {
		return severity;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @return the solution
	 */
	public String getSolution() {
		return solution;
	}

}
