/*
 * Copies a configured property into a task-level property that also carries display text for its
 * value and a Hibernate id. The copy takes over the source's fields and shares its table-item
 * list. It replaces the mapping with a copy whose line-number reference is itself converted to a
 * task property.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

public class BatchConfigTaskProperty extends BatchConfigProperty {

    private static final long serialVersionUID = -2971431737928914730L;

    public static class BatchConfigTaskSopapiMapping extends BatchConfigSopapiMapping {

        private static final long serialVersionUID = -7615550753445574492L;

        /**
         * Copies each field. Because getType turns a null type into "snmp", the copy always holds
         * a type. A referenced property is converted recursively, including its own mapping.
         */
        public BatchConfigTaskSopapiMapping(BatchConfigSopapiMapping mapping) {
            this.fieldName = mapping.getFieldName();
            this.propertyName = mapping.getPropertyName();
            this.lineNumber = mapping.getLineNumber();
            if (mapping.lineNumberReference != null) {
                this.lineNumberReference =
                        new BatchConfigTaskProperty(mapping.getLineNumberReference());
            }
            this.type = mapping.getType();
        }

    }

    private String valueText;

    private Integer hibernateId;

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public int getHibernateId() {
        return hibernateId;
    }

    public void setHibernateId(Integer hibernateId) {
        this.hibernateId = hibernateId;
    }

    /**
     * This constructor is for JAXB.
     */
    BatchConfigTaskProperty() {}

    /**
     * Calling getValueType and getView stores the defaults on the source if it had none. valueText
     * carries over only when the source is already a task property.
     */
    public BatchConfigTaskProperty(BatchConfigProperty property) {
        super(property.getId());
        this.section = property.getSection();
        this.sopapiMapping = new BatchConfigTaskSopapiMapping(property.getSopapiMapping());
        this.tableItems = property.getTableItems();
        this.text = property.getText();
        this.valueType = property.getValueType();
        this.view = property.getView();
        if (property instanceof BatchConfigTaskProperty) {
            this.valueText = ((BatchConfigTaskProperty) property).getValueText();
        }
    }

    /**
     * Delegates to the id-based check. Because that check compares getClass(), a task property
     * never equals a plain property with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
