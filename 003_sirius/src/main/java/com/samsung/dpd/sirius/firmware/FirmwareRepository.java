/*
 * Stores firmware images and their metadata under Long ids, with lookup by id, by batch and by
 * page, and an overall count.
 */
package com.samsung.dpd.sirius.firmware;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public interface FirmwareRepository {
    
    /**
     * Each registration returns the id that FirmwareInstallationOperationParameters lists and
     * getFirmware resolves.
     */
    public Long registerFirmware(String name, String version, InputStream inputStream) throws IOException;
    public Long registerFirmware(String name, String version, InputStream inputStream, String description) throws IOException;
    public void unregisterFirmware(Long id);
    public void updateFirmware(Firmware firmware);

    public Collection<Long> getAllFirmwareIds();
    public Collection<Firmware> getFirmwares(Collection<Long> ids);
    /**
     * startindex and pageSize select one page; getFirmwaresTotalNumber gives the total to page
     * over.
     */
    public Collection<Firmware> getFirmwares(int startindex, int pageSize);
    
    public Integer getFirmwaresTotalNumber();

    public Firmware getFirmware(Long id);

    public File saveFirmwareImage(File firmwareImage) throws IOException;
    public File saveFirmwareImage(String name, InputStream inputStream) throws IOException;
}
