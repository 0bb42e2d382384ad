/*
 * JAXB binding for a property's mapping attributes: a property name, a field name, and a line
 * number or a reference to the property that supplies one. It also carries a mapping type, which
 * reads as the snmp constant when the attribute is missing.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "snmp-mapping", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigSopapiMapping implements Serializable
{

	private static final long serialVersionUID = -1932050897276597868L;
	@XmlAttribute(name = "propertyName")
	String propertyName;
	@XmlAttribute(name = "fieldName")
	String fieldName;
	@XmlAttribute(name = "lineNumber")
	Integer lineNumber;
	@XmlAttribute(name = "lineNumberReference")
	@XmlIDREF
	BatchConfigProperty lineNumberReference;
	@XmlAttribute(name = "type")
	String type;
	/**
	 * Named values for the type attribute. Any other string in the XML is stored and returned as
	 * given.
	 */
	public final static String CSV_TYPE = "csv";
	public final static String SNMP_TYPE = "snmp";
	public final static String SNMP_CSV_TYPE = "snmp_csv";

	public String getFieldName()
	{
		return fieldName;
	}

	public Integer getLineNumber()
	{
		return lineNumber;
	}

	public BatchConfigProperty getLineNumberReference()
	{
		return lineNumberReference;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	public void setLineNumber(Integer lineNumber)
	{
		this.lineNumber = lineNumber;
	}

	public void setLineNumberReference(BatchConfigProperty lineNumberReference)
	{
		this.lineNumberReference = lineNumberReference;
	}

	public void setPropertyName(String propertyName)
	{
		this.propertyName = propertyName;
	}

	public String getType()
	{
		// A null type reads as "snmp", so this getter never returns null.
		return type != null ? type : SNMP_TYPE;
	}

	public void setType(String type)
	{
		this.type = type;
	}

}
