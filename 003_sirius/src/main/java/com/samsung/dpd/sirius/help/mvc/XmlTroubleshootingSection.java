package com.samsung.dpd.sirius.help.mvc;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A section of troubleshooting.xml: its title and the error codes it describes
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XmlTroubleshootingSection {

	@XmlElement(name = "TITLE")
	private String title;

	@XmlElement(name = "error")
	private List<XmlErrorDescriptor> errors;

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the error descriptors
	 */
	public List<XmlErrorDescriptor> getErrors() {
		return errors;
	}
}
