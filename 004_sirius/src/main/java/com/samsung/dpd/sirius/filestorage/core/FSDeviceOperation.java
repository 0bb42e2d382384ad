/*
 * Runs one file-storage command against one device: it sends stored files to the device, deletes
 * files from it, or downloads files from it into the local repository. doPerform loads the device
 * record and copies its identity into the operation. It then dispatches on the parameters' command
 * type to sendPerform, deletePerform or downloadPerform. Each of these walks the requested file
 * ids, adds one Detail per processed id and increments a success or failure count. Before each id
 * in the loops that contact the device, awaitResumeOrCancel blocks while paused and ends the loop
 * once stopped, with pause, resume and stop coordinating through pauseMonitor and the volatile
 * flags. After send and delete, the device's "storageFiles" attribute is refreshed through the
 * DeviceManager.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.Detail;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.storage.DeviceStorage;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javax.xml.ws.http.HTTPException;

public class FSDeviceOperation extends DeviceOperation {

    /**
     * Used three ways: as the source of stored files for send, to look up device-side file records
     * for delete and download, and as the destination for downloaded content.
     */
    protected FSFileRepository fsFileRepository;
    protected final AtomicInteger failedFeatures = new AtomicInteger(0);
    /**
     * Loaded at the start of doPerform; the perform and helper methods read it, so they depend on
     * doPerform having run first.
     */
    protected Device device;
    protected FSFileManager fsFileManager;
    protected DeviceManager deviceManager;
    /**
     * Volatile so that a stop issued from another thread is seen by the worker loop without taking
     * the monitor.
     */
    private volatile boolean cancelled;
    /**
     * Paused workers wait on this object, and resume and stop call notifyAll on it; paused is
     * cleared under this lock so a wakeup cannot slip in between the check and the wait.
     */
    private final Object pauseMonitor = new Object();
    private volatile boolean paused;
    Logger logger = Logger.getLogger(FSDeviceOperation.class.getName());

    /**
     * Hands the repository, parameters and device id to DeviceOperation and keeps the file and
     * device collaborators for the perform methods.
     */
    public FSDeviceOperation(DeviceOperationParameters parameters, DeviceRepository deviceRepository,
                             Long deviceId, OperationsTaskRepository operationsTaskRepository,
                             FSFileRepository fsFileRepository, FSFileManager fsFileManager,
                             DeviceManager deviceManager) {
        super(deviceRepository, parameters, deviceId);
        this.fsFileRepository = fsFileRepository;
        this.fsFileManager = fsFileManager;
        this.deviceManager = deviceManager;
    }

    /**
     * Leaves the file repository, file manager and device manager null until the setters below are
     * called.
     */
    @Deprecated
    public FSDeviceOperation() {
    }

    @Override
    public double getProgress() {
        // Returns the same value whatever number of files has been processed.
        return 50;
    }

    @Override
    public void pause() {
        // Only raises the flag; the worker notices it at the start of its next file id, so a
        // transfer already in progress finishes first.
        paused = true;
    }

    /**
     * Blocks while the operation is paused.
     * @return true if the operation is stopped
     */
    private boolean awaitResumeOrCancel() {
        synchronized (pauseMonitor) {
            // Rechecks the condition after every wakeup, which absorbs spurious wakeups and lets a
            // stop that arrives while paused end the wait.
            while (paused && !cancelled) {
                try {
                    pauseMonitor.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt status and reports the operation as stopped, so the
                    // caller's loop exits instead of continuing unpaused.
                    Thread.currentThread().interrupt();
                    return true;
                }
            }
        }
        // Also returns true for an operation that was stopped without ever being paused, so a stop
        // alone is enough to end the loops.
        return cancelled;
    }

    @Override
    public Result doPerform() {
        Result result = Result.SUCCESS;
        // A fresh list on every run, so details from an earlier run are not carried over.
        this.details = new ArrayList<Detail>();
        device = getDeviceRepository().getDevice(getDeviceId());
        String deviceName = device.getNetworkName();
        // String concatenation turns the address into text; a null address becomes the text
        // "null".
        setDeviceIp(device.getIpAddress() + "");
        setDeviceModel(device.getModelName());
        setDeviceNetworkName(deviceName);
        setDeviceSerialNumber(device.getSerialNumber());
        // The cast throws ClassCastException for any other parameter type; the factory only builds
        // this operation with FSDeviceOperationParameters.
        FSDeviceOperationParameters parameters = (FSDeviceOperationParameters) getOperationParameters();
        if (parameters.getCommandType() == FSDeviceOperationParameters.CommandType.SEND) {
            result = sendPerform();
            // Send changes what is stored on the device, so its file listing is refreshed;
            // download only reads, so that branch requests no refresh.
            deviceManager.updateDevice(device.getId(),
                                       Arrays.asList(new String[]{"storageFiles"}), true);
        } else if (parameters.getCommandType() == FSDeviceOperationParameters.CommandType.DELETE) {
            result = deletePerform();
            deviceManager.updateDevice(device.getId(),
                                       Arrays.asList(new String[]{"storageFiles"}), true);
        } else if (parameters.getCommandType() == FSDeviceOperationParameters.CommandType.DOWNLOAD) {
            // A command type matching none of the three branches returns SUCCESS with an empty
            // details list.
            result = downloadPerform();
        }

        return result;
    }

    @Override
    public void resume() {
        synchronized (pauseMonitor) {
            // Clearing the flag and notifying inside the same lock wakes every thread blocked in
            // awaitResumeOrCancel.
            paused = false;
            pauseMonitor.notifyAll();
        }
    }

    @Override
    public void stop() {
        // Set before notifying so that each woken waiter sees the stop and returns true instead of
        // waiting again.
        cancelled = true;
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    /**
     * Unlike stop, this does not notify the monitor, so a thread already waiting keeps waiting
     * until resume or stop is called.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Unlike resume, setting false here wakes no waiting thread.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Maps the device-side type to the local file type; a null input, or any constant other than
     * the four listed, yields null.
     */
    public FSFile.FileType convertFileType(FileInformation.Type deviceType) {
        FSFile.FileType type = null;
        if (deviceType != null) {
            switch (deviceType) {
            case PCL_MACRO:
                type = FSFile.FileType.PCLMACRO;
                break;
            case PCL_FONT:
                type = FSFile.FileType.PCLFONT;
                break;
            case PS_FONT:
                type = FSFile.FileType.PSFONT;
                break;
            case PS_FORM:
                type = FSFile.FileType.PSFORM;
                break;
            }
        }
        return type;
    }

    /**
     * Only PCL fonts and macros carry a key; every other type yields 0. The casts assume the type
     * field matches the object's subclass.
     */
    public int extractFileKey(FSFile file) {
        int key = 0;
        if (file.getType() == FSFile.FileType.PCLFONT) {
            key = ((FSFilePCLFont) file).getKey();
        } else if (file.getType() == FSFile.FileType.PCLMACRO) {
            key = ((FSFilePCLMacro) file).getKey();
        }
        return key;
    }

    /**
     * Failure detail for a file whose record was found, so its type, name and key can be reported
     * with the error.
     */
    protected void saveDetail(Long fileId, FSFile.FileType fileType, String fileName, int key,
                              Detail.Status status, Integer errorNumber, String errorDescription) {

        FSDeviceOperationDetail detail =
            new FSDeviceOperationDetail(fileId, ((FSDeviceOperationParameters) getOperationParameters()).getCommandType());
        detail.setKey(key);
        detail.setName(fileName);
        detail.setType(fileType);
        detail.setDescription(errorDescription);
        detail.setErrorCode(errorNumber);
        detail.setStatus(status);
        details.add(detail);
    }

    /**
     * Failure detail for an id with no record, so only the id and the error are known.
     */
    protected void saveDetail(Long fileId, Detail.Status status, Integer errorNumber,
                              String errorDescription) {

        FSDeviceOperationDetail detail =
            new FSDeviceOperationDetail(fileId, ((FSDeviceOperationParameters) getOperationParameters()).getCommandType());
        detail.setDescription(errorDescription);
        detail.setErrorCode(errorNumber);
        detail.setStatus(status);
        details.add(detail);
    }

    /**
     * Success detail: it carries no error code or description.
     */
    protected void saveDetail(Long fileId, FSFile.FileType fileType, String fileName, int key,
                              Detail.Status status) {

        FSDeviceOperationDetail detail =
            new FSDeviceOperationDetail(fileId, ((FSDeviceOperationParameters) getOperationParameters()).getCommandType());
        detail.setKey(key);
        detail.setName(fileName);
        detail.setType(fileType);
        detail.setStatus(status);

        details.add(detail);
    }

    /**
     * Builds one empty detail per requested id in a new set; it does not touch the details list
     * filled during a perform.
     */
    public Collection<Detail> initializeDetails() {
        FSDeviceOperationParameters parameters =
            (FSDeviceOperationParameters) getOperationParameters();
        Collection<Detail> detailSet = new HashSet<Detail>();
        for (Long id : parameters.getFileIds()) {
            detailSet.add(new FSDeviceOperationDetail(id, parameters.getCommandType()));
        }
        return detailSet;
    }

    //#########################################################
    //####################SEND PERFORM######################
    //#########################################################
    public Operation.Result sendPerform() {
        FSDeviceOperationParameters parameters =
            (FSDeviceOperationParameters) getOperationParameters();
        Operation.Result result = Operation.Result.SUCCESS;
        // True whenever the device's file-storage setting is anything other than ENABLE. In that
        // branch every id fails without contacting the device and without checking pause or stop.
        boolean serviceEnable = device.getServiceEnableDeviceFileStorage() != Enabled.ENABLE;
        if (serviceEnable) {
            for (Long fsFileId : parameters.getFileIds()) {
                FSFile file = fsFileRepository.getFSFile(fsFileId);
                if (file != null) {
                    saveDetail(fsFileId, file.getType(), file.getName(), extractFileKey(file),
                               Detail.Status.FAILED, 11007,
                               I18NKeys.CORE_DEVICE_OPERATION_NOT_SUPPORTED.toString());
                    result = Operation.Result.FAILED;
                    incrementFailedNumber();
                } else {
                    saveDetail(fsFileId, Detail.Status.FAILED, 11003,
                               I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                    result = Operation.Result.FAILED;
                    incrementFailedNumber();
                }
            }
        } else {
            for (Long fsFileId : parameters.getFileIds()) {
                // Checked before each file, so after a stop the remaining ids get no detail and
                // are not counted.
                if (awaitResumeOrCancel()) {
                    break;
                }
                FSFile file = fsFileRepository.getFSFile(fsFileId);
                if (file != null) {
                    try {
                        sendFile(file);
                        saveDetail(fsFileId, file.getType(), file.getName(), extractFileKey(file),
                                   Detail.Status.SUCCESS);
                        // Each iteration overwrites the result, so it reflects only the last id
                        // processed: for ids 1 and 2, where 1 fails and 2 succeeds, the method
                        // returns SUCCESS.
                        result = Operation.Result.SUCCESS;
                        incrementSuccessNumber();
                        // The last file-storage date is stamped only after a successful send.
                        getDeviceRepository().stampLastFileStorageDate(device.getId());
                    } catch (IOException e) {
                        saveDetail(fsFileId, file.getType(), file.getName(), extractFileKey(file),
                                   Detail.Status.FAILED, 11006,
                                   I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();

                    }
                } else {
                    saveDetail(fsFileId, Detail.Status.FAILED, 11003,
                               I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                    result = Operation.Result.FAILED;
                    incrementFailedNumber();
                }
            }
        }
        return result;
    }

    private boolean sendFile(FSFile file) throws IOException {
        FSFileUtils fsFileUtils = new FSFileUtils();
        InputStream inputStream = fsFileManager.loadFile(file.getImageId());
        // The recorded size is passed to FSFileUtils to read the stored content into a byte array
        // before any connection to the device is made.
        byte[] fileData = fsFileUtils.getBytesToEndOfStream(inputStream, file.getSize());
        try {
            // The device is reached by resolving its network name. A failed lookup throws
            // UnknownHostException, an IOException, and so is recorded as an I/O failure.
            DeviceStorage deviceStorage =
                new DeviceStorage(InetAddress.getByName(device.getNetworkName()));
            deviceStorage.sendFile(fileData, file.getName());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            logger.info("faild to send : " + file.getImageId());
            // Rethrown after logging so that sendPerform records the failure detail and count.
            throw e;
        }
    }

    //#########################################################
    //###########################DELETE PERFORM################
    //#########################################################
    public Operation.Result deletePerform() {
        FSDeviceOperationParameters parameters =
            (FSDeviceOperationParameters) getOperationParameters();
        Operation.Result result = Operation.Result.SUCCESS;

        for (Long deviceFileId : parameters.getFileIds()) {
            if (awaitResumeOrCancel()) {
                break;
            }
            // Here the ids name device-side file records, looked up per device rather than in the
            // local file store.
            FSDeviceFile deviceFile =
                fsFileRepository.getFSDeviceFile(getDeviceId(), deviceFileId);
            if (deviceFile != null) {
                // Permanent files are refused without contacting the device.
                if (deviceFile.getPersistence() == FileInformation.Persistence.PERMANENT) {
                    saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                               deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                               11004, I18NKeys.CORE_FS_DELETE_PERMANENT_FAIL.toString());
                    result = Operation.Result.FAILED;
                    incrementFailedNumber();
                } else {
                    try {
                        deleteFile(deviceFile);
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.SUCCESS);
                        result = Operation.Result.SUCCESS;
                        incrementSuccessNumber();
                        getDeviceRepository().stampLastFileStorageDate(device.getId());
                    } catch (HTTPException e) {
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                                   11005, I18NKeys.CODE_CORE_FS_HTTP_ERROR.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();
                    } catch (FileNotFoundException e) {
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                                   11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();
                    } catch (Exception e) {
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                                   11006, I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();
                    }
                }
            } else {
                saveDetail(deviceFileId, Detail.Status.FAILED, 11003,
                           I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                result = Operation.Result.FAILED;
                incrementFailedNumber();
            }
        }
        return result;
    }

    private boolean deleteFile(FSDeviceFile deviceFile) throws Exception {
        try {
            // A null name is replaced with a single space so DeviceStorage never receives null;
            // the type and key are passed alongside it.
            String name =
                (deviceFile.getName() == null) ? " " : deviceFile.getName();
            DeviceStorage deviceStorage =
                new DeviceStorage(InetAddress.getByName(this.device.getNetworkName()));
            deviceStorage.deleteFile(name, deviceFile.getType(), deviceFile.getKey());
            return true;
        } catch (java.io.IOException e) {
            logger.warning("FileStorage File deleting failed");
            throw e;
        } catch (HTTPException e) {
            logger.warning("FileStorage File deleting failed");
            throw e;
        }
    }

    //#########################################################
    //###########################DOWNLOAD PERFORM##############
    //#########################################################
    public Operation.Result downloadPerform() {
        FSDeviceOperationParameters parameters =
            (FSDeviceOperationParameters) getOperationParameters();
        Operation.Result result = Operation.Result.SUCCESS;

        for (Long deviceFileId : parameters.getFileIds()) {
            if (awaitResumeOrCancel()) {
                break;
            }
            FSDeviceFile deviceFile =
                fsFileRepository.getFSDeviceFile(getDeviceId(), deviceFileId);
            if (deviceFile != null) {
                // Permanent files are not downloaded either, and get their own error code.
                if (deviceFile.getPersistence() == FileInformation.Persistence.PERMANENT) {
                    saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                               deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                               11008, I18NKeys.CORE_FS_DOWNLOAD_PERMANENT_FAIL.toString());
                    result = Operation.Result.FAILED;
                    incrementFailedNumber();
                } else {
                    try {
                        // Unlike send and delete, a successful download stamps no date and leaves
                        // the device's listing unrefreshed.
                        downloadFile(deviceFile);
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.SUCCESS);
                        result = Operation.Result.SUCCESS;
                        incrementSuccessNumber();
                    } catch (HTTPException e) {
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                                   11005, I18NKeys.CODE_CORE_FS_HTTP_ERROR.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();
                    } catch (FileNotFoundException e) {
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                                   11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();
                    } catch (Exception e) {
                        saveDetail(deviceFileId, convertFileType(deviceFile.getType()),
                                   deviceFile.getName(), deviceFile.getKey(), Detail.Status.FAILED,
                                   11006, I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString());
                        result = Operation.Result.FAILED;
                        incrementFailedNumber();

                    }
                }
            } else {
                saveDetail(deviceFileId, Detail.Status.FAILED, 11003,
                           I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                result = Operation.Result.FAILED;
                incrementFailedNumber();
            }
        }
        return result;
    }

    private void downloadFile(FSDeviceFile deviceFile) throws Exception {
        byte[] fileData = null;
        try {
            String name =
                (deviceFile.getName() == null) ? " " : deviceFile.getName();
            DeviceStorage deviceStorage =
                new DeviceStorage(InetAddress.getByName(this.device.getNetworkName()));
            fileData = deviceStorage.getFile(name, deviceFile.getType(), deviceFile.getKey());

            // Wraps bytes that are already fetched, so the size set below from fileData.length
            // equals what the repository receives; a 2048-byte reply is stored with size 2048.
            InputStream fileStream = new ByteArrayInputStream(fileData);
            // A null type makes this switch throw NullPointerException, which is not caught in
            // this method and reaches the general catch in downloadPerform as an I/O failure.
            switch (deviceFile.getType()) {
            case PCL_MACRO:
                // PCL macros and fonts keep the device key; the PostScript cases below record only
                // name, type and size.
                FSFilePCLMacro macro = new FSFilePCLMacro();
                macro.setKey(deviceFile.getKey());
                macro.setName(deviceFile.getName());
                macro.setType(FSFile.FileType.PCLMACRO);
                macro.setSize(fileData.length);
                fsFileRepository.addFSFile(macro, deviceFile.getName(), fileStream);
                break;

            case PCL_FONT:
                FSFilePCLFont font = new FSFilePCLFont();
                font.setKey(deviceFile.getKey());
                font.setName(deviceFile.getName());
                font.setType(FSFile.FileType.PCLFONT);
                font.setSize(fileData.length);
                fsFileRepository.addFSFile(font, deviceFile.getName(), fileStream);
                break;

            case PS_FONT:
                FSFilePSFont fsFilePSFont = new FSFilePSFont();
                fsFilePSFont.setName(deviceFile.getName());
                fsFilePSFont.setType(FSFile.FileType.PSFONT);
                fsFilePSFont.setSize(fileData.length);
                fsFileRepository.addFSFile(fsFilePSFont, deviceFile.getName(), fileStream);
                break;
            case PS_FORM:
                FSFilePSForm fsFilePSForm = new FSFilePSForm();
                fsFilePSForm.setName(deviceFile.getName());
                fsFilePSForm.setType(FSFile.FileType.PSFORM);
                fsFilePSForm.setSize(fileData.length);
                fsFileRepository.addFSFile(fsFilePSForm, deviceFile.getName(), fileStream);
                break;
            }

        } catch (java.io.IOException e) {
            logger.warning("FileStorage File downloading failed");
            throw e;
        } catch (HTTPException e) {
            logger.warning("FileStorage File downloading failed");
            throw e;
        }
    }

    /**
     * @param fsFileManager
     *         the fsFileManager to set
     */
    public void setFsFileManager(FSFileManager fsFileManager) {
        this.fsFileManager = fsFileManager;
    }

    /**
     * @param fsFileRepository
     *         the fsFileRepository to set
     */
    public void setFsFileRepository(FSFileRepository fsFileRepository) {
        this.fsFileRepository = fsFileRepository;
    }

    /**
     * @param deviceManager
     *         the deviceManager to set
     */
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Equals the number of requested ids, which is one detail per id when a perform runs to
     * completion.
     */
    @Override
    public int computeTotalNumber() {
        return ((FSDeviceOperationParameters) getOperationParameters()).getFileIds().size();
    }
}
