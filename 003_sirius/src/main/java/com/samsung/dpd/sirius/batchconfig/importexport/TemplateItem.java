package com.samsung.dpd.sirius.batchconfig.importexport;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;

/**
 * A property of a stored template with its value and the text shown for the value. The type (PLAIN or GRID) tells the
 * template view how to show it and is not stored.
 */
public class TemplateItem {

    private Long templateItemId;
    private String name;
    private BatchConfigTaskProperty batchConfigProperty;
    private String value;
    private String valueText;
    private String type;

    TemplateItem() {
    }

    public TemplateItem(String name, BatchConfigTaskProperty batchConfigProperty, String value) {
        this.name = name;
        this.batchConfigProperty = batchConfigProperty;
        this.value = value;
        this.valueText = batchConfigProperty.getValueText() != null
                ? batchConfigProperty.getValueText() : batchConfigProperty.createValueText(value);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BatchConfigTaskProperty getBatchConfigProperty() {
        return batchConfigProperty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
