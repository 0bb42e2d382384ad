/*
 * Describes one configurable property as bound from XML by JAXB. It holds an id, display text,
 * value type, view, mapping and dependency references. A table-valued property also holds the
 * table items that describe each column. Identity rests on the id alone, and JAXB links each
 * property to its enclosing section after unmarshalling. The value type and view are filled with
 * defaults on first read, and createValueText uses both to turn a stored value into the text shown
 * to users.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import com.samsung.dpd.sirius.I18NKeys;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(
        name = "property",
        namespace = "http://www.samsung.com/dpd/batchconfigproperies")
public class BatchConfigProperty implements Serializable {

    private static final long serialVersionUID = -5939945211506281279L;

    @XmlIDREF
    @XmlAttribute(name = "dependency")
    List<BatchConfigProperty> dependencies;
    @XmlID
    @XmlAttribute(name = "id")
    final String id;
    /**
     * Back-reference to the enclosing section, filled by afterUnmarshal or setSection.
     */
    BatchConfigSection section;
    @XmlElement(
            name = "sopapi-mapping",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigSopapiMapping sopapiMapping;
    @XmlAttribute(name = "text")
    String text;
    @XmlElement(name = "value",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigValue valueType;
    @XmlElement(name = "view",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    BatchConfigView view;
    @XmlElement(name = "table-item",
            namespace = "http://www.samsung.com/dpd/batchconfigproperies")
    List<BatchConfigTableItem> tableItems;

    /**
     * This constructor is for JAXB.
     */
    BatchConfigProperty() {
        this.id = null;
    }

    public BatchConfigProperty(final String id) {
        super();
        this.id = id;
    }

    @SuppressWarnings("unused")
    public void afterUnmarshal(Unmarshaller u, Object parent) {
        // JAXB calls this after reading the element. The cast requires properties to be nested
        // inside section elements; any other parent throws ClassCastException.
        this.section = (BatchConfigSection) parent;
    }

    /**
     * Equality uses only the id, matching hashCode, so two properties with null ids are equal. The
     * getClass() test keeps subclasses unequal to this class even when the ids match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BatchConfigProperty other = (BatchConfigProperty) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public List<BatchConfigProperty> getDependencies() {
        return dependencies;
    }

    public String getId() {
        return id;
    }

    public BatchConfigSection getSection() {
        return section;
    }

    public BatchConfigSopapiMapping getSopapiMapping() {
        return sopapiMapping;
    }

    public String getText() {
        return text;
    }

    /**
     * With no value element, the type defaults to STRING and is stored, so later calls return the
     * same instance.
     */
    public BatchConfigValue getValueType() {
        if (valueType == null) {
            valueType = new BatchConfigValue(BatchConfigValue.ValueType.STRING);
        }
        return valueType;
    }

    /**
     * With no view element, the view defaults to "textfield" and is stored for later calls.
     */
    public BatchConfigView getView() {
        if (view == null) {
            view = new BatchConfigView("textfield");
        }
        return view;
    }

    /**
     * The view type is tested first, so a combobox, checkbox or action view wins over a PASSWORD
     * or TABLE value type. A combobox returns the text of the field whose value matches. A
     * checkbox or action compares against the true value, then the false value. A password gives
     * one asterisk per character, so "abc" becomes "***". A table gives the modified-key text. Any
     * case with no match returns the value unchanged.
     */
    public String createValueText(String value) {
        String t = getView().getType();
        if ("combobox".equals(t)) {
            if (getView().getFields() != null) {
                for (BatchConfigField field : getView().fields) {
                    if (field.getValue().equals(value)) {
                        return field.getText();
                    }
                }
            }
        } else if ("checkbox".equals(t)) {
            if (getView().getTrueValue() != null && getView().getTrueValue().getValue().equals(value)) {
                return getView().getTrueValue().getText();
            }
            if (getView().getFalseValue() != null &&
                    getView().getFalseValue().getValue().equals(value)) {
                return getView().getFalseValue().getText();
            }
        } else if ("action".equals(t)) {
            if (getView().getTrueValue() != null && getView().getTrueValue().getValue().equals(value)) {
                return getView().getTrueValue().getText();
            }
            if (getView().getFalseValue() != null &&
                    getView().getFalseValue().getValue().equals(value)) {
                return getView().getFalseValue().getText();
            }
        } else if (getValueType().getType() == BatchConfigValue.ValueType.PASSWORD) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                buffer.append('*');
            }
            return buffer.toString();
        } else if (getValueType().getType() == BatchConfigValue.ValueType.TABLE) {
            return I18NKeys.CORE_DC_COMMON_MODIFIED.toString();
        }
        return value;
    }

    /**
     * True for ADDRESSBOOK or TABLE value types and for combobox, action or checkbox views. Like
     * the getters it calls, it stores the default value type and view when they are absent.
     */
    public boolean isToBeInternationalized() {
        return (getValueType().getType() == BatchConfigValue.ValueType.ADDRESSBOOK) ||
                (getValueType().getType() == BatchConfigValue.ValueType.TABLE) ||
                "combobox".equals(getView().getType()) ||
                "action".equals(getView().getType()) ||
                "checkbox".equals(getView().getType());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public void setDependencies(List<BatchConfigProperty> dependencies) {
        this.dependencies = dependencies;
    }

    public void setSection(BatchConfigSection section) {
        this.section = section;
    }

    public void setSopapiMapping(BatchConfigSopapiMapping sopapiMapping) {
        this.sopapiMapping = sopapiMapping;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValueType(BatchConfigValue valueType) {
        this.valueType = valueType;
    }

    public void setView(BatchConfigView view) {
        this.view = view;
    }

    @Override
    public String toString() {
        // Falls back to Object's identity text only when the id is null.
        return id == null ? super.toString() : this.id;
    }

    /**
     * The order of this list sets the column order of rows built by the CSV uploader.
     */
    public List<BatchConfigTableItem> getTableItems() {
        return tableItems;
    }

    public void setTableItems(List<BatchConfigTableItem> tableItems) {
        this.tableItems = tableItems;
    }
}
