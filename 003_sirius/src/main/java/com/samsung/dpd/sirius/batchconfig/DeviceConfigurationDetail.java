/*
 * Records the outcome of applying one batch configuration property, pairing the inherited status,
 * error code and description with the property, its value text and an optional conflicting
 * property name. Identity rests only on the property's id, so details for the same property
 * collapse in hash-based collections regardless of status.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.task.operations.Detail;

public class DeviceConfigurationDetail extends Detail {

    private String valueText;
    private BatchConfigTaskProperty batchConfigProperty;
    private String conflictingPropertyName;

    @Override
    public int hashCode() {
        // Gives 31 times the id's hash, or 0 when the property or its id is null; an id hashing to
        // 5 gives 155.
        final int prime = 31;
        return prime
                * (batchConfigProperty == null ? 0 : (batchConfigProperty.getId() == null ? 0 : batchConfigProperty
                .getId().hashCode()));
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        DeviceConfigurationDetail other = (DeviceConfigurationDetail) obj;

        if (batchConfigProperty == null) {

            if (other.batchConfigProperty != null) {
                return false;
            }
        } else if (batchConfigProperty.getId() == null) {

            if (other.batchConfigProperty == null || other.batchConfigProperty.getId() != null) {
                return false;
            }
        } else if (other.batchConfigProperty == null
                || !batchConfigProperty.getId().equals(other.batchConfigProperty.getId())) {
            return false;
        }

        return true;
    }

    public DeviceConfigurationDetail() {
        super();
    }

    public DeviceConfigurationDetail(BatchConfigProperty batchConfigProperty, Status status, Integer errCode,
                                     String description) {
        super();
        setErrorCode(errCode);
        setDescription(description);
        setStatus(status);

        // Other BatchConfigProperty implementations leave the property and value text null; the
        // value text is copied once here and not kept in sync later.
        if (batchConfigProperty instanceof BatchConfigTaskProperty) {
            this.batchConfigProperty = (BatchConfigTaskProperty) batchConfigProperty;
            this.valueText = this.batchConfigProperty.getValueText();
        }

    }

    public String getConflictingPropertyName() {
        return conflictingPropertyName;
    }

    public void setConflictingPropertyName(String conflictingPropertyName) {
        this.conflictingPropertyName = conflictingPropertyName;
    }

    public BatchConfigTaskProperty getBatchConfigProperty() {
        return batchConfigProperty;
    }

    public void setBatchConfigProperty(BatchConfigTaskProperty batchConfigProperty) {
        this.batchConfigProperty = batchConfigProperty;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }
}
