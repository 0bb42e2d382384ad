package com.samsung.dpd.sirius.device;

/**
 * Devices of one model: a row of DeviceRepository.getModelGroups (id and name are the model name).
 */
public class ModelGroup {

    private String id;
    private String name;
    private Integer totalDeviceNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalDeviceNumber() {
        return totalDeviceNumber;
    }

    public void setTotalDeviceNumber(Integer totalDeviceNumber) {
        this.totalDeviceNumber = totalDeviceNumber;
    }
}
