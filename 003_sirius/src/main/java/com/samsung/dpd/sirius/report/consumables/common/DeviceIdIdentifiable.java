/*
 * Read and write access to a nullable Long device id.
 */
package com.samsung.dpd.sirius.report.consumables.common;

public interface DeviceIdIdentifiable
{
    Long getDeviceId();
    void setDeviceId(Long id);
}
