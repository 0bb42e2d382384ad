package com.samsung.dpd.sirius.firmware;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Keeps firmware descriptions together with the image file each one refers to.
 */
public interface FirmwareRepository {
    
    /**
     * Ids of every registered firmware, in no stated order.
     */
    public Collection<Long> getAllFirmwareIds();
    
    public Firmware getFirmware(Long id);
    
    /**
     * Paged listing: from is the index of the first result and amount the maximum number returned.
     */
    public Collection<Firmware> getFirmwares(int from, int amount);
    
    /**
     * Total number of firmwares, used together with the paged getFirmwares to compute page counts.
     */
    public Integer getFirmwaresTotalNumber();
    
    /**
     * Returns the firmwares whose ids are in the given collection. Unknown ids are simply absent
     * from the result.
     */
    public Collection<Firmware> getFirmwares(Collection<Long> id);
    
    /**
     * Registers the Firmware in the Firmware repository
     * @param model - Firmware model which the new Firmware will be compatible with
     * @param imageName - name of the Firmware image
     * @param imageData - Firmware image data 
     * @return ID of the registered Firmware
     */
    public Long registerFirmware(String model, String imageName, InputStream imageData) throws IOException;
    
    /**
     * Registers the Firmware in the Firmware repository
     * @param model - Firmware model which the new Firmware will be compatible with
     * @param imageName - name of the Firmware image
     * @param imageData - Firmware image data 
     * @param userComment - User comment which will be associated with firmware
     * @return ID of the registered Firmware
     */
    public Long registerFirmware(String model, String imageName, InputStream imageData, String userComment) throws IOException;
   
    /**
     * Registers the Firmware in the Firmware repository, move Firmware image into repository's own folder.
     *  File to be moved given by parameter.
     *                        
     * @param model - Firmware model which the new Firmware will be compatible with
     * @param imageName - name of the Firmware image
     * @param imageFile - File with Firmware image data       
     * @param userComment - User comment which will be associated with firmware
     * @return ID of the registered Firmware
     * @throws IOException if the image file cannot be moved
     */
    public Long registerFirmwareByMovingImage(String model, String imageName, File imageFile, String userComment) throws IOException;
    
    /**
     * Removes the Firmware from the Firmware repository
     * @param id - Firmware ID in the repository
     */
    public void unregisterFirmware(Long id);

    /**
     * Updates the specified Firmware in repository.
     * @param firmware - Firmware to update
     */
    public void updateFirmware(Firmware firmware);

}
