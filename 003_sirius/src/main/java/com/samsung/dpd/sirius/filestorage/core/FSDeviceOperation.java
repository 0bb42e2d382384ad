/*
 * Runs one file-storage command (send, delete or download) against a single device as one part of
 * a multi-device task. doPerform loads the device record and copies its identity onto the
 * operation. It then dispatches on the command type to sendPerform, deletePerform or
 * downloadPerform. Each of these walks the file ids in the parameters, calls the device storage
 * API once per file, records one detail per file and bumps the success or failure counter. Loops
 * call awaitResumeOrCancel before each file, so pause, resume and stop from other threads take
 * effect only at file boundaries. Delete and download connect through getDeviceStorage, which
 * picks port, TLS and credentials, while sending opens a storage handle from the network name
 * alone.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.Detail;
import com.samsung.dpd.sirius.task.operations.Operation.Result;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.storage.DeviceStorage;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;
import javax.xml.ws.http.HTTPException;

/**
 * Represents Device Operation for File Storage.
 * Encapsulates sending/delete to single device.
 * It`s a part of many devices operation.
 * Can be paused, stopped, progress configured
 *
 */
public class FSDeviceOperation extends DeviceOperation {
    protected final AtomicInteger failedFeatures = new AtomicInteger(0);
    protected Device device;
    protected FSFileRepository fsFileRepository;
    protected FSFileManager fsFileManager;
    protected DeviceManager deviceManager;
    /**
     * Set by stop or setCancelled from a controlling thread and read by the worker loop; volatile
     * so the change is seen without holding the lock.
     */
    private volatile boolean cancelled;
    /**
     * Shared lock and wait/notify target for awaitResumeOrCancel, resume and stop; all waiting and
     * waking goes through this one object.
     */
    private final Object pauseMonitor = new Object();
    /**
     * Volatile for the same cross-thread reason as cancelled; pause only sets it, so the worker
     * blocks at its next file boundary, not in the middle of a transfer.
     */
    private volatile boolean paused;
    Logger logger = Logger.getLogger(FSDeviceOperation.class.getName());
    private PropertiesRepository propertiesRepository;

    /**
     * Keeps the collaborators that are used later for each file; the device itself is not loaded
     * here but at the start of doPerform.
     */
    public FSDeviceOperation(DeviceOperationParameters operationParameters, DeviceRepository deviceRepository, Long deviceId, OperationsTaskRepository operationsTaskRepository,
                             FSFileRepository fsFileRepository, FSFileManager fsFileManager, DeviceManager deviceManager, PropertiesRepository propertiesRepository) {
        super(deviceRepository,operationParameters,deviceId);
        this.fsFileRepository = fsFileRepository;
        this.fsFileManager = fsFileManager;
        this.deviceManager = deviceManager;
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * No-arg constructor
     */
    @Deprecated
    public FSDeviceOperation() {
    }

    public double getProgress() {
        return 50;
    }
    /**
     * No notify is needed here, because a running loop checks the flag itself on its next call to
     * awaitResumeOrCancel; a file already in transfer completes first.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Blocks while the operation is paused.
     * @return true if the operation is stopped
     */
    private boolean awaitResumeOrCancel() {
        synchronized (pauseMonitor) {
            // A loop rather than a single wait, so a spurious wakeup or a notify while still
            // paused waits again; cancellation ends the wait even while paused stays true.
            while (paused && !cancelled) {
                try {
                    pauseMonitor.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller and reports a stop, so the file
                    // loop breaks instead of carrying on as if resumed.
                    Thread.currentThread().interrupt();
                    return true;
                }
            }
        }
        // Read after leaving the lock, so a stop issued while the operation was never paused is
        // still reported to the loop.
        return cancelled;
    }



    /**
     * Performs send, delete or download of the files in Parameters according to the command type
     * return operation Result of the performed command
     */
    @Override
    public Result doPerform() {
        Result result = Result.SUCCESS;
        // details is rebuilt on every run, so a repeated doPerform starts from an empty list
        // rather than appending to earlier results.
        details = new ArrayList<>();
        // The device record must exist here, since its fields are read right away and the per-file
        // methods use it through the device field.
        device = getDeviceRepository().getDevice(getDeviceId());

        String networkName = device.getNetworkName();
        // Set information about device to operation itself
        this.setDeviceIp(String.valueOf(device.getIpAddress()));
        this.setDeviceModel(device.getModelName());
        this.setDeviceNetworkName(networkName);
        this.setDeviceSerialNumber(device.getSerialNumber());
        // The cast assumes the factory built this operation from FSDeviceOperationParameters.
        FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters) getOperationParameters();

        if (fsParameters.getCommandType() == FSDeviceOperationParameters.CommandType.SEND) {
            result = sendPerform();
            // After send and delete, the device's storageFiles attribute is refreshed so the
            // stored file list reflects the change; download leaves the device unchanged and skips
            // this step.
            deviceManager.updateDevice(device.getId(), Arrays.asList("storageFiles"),true);

        } else if (fsParameters.getCommandType() == FSDeviceOperationParameters.CommandType.DELETE) {
            result = deletePerform();
            deviceManager.updateDevice(device.getId(), Arrays.asList("storageFiles"), true);
        } else if(fsParameters.getCommandType() == FSDeviceOperationParameters.CommandType.DOWNLOAD){
            result = downloadPerform();
        }
        // A command type matching no branch, null included, returns SUCCESS with an empty details
        // list.
        return result;
    }

