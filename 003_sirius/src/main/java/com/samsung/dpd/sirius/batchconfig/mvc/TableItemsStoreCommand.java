/*
 * Carries the inputs that ResetGridViewStoreController reads. They are the device id and the
 * batch-config property id. They also include the mapping type that selects its "csv" or
 * "snmp_csv" branch, and the name used either as a CsvConfigurationType constant or as a device
 * attribute name.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

public class TableItemsStoreCommand {

    private Long deviceId;
    private String csvPropertyName;
    private String propertyId;
    private String sopapiMappingType;

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getCsvPropertyName() {
        return csvPropertyName;
    }

    public void setCsvPropertyName(String csvPropertyName) {
        this.csvPropertyName = csvPropertyName;
    }

    public String getSopapiMappingType() {
        return sopapiMappingType;
    }

    public void setSopapiMappingType(String sopapiMappingType) {
        this.sopapiMappingType = sopapiMappingType;
    }
}
