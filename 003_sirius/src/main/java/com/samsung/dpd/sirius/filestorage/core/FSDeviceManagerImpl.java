/*
 * Implements the file-storage operations on top of FSFileRepository for file queries and
 * DeviceRepository for device lookups. Listing and id queries turn a type string into a
 * FileInformation.Type before querying the repository. Uploading checks the bytes with
 * FSFileUtils, then sends them to the device's network address through DeviceStorage, and turns
 * every outcome into an FSOperationResult.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.exception.FSError;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;
import com.samsung.dpd.sopapi.storage.DeviceStorage;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.web.multipart.MultipartFile;

public class FSDeviceManagerImpl implements FSDeviceManager {
    private final Logger logger = Logger.getLogger(FSDeviceManagerImpl.class.getName());
    /**
     * Warnings that users should see, such as a rejected upload, go to this named logger rather
     * than the class logger.
     */
    private static final Logger userlogger = Logger.getLogger("userlogger.filestorage");

    private final FSFileRepository fsFileRepository;
    private final DeviceRepository deviceRepository;

    public FSDeviceManagerImpl(FSFileRepository fsFileRepository, DeviceRepository deviceRepository) {
        this.fsFileRepository = fsFileRepository;
        this.deviceRepository = deviceRepository;
    }

    @Override
    public List<FSDeviceFile> getFSDeviceFiles(Long deviceId, String fileType, int start, int count, String sortField, String sortOrder) {
        // Only the four exact strings below set a type, so any other string passes a null type to
        // the repository; a null fileType throws NullPointerException at the first equals.
        FileInformation.Type type = null;
        if (fileType.equals("PSFONT"))
            type = FileInformation.Type.PS_FONT;
        else if (fileType.equals("PSFORM"))
            type = FileInformation.Type.PS_FORM;
        else if (fileType.equals("PCLFONT"))
            type = FileInformation.Type.PCL_FONT;
        else if (fileType.equals("PCLMACRO"))
            type = FileInformation.Type.PCL_MACRO;
        return fsFileRepository.getFSDeviceFiles(deviceId, type, start, count, sortField, sortOrder);
    }

    @Override
    public int getFSDeviceFilesTotalNumber(Long deviceId) {
        // Counts every storage file on the device whatever its type, so it need not match the size
        // of a type-filtered list.
        return deviceRepository.getDevice(deviceId).getStorageFiles().size();
    }

    @Override
    public FSOperationResult addFileFromPC(Long deviceId, MultipartFile file) {
        try {
            FSFileUtils fsFileUtils = new FSFileUtils();
            byte[] bytes = file.getBytes();
            // The whole upload is read into memory and parsed; the file is sent only when parsing
            // reports SUCCESS, and the parsed name becomes the name on the device.
            FSFileUtilsResult result = fsFileUtils.parseForm(bytes, bytes.length);
            if (result.getStatus() == FSFileUtilsResult.StatusType.SUCCESS) {
                String networkName = deviceRepository.getDevice(deviceId).getNetworkName();
                // The host name is resolved here, so a name that does not resolve raises
                // UnknownHostException, an IOException, and ends in the 11006 result.
                DeviceStorage deviceStorage = new DeviceStorage(InetAddress.getByName(networkName));
                deviceStorage.sendFile(bytes, result.getName());
                return new FSOperationResult(true);
            }
            // A rejected file is logged with code 11001 and the upload's form-field name, and no
            // connection to the device is made.
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11001,
                    I18NKeys.CORE_FS_INVALID_FILE.toString()), file.getName());
            return new FSOperationResult(false, new FSError(11001,
                    I18NKeys.CORE_FS_INVALID_FILE.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException from reading the upload, resolving the host or sending
        // the file.
        return new FSOperationResult(false, new FSError(11006,
                I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString()));
    }

    @Override
    public Collection<Long> getFileIds(Long deviceId, String fileType) {
        // Uses the same string-to-type mapping as getFSDeviceFiles, with the same null result for
        // unknown strings.
        FileInformation.Type type = null;
        if (fileType.equals("PSFONT"))
            type = FileInformation.Type.PS_FONT;
        else if (fileType.equals("PSFORM"))
            type = FileInformation.Type.PS_FORM;
        else if (fileType.equals("PCLFONT"))
            type = FileInformation.Type.PCL_FONT;
        else if (fileType.equals("PCLMACRO"))
            type = FileInformation.Type.PCL_MACRO;
        return fsFileRepository.getDeviceFileIds(deviceId, type);
    }
}
