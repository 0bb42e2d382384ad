package com.samsung.dpd.sirius.help.mvc;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root for troubleshooting.xml. Fields are bound directly, so unmarshalling does not go
 * through the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "troubleshooting")
public class XmlTroubleshooting {

	@XmlElement(name="section")
	private List<XmlTroubleshootingSection> sections;

	/**
	 * Bound only to an upper-case TITLE element, and a lower-case title element is not picked up.
	 */
	@XmlElement(name="TITLE")
	private String title;

	@XmlElement (name="note")
	private String note;

	/**
	 * JAXB needs this no-argument constructor to create instances.
	 */
	public XmlTroubleshooting(){
	}

	public XmlTroubleshooting(List<XmlTroubleshootingSection> mySections){
		sections = mySections;
	}

	/**
	 * @return the sections
	 */
	public List<XmlTroubleshootingSection> getSections() {
		return sections;
	}

	/**
	 * @param sections the sections to set
	 */
	public void setSections(List<XmlTroubleshootingSection> sections) {
		this.sections = sections;
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
