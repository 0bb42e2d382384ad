/*
 * Installs a list of firmware images onto one device as an operation that can be paused and
 * cancelled, and records one detail per firmware plus an overall result. doPerform looks up the
 * firmwares from the ids in the operation parameters and reads the device's engine, NIC and OS
 * version attributes. It then runs one installation transaction per firmware through the device
 * manager's session and maps each outcome or exception to a status, an error code and a message
 * key. pause, resume and stop work on the paused and cancelled flags and the pauseMonitor lock
 * that the install loop waits on. After the loop the versions are read again and the device record
 * is refreshed.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.Detail;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.firmware.FirmwareUpgradeResult;
import com.samsung.dpd.sopapi.http.FirmwareInstallationTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.apache.commons.httpclient.HttpStatus;

public class FirmwareInstallationOperation extends DeviceOperation {

    private static final Logger logger = Logger.getLogger(FirmwareInstallationOperation.class.getName());

    /**
     * Attribute names queried from the device session before and after installing, and passed to
     * updateDevice so those fields are refreshed.
     */
    private static final String ENGINE_FW_VERSION = "firmwareVersionEngine";
    private static final String OS_FW_VERSION = "firmwareVersionOs";
    private static final String NIC_FW_VERSION = "firmwareVersionNic";

    /**
     * Set by stop or setCancelled and checked before each firmware, so a cancel takes effect
     * between transactions; the running transaction is stopped separately through
     * transaction.cancel.
     */
    private boolean cancelled;
    /**
     * Version strings read before and after the install loop; each stays null if reading the
     * attributes failed with a connect or authentication error.
     */
    private String initialEngineVersion;
    private String finalEngineVersion;
    private String initialNicVersion;
    private String finalNicVersion;
    private String initialOsVersion;
    private String finalOsVersion;

    /**
     * Turns the count of finished transactions plus the running transaction's own progress into a
     * percentage for the whole operation.
     */
    private static final class Progress {

        private final int size;
        private int transactionsCounter;
        private FirmwareInstallationTransaction transaction;

        public Progress(int size){
            this.size = size;
        }

        public void transactionFinised(){
            transactionsCounter++;
        }

        public void setTransaction(FirmwareInstallationTransaction transaction){
            this.transaction = transaction;
        }

        /**
         * Each transaction is worth 100/size points, the running one adds its own progress divided
         * by size, and the sum is truncated to an int. With 4 firmwares, 1 finished and the
         * transaction reporting 50, the value is 25 + 12.5 = 37.5, returned as 37. With size 0 the
         * counter is not below size, so the method returns 100.
         */
        public double getValue() {
            if(transactionsCounter < size){
                double transactionProgress = 0;
                if(transaction != null){
                    transactionProgress = transaction.getProgress();
                }
                return (int)(transactionsCounter*(100.0/size) + (transactionProgress/(double)size));
            }else{
                return 100;
            }
        }

        /**
         * Forces 100 even when the loop ended early through a cancel or an interrupt, when the
         * counter is still below size.
         */
        public void finish(){
            transactionsCounter = size;
        }
    }

    /**
     * Lock the install loop waits on while paused; resume and stop notify it.
     */
    private final Object pauseMonitor = new Object();
    
    private DeviceManager deviceManager;
    private boolean paused;
    private FirmwareRepository firmwareRepository;
    /**
     * The transaction currently running, kept so stop can cancel it from another thread; after the
     * loop it still holds the last transaction.
     */
    private FirmwareInstallationTransaction transaction;

    private Progress progress;

    /**
     * Leaves the repositories and device manager null, so they must be set afterwards, as
     * FirmwareMemorySupport.processOperation does.
     */
    @Deprecated
    FirmwareInstallationOperation(){
    }
    
    public FirmwareInstallationOperation(DeviceOperationParameters parameters, FirmwareRepository firmwareRepository, DeviceRepository deviceRepository, Device device, DeviceManager deviceManager) {
        super(deviceRepository, parameters, device);
        this.firmwareRepository = firmwareRepository;
        this.deviceManager = deviceManager;
    }

    public void setFirmwareRepository(FirmwareRepository firmwareRepository) {
        this.firmwareRepository = firmwareRepository;
    }

    /**
     * Only sets the flag; the worker sees it before the next firmware and waits there, so a
     * transaction already running is not held.
     */
    @Override
    public void pause(){
    	paused = true;
    }

    /**
     * Result starts as SUCCESS and is overwritten by each non-success outcome, so a later success
     * does not reset it: a failure followed by a success still returns FAILED, and an UNKNOWN
     * after a FAILED returns UNKNOWN. The last firmware update date is stamped whatever the
     * outcome.
     */
    @Override
    public Operation.Result doPerform() {
        Operation.Result result = Operation.Result.SUCCESS;

        // Replaces the inherited details so each run records only its own entries.
        details = new ArrayList<Detail>();
        
        Collection<Firmware> firmwares = computeFirmwares();
        Device device = getDeviceRepository().getDevice(getDeviceId());
        DeviceLocator deviceLocator = device.getDeviceLocator();

        String login = device.getFwLogin();
        String password = device.getFwPassword();
        Iterator<Firmware> iterator = firmwares.iterator();

        // Until this point getProgress returns 0, because progress is still null.
        progress = new Progress(firmwares.size());

        Attribute engineVersion = deviceManager.getDeviceSession().getAttribute(deviceLocator, ENGINE_FW_VERSION);
        Attribute NICversion = deviceManager.getDeviceSession().getAttribute(deviceLocator, NIC_FW_VERSION);
        Attribute osVersion = deviceManager.getDeviceSession().getAttribute(deviceLocator, OS_FW_VERSION);

        // Only connect and authentication failures are caught; the install loop still runs and the
        // initial versions stay null.
        try {
            initialEngineVersion = (String) engineVersion.getValue();

            initialNicVersion = (String) NICversion.getValue();
            initialOsVersion = (String) osVersion.getValue();
        } catch (ConnectException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        } catch (AuthenticationException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        }

        // Cancel is checked here and again after waiting, because stop clears paused and wakes the
        // waiter, which must then leave without installing.
        while (iterator.hasNext() && !isCancelled()) {
            try {
                synchronized (pauseMonitor) {
                    // Rechecks the flag after every wake, because wait can return without a
                    // notify.
                    while (isPaused()) {
                        pauseMonitor.wait();
                    }
                }
                if (isCancelled()) {
                    break;
                }
            } catch (InterruptedException e) {
                logger.log(Level.WARNING, "Thread Interrupted", e);
                result = Result.FAILED;
                incrementFailedNumber();
                Thread.currentThread().interrupt();
                break;
            }
            // Taken only after the pause check, so a firmware skipped by a cancel stays in the
            // iterator and gets a canceled detail later.
            Firmware firmware = iterator.next();
            try {
                // A new transaction is created for each firmware; the locator must be a
                // DeviceLocatorNetwork, or the cast throws ClassCastException, which nothing here
                // catches.
                transaction = deviceManager
                        .getDeviceSession().createFirmwareInstallationTransaction(
                                (DeviceLocatorNetwork) deviceLocator, login, password);
                // Lets getProgress on another thread include this transaction's progress.
                progress.setTransaction(transaction);

                FirmwareUpgradeResult firmwareUpgradeResult = transaction.installFirmware(firmware.getFirmwareImage());
                // Only a changed version counts as success; a cancelled result or an unchanged
                // version is marked UNKNOWN and adds to neither the success nor the failure count.
                if (firmwareUpgradeResult.isVersionChanged()) {
                    saveDetail(firmware, Detail.Status.SUCCESS, null, I18NKeys.CORE_FW_SUCCESSFULLY_INSTALLED.name());
                    incrementSuccessNumber();
                } else if(firmwareUpgradeResult.isCancelled()) {
                    result = Result.UNKNOWN;
                    saveDetail(firmware, Detail.Status.UNKNOWN, 14015, I18NKeys.CORE_TASK_ERR_CANCELED.name());
                } else {
                    result = Result.UNKNOWN;
                    saveDetail(firmware, Detail.Status.UNKNOWN, 14016, I18NKeys.CORE_FW_UPDATE_UNKNOWN.name());
                }
            } catch (TransactionException.DeviceNotFoundExceptopn dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14005, I18NKeys.CORE_DC_ERR_DEVICE_INACCESSIBLE.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.HttpException dev) {
                // Uses the HTTP reason phrase as the message: 404 gives "Not Found". For a code
                // HttpStatus does not know, getStatusText returns null, so the number itself is
                // used, for example "599".
                int status = dev.getStatus();
                String messageKey = HttpStatus.getStatusText(status);
                if (messageKey == null || "".equals(messageKey.trim())) {
                    messageKey = String.valueOf(status);
                }
                saveDetail(firmware, Detail.Status.FAILED, 14009, messageKey);
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.NotSupportedException dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14006, I18NKeys.CORE_FW_ERR_CANNOT_BE_INSTALLED.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.FileNotFoundException dev) {
                    saveDetail(firmware, Detail.Status.FAILED, 14008, I18NKeys.CORE_FW_ERR_FILE_NOT_FOUND.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.HttpExceptionRecoverable dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14007, I18NKeys.CORE_FW_ERR_TRANSACTION_ERROR.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.HttpExceptionUnrecoverable dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14010, I18NKeys.CORE_FW_ERR_TRANSACTION_ERROR_UNRECOVERABLE.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.PrinterDoesntSwitchedOffException dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14011, I18NKeys.CORE_FW_ERR_DEVICE_DOESNT_SWITCHED_OFF.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.CanceledException dev) {
                saveDetail(firmware, Detail.Status.UNKNOWN, 14015, I18NKeys.CORE_TASK_ERR_CANCELED.name());
                result = Result.UNKNOWN;
                incrementFailedNumber();
            } catch (TransactionException.PrinterDoesntTurnedOnException dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14012, I18NKeys.CORE_FW_ERR_DEVICE_DOESNT_TURNED_ON.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.TransactionInterruptedException dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14013, I18NKeys.CORE_FW_ERR_TRANSACTION_INTERRUPTED.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException dev) {
                saveDetail(firmware, Detail.Status.FAILED, 14014, I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } finally {
                progress.transactionFinised();
            }
            
        }

        progress.finish();

        // If any read here fails, updateDevice is skipped as well, because it follows the reads in
        // the same try block, and the final versions not yet read stay null.
        try {
            engineVersion = deviceManager.getDeviceSession().getAttribute(deviceLocator, ENGINE_FW_VERSION);
            NICversion = deviceManager.getDeviceSession().getAttribute(deviceLocator, NIC_FW_VERSION);
            osVersion = deviceManager.getDeviceSession().getAttribute(deviceLocator, OS_FW_VERSION);

            finalEngineVersion = (String) engineVersion.getValue();
            finalNicVersion = (String) NICversion.getValue();
            finalOsVersion = (String) osVersion.getValue();
            deviceManager.updateDevice(device.getId(), new ArrayList<String>(Arrays.asList(ENGINE_FW_VERSION, OS_FW_VERSION, NIC_FW_VERSION)), false);
        } catch (ConnectException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        } catch (AuthenticationException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        }

        // Whatever the iterator still holds after a cancel or an interrupt is recorded as FAILED
        // with the canceled key, so every requested firmware ends up with a detail.
        while(iterator.hasNext()){
            saveDetail(iterator.next(), Detail.Status.FAILED, 14015, I18NKeys.CORE_TASK_ERR_CANCELED.name());
            incrementFailedNumber();
        }

        getDeviceRepository().stampLastFirmwareUpdateDate(device.getId());

        return result;
    }

    /**
     * Builds one detail for the firmware; the error code is null for a success.
     */
    private void saveDetail(Firmware firmware, Detail.Status status, Integer errorCode, String description) {
        FirmwareInstallationDetail detail = new FirmwareInstallationDetail(firmware);
        detail.setDescription(description);
        detail.setErrorCode(errorCode);
        detail.setStatus(status);
        details.add(detail);
    }

    /**
     * Resolves the ids in order into a list that keeps repeats, so a repeated id is installed
     * twice; whatever getFirmware returns for an id is added without checks.
     */
    private Collection<Firmware> computeFirmwares() {
        Collection<Firmware> firmwares = new ArrayList<Firmware>();
        FirmwareInstallationOperationParameters parameters = (FirmwareInstallationOperationParameters) getOperationParameters();
        for (Long id : parameters.getFirmwareIds()) {
            Firmware firmware = firmwareRepository.getFirmware(id);
            firmwares.add(firmware);
        }
        return firmwares;
    }

    /**
     * Clears the flag before notifying, so a woken waiter sees paused as false and continues.
     */
    @Override
    public void resume() {
        this.paused = false;
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    /**
     * Sets cancelled before waking the waiter, so the loop exits at its next check instead of
     * starting another firmware.
     */
    @Override
    public void stop() {
        cancelled = true;
        if(transaction != null){
            transaction.cancel();
        }
        synchronized (pauseMonitor) {
            paused = false;
            pauseMonitor.notifyAll();
        }
    }

    @Override
    public double getProgress() {
        if(progress == null){
            return 0;
        }else{
            return progress.getValue();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Unlike resume, setPaused(false) does not notify pauseMonitor, so a loop already waiting
     * stays blocked until resume or stop is called.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public String getInitialEngineVersion() {
        return initialEngineVersion;
    }

    public void setInitialEngineVersion(String initialEngineVersion) {
        this.initialEngineVersion = initialEngineVersion;
    }

    public String getFinalEngineVersion() {
        return finalEngineVersion;
    }

    public void setFinalEngineVersion(String finalEngineVersion) {
        this.finalEngineVersion = finalEngineVersion;
    }

    public String getInitialNicVersion() {
        return initialNicVersion;
    }

    public void setInitialNicVersion(String initialNicVersion) {
        this.initialNicVersion = initialNicVersion;
    }

    public String getFinalNicVersion() {
        return finalNicVersion;
    }

    public void setFinalNicVersion(String finalNicVersion) {
        this.finalNicVersion = finalNicVersion;
    }

    public String getInitialOsVersion() {
        return initialOsVersion;
    }

    public void setInitialOsVersion(String initialOsVersion) {
        this.initialOsVersion = initialOsVersion;
    }

    public String getFinalOsVersion() {
        return finalOsVersion;
    }

    public void setFinalOsVersion(String finalOsVersion) {
        this.finalOsVersion = finalOsVersion;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public Collection<Detail> initializeDetails() {
        FirmwareInstallationOperationParameters parameters = (FirmwareInstallationOperationParameters) getOperationParameters();
        Collection<Detail> details = new HashSet<Detail>();
        for (Long id : parameters.getFirmwareIds()) {
            details.add(new FirmwareInstallationDetail(firmwareRepository.getFirmware(id)));
        }
        return details;
    }

    @Override
    public int computeTotalNumber() {
        return  ((FirmwareInstallationOperationParameters)getOperationParameters()).getFirmwareIds().size();
    }
}
