/*
 * Base operation on one device that copies the device's id, IP address text, model, network name
 * and serial number at construction, so these values do not follow later changes to the device.
 * Neither constructor sets the Device reference, which stays null until setDevice is called. The
 * repository is only stored and returned by getDeviceRepository.
 */
package com.samsung.dpd.sirius.task.manydevices;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.operations.Operation;

public abstract class DeviceOperation extends Operation {


    // copies of the device's properties kept with the operation
    private Long deviceId;
    private String deviceIp;
    private Device device;
    private String deviceModel;
    private String deviceNetworkName;
    private String deviceSerialNumber;

    /**
     * Can also be set later through setDeviceRepository, for example after the no-argument
     * constructor.
     */
    private DeviceRepository deviceRepository;

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    /**
     * Leaves every field null; nothing is copied from a device.
     */
    @Deprecated
    protected DeviceOperation() {
    }

    public DeviceOperation(DeviceRepository deviceRepository, DeviceOperationParameters parameters, Device device) {
        super(parameters);
        this.deviceRepository = deviceRepository;
        this.deviceId = device.getId();
        this.deviceIp = device.getIpAddress().getHostAddress();
        this.deviceModel = device.getModelName();
        this.deviceNetworkName = device.getNetworkName();
        this.deviceSerialNumber = device.getSerialNumber();
    }

    public DeviceOperation(DeviceRepository deviceRepository, DeviceOperationParameters parameters, Long deviceId) {
        super(parameters);
        this.deviceRepository = deviceRepository;
        // Loads the device by id; the repository must find it, since a null result fails at the
        // first dereference below.
        Device device = deviceRepository.getDevice(deviceId);
        this.deviceId = deviceId;
        this.deviceIp = device.getIpAddress().getHostAddress();
        this.deviceModel = device.getModelName();
        this.deviceNetworkName = device.getNetworkName();
        this.deviceSerialNumber = device.getSerialNumber();
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceNetworkName() {
        return deviceNetworkName;
    }

    public DeviceRepository getDeviceRepository() {
        return deviceRepository;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceNetworkName(String deviceNetworkName) {
        this.deviceNetworkName = deviceNetworkName;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
