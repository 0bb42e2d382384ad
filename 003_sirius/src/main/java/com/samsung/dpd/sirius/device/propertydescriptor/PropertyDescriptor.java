/*
 * Describes one device property column as read from the descriptor XML. It holds the column's id,
 * its display text, its value type, the bean property that supplies its value, an optional sort
 * property and a category. JAXB fills the fields directly and needs the no-argument constructor.
 * The getters for type and data property supply defaults when the attribute is absent.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "descriptor",namespace = "http://www.samsung.com/dpd/syncthru50/propertydescriptors")

public class PropertyDescriptor {

    /**
     * The repository keys its lookup map on this value, so a later descriptor with the same id
     * replaces an earlier one there.
     */
    @XmlID
    @XmlAttribute(name = "id")
    String id;

    @XmlAttribute(name = "text")
    String text;

    @XmlAttribute(name = "type")
    Type type;

    /** Property name in Device object. */
    @XmlAttribute(name = "dataproperty")
    String dataProperty;

    /**
     * Optional property the repository sorts by in preference to the data property.
     */
    @XmlAttribute(name = "sortproperty")
    String sortProperty;

    @XmlAttribute(name = "category")
    String category;

    public PropertyDescriptor() {
    }

    public PropertyDescriptor(String id, String text, Type type, String dataProperty, String category) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.dataProperty = dataProperty;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A missing type attribute is treated as string, and the default is stored so later reads
     * return the same value.
     */
    public Type getType() {
        if (type == null) {
            type = Type.string;
        }
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Without a dataproperty attribute the id serves as the bean property path. For example, id
     * "model" reads device.getModel().
     */
    public String getDataProperty() {
        if (dataProperty == null) {
            dataProperty = getId();
        }
        return dataProperty;
    }

    public void setDataProperty(String dataProperty) {
        this.dataProperty = dataProperty;
    }

    public String getSortProperty() {
        return sortProperty;
    }

    public void setSortProperty(String sortProperty) {
        this.sortProperty = sortProperty;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
