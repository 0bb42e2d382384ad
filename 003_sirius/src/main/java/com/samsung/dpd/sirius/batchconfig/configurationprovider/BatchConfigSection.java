/*
 * JAXB binding for a section element: an id, display text, a view kind and the properties it
 * contains. After unmarshalling, the afterUnmarshal callback links the section to its enclosing
 * category. Each property links back to its section in the same way, so navigation works in both
 * directions. Equality and hash code use the id alone.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "section", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigSection implements Serializable
{
	private static final long serialVersionUID = 1511985945104354970L;
	@XmlAttribute(name = "id")
	final String id;
	@XmlAttribute(name = "text")
	String text;

	/**
	 * Parsed from the view attribute through the XML names of the View enum.
	 */
	@XmlAttribute(name = "view")
	View view;

	@XmlElement(name = "property", namespace = "http://www.samsung.com/dpd/batchconfigproperies")
	List<BatchConfigProperty> properties;

	private BatchConfigCategory category;

	BatchConfigSection()
	{
		id = null;
	}

	public BatchConfigSection(String id)
	{
		this.id = id;
	}

	public void afterUnmarshal(Unmarshaller u, Object parent)
	{
		// JAXB calls this after reading the element. The cast requires sections to sit inside
		// category elements; any other parent throws ClassCastException.
		this.category = (BatchConfigCategory) parent;
	}

	/**
	 * Compares ids only, so two sections with null ids count as equal. Subclasses never equal this
	 * class.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		BatchConfigSection other = (BatchConfigSection) obj;
		if (id == null)
		{
			if (other.id != null)
			{
				return false;
			}
		} else if (!id.equals(other.id))
		{
			return false;
		}
		return true;
	}

	public BatchConfigCategory getCategory()
	{
		return category;
	}

	public String getId()
	{
		return id;
	}

	public List<BatchConfigProperty> getProperties()
	{
		return properties;
	}

	public String getText()
	{
		return text;
	}

	public View getView()
	{
		return view;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public void setCategory(BatchConfigCategory category)
	{
		this.category = category;
	}

	public void setProperties(List<BatchConfigProperty> properties)
	{
		this.properties = properties;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setView(View view)
	{
		this.view = view;
	}

	@XmlType(name = "view")
	@XmlEnum(String.class)
	public enum View
	{
		@XmlEnumValue("form")
		FORM,
		@XmlEnumValue("table")
		TABLE,
		@XmlEnumValue("addressbook")
		ADDRESS_BOOK,
		@XmlEnumValue("sendfile")
		SEND_FILE,
		@XmlEnumValue("snmptable")
		SNMP_TABLE
	}
}