    public void resume() {
        // The flag is cleared before notifying, so woken waiters see paused as false and leave the
        // wait loop.
        paused = false;
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    public void stop() {
        // Sets the flag, then wakes any paused waiter, so a paused loop ends at once instead of
        // waiting for resume.
        cancelled = true;
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    public void setCancelled(boolean cancelled) {
        // Unlike stop, this does not notify, so a loop blocked in awaitResumeOrCancel only sees
        // the new value after some other wakeup.
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public FSFile.FileType convertFileType(FileInformation.Type fileInfoType) {
        // Maps the device API file type to the local type; null input, or a type with no case
        // below, yields null, and that null is stored in the detail.
        FSFile.FileType fileType = null;
        if (fileInfoType != null) {
            switch (fileInfoType) {
                case PCL_MACRO:
                    fileType = FSFile.FileType.PCLMACRO;
                    break;
                case PCL_FONT:
                    fileType = FSFile.FileType.PCLFONT;
                    break;
                case PS_FONT:
                    fileType = FSFile.FileType.PSFONT;
                    break;
                case PS_FORM:
                    fileType = FSFile.FileType.PSFORM;
                    break;
            }
        }
        return fileType;
    }

    public int extractFileKey(FSFile fsFile) {
        // Only PCL fonts and macros carry a numeric key, so PS fonts and forms get 0; the casts
        // rely on the type field matching the concrete subclass.
        int key = 0;
        if (fsFile.getType() == FSFile.FileType.PCLFONT) {
            key = ((FSFilePCLFont) fsFile).getKey();
        } else if (fsFile.getType() == FSFile.FileType.PCLMACRO) {
            key = ((FSFilePCLMacro) fsFile).getKey();
        }
        return key;
    }


    protected void saveDetail(Long fsFileId, FSFile.FileType fileType, String
            fileName, int fileKey, Detail.Status status, Integer errorCode, String description) {
        // Each saveDetail overload builds a detail identified by file id and this operation's
        // command type and appends it to details; this one carries file metadata plus an error
        // code and message.
        FSDeviceOperationDetail operationDetail = new FSDeviceOperationDetail(fsFileId, ((FSDeviceOperationParameters) getOperationParameters()).getCommandType());
        operationDetail.setKey(fileKey);
        operationDetail.setName(fileName);
        operationDetail.setType(fileType);
        operationDetail.setDescription(description);
        operationDetail.setErrorCode(errorCode);
        operationDetail.setStatus(status);
        details.add(operationDetail);

    }

    protected void saveDetail(Long fsFileId, Detail.Status status, Integer errorCode, String description) {
        // Used when no file record was found, so only the id, status and error are known.
        FSDeviceOperationDetail operationDetail = new FSDeviceOperationDetail(fsFileId, ((FSDeviceOperationParameters) getOperationParameters()).getCommandType());
        operationDetail.setDescription(description);
        operationDetail.setErrorCode(errorCode);
        operationDetail.setStatus(status);
        details.add(operationDetail);

    }

    protected void saveDetail(Long fsFileId, FSFile.FileType fileType, String fileName, int fileKey, Detail.Status status) {
        // Success variant: file metadata without an error code or description.
        FSDeviceOperationDetail operationDetail = new FSDeviceOperationDetail(fsFileId, ((FSDeviceOperationParameters) getOperationParameters()).getCommandType());
        operationDetail.setKey(fileKey);
        operationDetail.setName(fileName);
        operationDetail.setType(fileType);
        operationDetail.setStatus(status);
        details.add(operationDetail);
    }

    @Override
    public Collection<Detail> initializeDetails() {
        // Builds placeholder details, one per file id. Detail equality uses only file id and
        // command type, so each placeholder equals the detail saved later for the same file.
        FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters) getOperationParameters();
        Collection<Detail> detailsList = new HashSet<Detail>();
        for( Long fileId : fsParameters.getFileIds() ){
            detailsList.add(new FSDeviceOperationDetail(fileId, fsParameters.getCommandType()));
        }
        return detailsList;
    }

    /**
     * Iterates through collection of Files in Parameters and sends each of them to device
     * return operation Result of the last processed file; Failed for all files if the service is not supported
     */
    public Result sendPerform() {
        FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters) getOperationParameters();
        Result result = Result.SUCCESS;
        boolean serviceNotSupported = false;
        // A null service state counts as supported; only NOT_SUPPORTED or DISABLE block sending.
        if( device.getServiceEnableDeviceFileStorage() != null && ( device.getServiceEnableDeviceFileStorage() == Enabled.NOT_SUPPORTED ||
                device.getServiceEnableDeviceFileStorage() == Enabled.DISABLE) ) {
            serviceNotSupported = true;
        }
        if( serviceNotSupported ){
            // When sending is blocked, every file is marked failed with code 11007 without
            // contacting the device, and pause and stop are not checked in this loop.
            for (Long fileId : fsParameters.getFileIds()) {
                FSFile fsFile = fsFileRepository.getFSFile(fileId);
                if( fsFile != null ){
                    saveDetail(fileId, fsFile.getType(), fsFile.getName(), extractFileKey(fsFile),
                            Detail.Status.FAILED, 11007, I18NKeys.CORE_DEVICE_OPERATION_NOT_SUPPORTED.toString());
                    result = Result.FAILED;
                    incrementFailedNumber();
                } else {
                    saveDetail(fileId, Detail.Status.FAILED, 11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                    result = Result.FAILED;
                    incrementFailedNumber();
                }
            }
        } else {
            for (Long fileId : fsParameters.getFileIds()) {
                // Checked before each file: blocks while paused and leaves the loop on stop, so
                // files after that point get no detail and are counted neither as success nor as
                // failure.
                if (awaitResumeOrCancel()) {
                    break;
                }
                FSFile fsFile = fsFileRepository.getFSFile(fileId);
                if (fsFile != null) {
                    try {
                        // Send file
                        sendFile(fsFile);
                        // Save details for sending
                        saveDetail(fileId, fsFile.getType(), fsFile.getName(), extractFileKey(fsFile),
                                Detail.Status.SUCCESS);
                        result = Result.SUCCESS;
                        incrementSuccessNumber();
                        // Refresh device last FSFileDate parameter
                        getDeviceRepository().stampLastFileStorageDate(device.getId());
                    } catch (IOException e) {
                        // Only IOException is caught here; any other exception from sendFile or
                        // the repository escapes this loop and doPerform.
                        saveDetail(fileId, fsFile.getType(), fsFile.getName(), extractFileKey(fsFile),
                                Detail.Status.FAILED, 11006, I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    }
                } else {
                    // A file id with no stored record fails with code 11003.
                    saveDetail(fileId, Detail.Status.FAILED, 11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                    result = Result.FAILED;
                    incrementFailedNumber();
                }
            }
        }
        // result reflects only the last file processed. With A failing and then B succeeding, the
        // method returns SUCCESS although A's detail says FAILED; the order follows the id
        // collection's iteration order.
        return result;
    }

    /**
     * Send file to device
     * @param fsFile
     * @return true if sent
     */
    private boolean sendFile(FSFile fsFile) throws IOException{
        byte[] fileContent;
        // Obtain content of file ( byte[] )
        FSFileUtils fsFileUtils = new FSFileUtils();
        // Reads the stored image into memory, up to its recorded size, before any device
        // connection is opened.
        fileContent = fsFileUtils.getBytesToEndOfStream(fsFileManager.loadFile(fsFile.getImageId()),fsFile.getSize());

        try {
            // Send it with DeviceStorage part of SOP API
            DeviceStorage deviceStorage = new DeviceStorage(InetAddress.getByName(device.getNetworkName()));
            // Unlike delete and download, sending builds DeviceStorage from the resolved network
            // name alone, without the port, TLS or credentials chosen in getDeviceStorage.
            deviceStorage.sendFile(fileContent, fsFile.getName());
        }  catch (IOException ioe){
            ioe.printStackTrace();
            logger.info("faild to send : "+fsFile.getImageId());
            // Rethrown so that sendPerform records the file as failed with code 11006.
            throw ioe;
        }
        return true;
    }

    /**
     * Iterates through collection of Files in Parameters and deletes each of them on device
     * return operation Result of the last processed file
     */
    public Result deletePerform() {
        FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters) getOperationParameters();

        Result result = Result.SUCCESS;
        // Iterates through collection of Files in Parameters
        for (Long fsDeviceFileId : fsParameters.getFileIds()) {
            // Same pause and stop check as in sendPerform.
            if (awaitResumeOrCancel()) {
                break;
            }
            // First we should obtain FSFile by Id from Database
            FSDeviceFile fsDeviceFile = fsFileRepository.getFSDeviceFile(this.getDeviceId(),fsDeviceFileId);
            if( fsDeviceFile != null ){
                // impossible to delete permanent files
                if( fsDeviceFile.getPersistence() == FileInformation.Persistence.PERMANENT ){
                    // Permanent files are rejected with code 11004 without contacting the device.
                    saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                            Detail.Status.FAILED, 11004, I18NKeys.CORE_FS_DELETE_PERMANENT_FAIL.toString());
                    result = Result.FAILED;
                    incrementFailedNumber();
                } else {
                    try {
                        // Delete it with DeviceStorage part of SOP API
                        deleteFile(fsDeviceFile);
                        // Save details for deleting
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.SUCCESS);
                        result = Result.SUCCESS;
                        incrementSuccessNumber();
                        // Refresh device last FSFileDate parameter
                        getDeviceRepository().stampLastFileStorageDate(device.getId());
                    } catch (HTTPException htte) {
                        // HTTP errors map to 11005, a file missing on the device to 11003 and
                        // anything else to 11006; the specific catches must stay ahead of the
                        // general Exception one.
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.FAILED, 11005, I18NKeys.CODE_CORE_FS_HTTP_ERROR.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    } catch (FileNotFoundException fne) {
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.FAILED, 11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    } catch( Exception e ) {
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.FAILED, 11006, I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    }
                }
            } else {
                saveDetail(fsDeviceFileId, Detail.Status.FAILED, 11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                result = Result.FAILED;
                incrementFailedNumber();
            }
        }
        // As in sendPerform, this is the result of the last file processed, not of the whole
        // batch.
        return result;
    }

    /**
     * Delete file on device
     * @param fsDeviceFile
     * @return true if deleted
     */
    private boolean deleteFile(FSDeviceFile fsDeviceFile) throws Exception{
        // A null name is sent as a single space, so the device call never receives a null name;
        // type and key are passed alongside it.
        String fn = " ";
        try{
            if( fsDeviceFile.getName() != null ){
                fn = fsDeviceFile.getName();
            }
            DeviceStorage deviceStorage = getDeviceStorage();
            deviceStorage.deleteFile(fn, fsDeviceFile.getType(), fsDeviceFile.getKey());
        } catch (IOException e) {
            logger.warning("FileStorage File deleting failed");
            // Logs and rethrows unchanged so that deletePerform can map the exception type to an
            // error code.
            throw e;
        } catch (HTTPException htte){
            logger.warning("FileStorage File deleting failed");
            throw htte;
        }
        return true;
    }

    /**
     * Copies each listed device file into local storage. It mirrors deletePerform's lookup, its
     * refusal of permanent files (code 11008 here) and its error mapping. Unlike send and delete,
     * it neither stamps the file-storage date nor refreshes storageFiles.
     */
    public Result downloadPerform() {
        FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters) getOperationParameters();

        Result result = Result.SUCCESS;
        for (Long fsDeviceFileId : fsParameters.getFileIds()) {
            if (awaitResumeOrCancel()) {
                break;
            }
            // First we should obtain FSFile by Id from Database
            FSDeviceFile fsDeviceFile = fsFileRepository.getFSDeviceFile(this.getDeviceId(),fsDeviceFileId);
            if( fsDeviceFile != null ){
                if( fsDeviceFile.getPersistence() == FileInformation.Persistence.PERMANENT ){
                    saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                            Detail.Status.FAILED, 11008, I18NKeys.CORE_FS_DOWNLOAD_PERMANENT_FAIL.toString());
                    result = Result.FAILED;
                    incrementFailedNumber();
                } else {
                    try {
                        downloadFile(fsDeviceFile);
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.SUCCESS);
                        result = Result.SUCCESS;
                        incrementSuccessNumber();
                    } catch (HTTPException htte) {
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.FAILED, 11005, I18NKeys.CODE_CORE_FS_HTTP_ERROR.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    } catch (FileNotFoundException fne) {
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.FAILED, 11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    } catch( Exception e ) {
                        saveDetail(fsDeviceFileId, convertFileType(fsDeviceFile.getType()), fsDeviceFile.getName(), fsDeviceFile.getKey().intValue(),
                                Detail.Status.FAILED, 11006, I18NKeys.CODE_CORE_FS_IO_EXCEPTION.toString());
                        result = Result.FAILED;
                        incrementFailedNumber();
                    }
                }
            } else {
                saveDetail(fsDeviceFileId, Detail.Status.FAILED, 11003, I18NKeys.CORE_FS_FILE_IS_NOT_EXIST.toString());
                result = Result.FAILED;
                incrementFailedNumber();
            }
        }
        return result;
    }

    private void downloadFile(FSDeviceFile fsDeviceFile) throws Exception{
        // Same null-name substitution as in deleteFile.
        String fn = " ";
        try{
            if( fsDeviceFile.getName() != null ){
                fn = fsDeviceFile.getName();
            }
            DeviceStorage deviceStorage = getDeviceStorage();
            // The whole file is read into memory; its byte length becomes the stored size of the
            // local record.
            byte[] res = deviceStorage.getFile(fn, fsDeviceFile.getType(), fsDeviceFile.getKey());
            ByteArrayInputStream reportInputStream = new ByteArrayInputStream(res); // get InputStream from byte[] to save file

            // Save it into storage file and database
            switch( fsDeviceFile.getType() ){
                // Each type builds the matching local record; PCL types keep the device key, PS
                // types have none. A null type makes the switch throw NullPointerException, which
                // downloadPerform reports as 11006.
                case PCL_MACRO:
                    FSFilePCLMacro macro = new FSFilePCLMacro();
                    macro.setKey(fsDeviceFile.getKey());
                    macro.setName(fsDeviceFile.getName());
                    macro.setType(FSFile.FileType.PCLMACRO);
                    macro.setSize(res.length);
                    this.fsFileRepository.addFSFile(macro, fsDeviceFile.getName(), reportInputStream);
                    break;
                case PCL_FONT:
                    FSFilePCLFont pclfont = new FSFilePCLFont();
                    pclfont.setKey(fsDeviceFile.getKey());
                    pclfont.setName(fsDeviceFile.getName());
                    pclfont.setType(FSFile.FileType.PCLFONT);
                    pclfont.setSize(res.length);
                    this.fsFileRepository.addFSFile(pclfont, fsDeviceFile.getName(), reportInputStream);
                    break;
                case PS_FONT:
                    FSFilePSFont psfont = new FSFilePSFont();
                    psfont.setName(fsDeviceFile.getName());
                    psfont.setType(FSFile.FileType.PSFONT);
                    psfont.setSize(res.length);
                    this.fsFileRepository.addFSFile(psfont, fsDeviceFile.getName(), reportInputStream);
                    break;
                case PS_FORM:
                    FSFilePSForm psform = new FSFilePSForm();
                    psform.setName(fsDeviceFile.getName());
                    psform.setType(FSFile.FileType.PSFORM);
                    psform.setSize(res.length);
                    this.fsFileRepository.addFSFile(psform, fsDeviceFile.getName(), reportInputStream);
                    break;
            }
        } catch (IOException e) {
            logger.warning("FileStorage File downloading failed");
            // Rethrown so downloadPerform maps it to an error code.
            throw e;
        } catch (HTTPException htte){
            logger.warning("FileStorage File downloading failed");
            throw htte;
        }
    }

    private DeviceStorage getDeviceStorage(){
        // Starts from plain HTTP on port 80, which stays in effect unless the device's web-server
        // attribute says otherwise.
        DeviceLocator deviceLocater = device.getDeviceLocator();
        // Make DeviceStorage with needed params
        int port = 80;
        boolean ssl = false;
        String login = device.getFwLogin();
        String password = device.getFwPassword();
        // If either stored credential is missing, both are replaced by the configured account, so
        // a device login is never paired with the configured password.
        if( login == null || password == null){
            login = propertiesRepository.getProperty("connection.ews.account");
            password = propertiesRepository.getProperty("connection.ews.password");
        }

        try {
            // Reads the web-server attribute through the device session; a connection or
            // authentication failure is only logged, and the defaults stand.
            Ews ewsAtr = (Ews) deviceManager.getDeviceSession().getAttribute(deviceLocater, "ews").getValue();
            if (ewsAtr != null && ewsAtr.getEnableSecureTls() != null) {
                logger.fine(device.getNetworkName() + " EnableSecureTls property is present on the device");
                // Example: ENABLE with no secure port gives SSL on 443; DISABLE with port 8080
                // gives plain HTTP on 8080; DISABLE with no port keeps 80.
                switch (ewsAtr.getEnableSecureTls()) {
                    case NOT_SUPPORTED:
                    case DISABLE:
                        if (ewsAtr.getPort() != null) {
                            port = ewsAtr.getPort();
                            ssl = false;
                        }
                        break;
                    case ENABLE:
                        ssl = true;
                        if (ewsAtr.getSecureTlsPort() != null) {
                            port = ewsAtr.getSecureTlsPort();
                        } else {
                            port = 443;
                        }
                        logger.info(device.getNetworkName() + " EnableSecureTls property is Enabled");
                        break;
                }
            }
        } catch (ConnectException ex) {
            logger.log(Level.WARNING, "Error during receive device properties", ex);
        } catch (AuthenticationException ex) {
            logger.log(Level.WARNING, "Error during receive device properties", ex);
        }
        // The connection is addressed by network name, not by the stored IP address.
        return new DeviceStorage(device.getNetworkName(), port, ssl, login, password);
    }


    public void setFsFileManager(FSFileManager fsFileManager) {
        this.fsFileManager = fsFileManager;
    }

    public void setFsFileRepository(FSFileRepository fsFileRepository) {
        this.fsFileRepository = fsFileRepository;
    }


    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }


    /**
     * The total is the number of file ids, so each processed file adds one to the success or
     * failure count; files skipped after a stop leave the counts below this total.
     */
    @Override
    public int computeTotalNumber() {
        FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters) getOperationParameters();
        return fsParameters.getFileIds().size();
    }
}
