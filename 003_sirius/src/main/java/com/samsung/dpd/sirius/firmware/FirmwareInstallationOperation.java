/*
 * Installs a list of firmware images on one device in turn, recording one detail per image and
 * returning an overall result. doPerform resolves the firmware ids from the operation parameters
 * and reads the device's engine, NIC and OS version attributes. For each image it opens an
 * installation transaction and maps the outcome or exception to a detail status and error code.
 * pause(), resume() and stop() act on a running doPerform: pause blocks the loop on pauseMonitor
 * before the next image, and stop sets the cancel flag and cancels the current transaction. The
 * nested Progress object combines finished images with the live transaction's progress to give the
 * value returned by getProgress.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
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

    /**
     * Splits 100 evenly across the images. transactionFinised must be called once per image, and
     * finish forces the value to 100.
     */
    private static final class Progress {

        private int transactionsCounter;
        private final int size;
        private FirmwareInstallationTransaction transaction;

        public Progress(final int size) {
            this.size = size;
        }

        public void transactionFinised() {
            transactionsCounter++;
        }

        public void setTransaction(final FirmwareInstallationTransaction transaction) {
            this.transaction = transaction;
        }

        /**
         * Each finished image counts 100/size, the current transaction adds its own progress
         * divided by size, and the sum is truncated to an int. With 4 images, 1 finished and a
         * transaction reporting 50, the value is (int)(25 + 12.5) = 37. Once the counter reaches
         * size, the transaction is ignored and 100 is returned. An empty firmware list gives 100
         * at once, since 0 < 0 is false.
         */
        public double getValue() {
            if (transactionsCounter < size) {
                double transactionProgress = 0;
                if (transaction != null) {
                    transactionProgress = transaction.getProgress();
                }
                return (int)(transactionsCounter * (100d / size) + transactionProgress / size);
            } else {
                return 100;
            }

        }

        public void finish() {
            transactionsCounter = size;
        }
    }

    private static final Logger logger = Logger.getLogger(FirmwareInstallationOperation.class.getName());
    private static final String ENGINE_FW_VERSION = "firmwareVersionEngine";
    private static final String OS_FW_VERSION = "firmwareVersionOs";
    private static final String NIC_FW_VERSION = "firmwareVersionNic";

    /**
     * Set by stop() or setCancelled and checked before each image; it does not end an image that
     * is already being installed.
     */
    private boolean cancelled;

    /**
     * Version strings read before and after the installations; each one stays null if its read
     * failed.
     */
    private String initialEngineVersion;
    private String finalEngineVersion;
    private String initialNicVersion;
    private String finalNicVersion;
    private String initialOsVersion;
    private String finalOsVersion;

    /**
     * Monitor that the doPerform loop waits on while paused is true; resume() notifies it.
     */
    private final Object pauseMonitor = new Object();
    private DeviceManager deviceManager;
    private boolean paused;
    private PropertiesRepository propertiesRepository;
    private FirmwareRepository firmwareRepository;
    /**
     * Latest installation transaction, kept so that stop() can cancel it while installFirmware is
     * running.
     */
    private FirmwareInstallationTransaction transaction;
    private Progress progress;

    /**
     * Leaves all collaborators null. Before doPerform can run, such an instance needs its firmware
     * repository, device repository, device manager and properties repository set through setters,
     * as FirmwareMemorySupport.processOperation does.
     */
    @Deprecated
    FirmwareInstallationOperation() {
    }

    public FirmwareInstallationOperation(final DeviceOperationParameters operationParameters,
                                         final FirmwareRepository firmwareRepository,
                                         final DeviceRepository deviceRepository, final Device device,
                                         final DeviceManager deviceManager,
                                         final PropertiesRepository propertiesRepository) {
        super(deviceRepository, operationParameters, device);
        this.firmwareRepository = firmwareRepository;
        this.deviceManager = deviceManager;
        this.propertiesRepository = propertiesRepository;
    }

    public void setFirmwareRepository(final FirmwareRepository firmwareRepository) {
        this.firmwareRepository = firmwareRepository;
    }

    public void setPropertiesRepository(final PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }


    /**
     * Only sets the flag. The running installation continues, and the loop blocks before it starts
     * the next image.
     */
    @Override
    public void pause() {
        paused = true;
    }

    /**
     * Returns SUCCESS only if no image failed or ended unknown. Each failure sets FAILED and each
     * unknown outcome sets UNKNOWN, and a later success never resets it. The last non-successful
     * image therefore decides: FAILED then UNKNOWN gives UNKNOWN.
     */
    @Override
    public Result doPerform() {
        Result result = Result.SUCCESS;
        // A fresh list on each run, so details from an earlier run are not kept.
        details = new ArrayList<Detail>();
        final Collection<Firmware> firmwares = computeFirmwares();
        final Device device = getDeviceRepository().getDevice(getDeviceId());
        final DeviceLocator deviceLocator = device.getDeviceLocator();

        String fwLogin = device.getFwLogin();
        String fwPassword = device.getFwPassword();
        // If either device credential is missing, both come from the configured account, so a
        // device login is never paired with the configured password.
        if (fwLogin == null || fwPassword == null) {
            fwLogin = propertiesRepository.getProperty("connection.ews.account");
            fwPassword = propertiesRepository.getProperty("connection.ews.password");
        }

        final Iterator<Firmware> iterator = firmwares.iterator();
        // Sized on the image count before any transaction starts; getProgress reports 0 until this
        // line and partial values after it.
        progress = new Progress(firmwares.size());


        final Attribute engineAttribute =
            deviceManager.getDeviceSession().getAttribute(deviceLocator, ENGINE_FW_VERSION);
        final Attribute nicAttribute =
            deviceManager.getDeviceSession().getAttribute(deviceLocator, NIC_FW_VERSION);
        final Attribute osAttribute =
            deviceManager.getDeviceSession().getAttribute(deviceLocator, OS_FW_VERSION);

        // A read failure is only logged, and installation still goes ahead. The values are read in
        // order, so if the NIC read fails, the engine version is kept and the NIC and OS versions
        // stay null.
        try {
            initialEngineVersion = (String) engineAttribute.getValue();
            initialNicVersion = (String) nicAttribute.getValue();
            initialOsVersion = (String) osAttribute.getValue();
        } catch (ConnectException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        } catch (AuthenticationException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        }

        while (iterator.hasNext() && !isCancelled()) {

            try {
                // isPaused is checked again after each wait, so a wakeup while still paused goes
                // back to waiting.
                synchronized (pauseMonitor) {
                    while (isPaused()) {
                        pauseMonitor.wait();
                    }
                }
            } catch (InterruptedException e) {
                logger.log(Level.WARNING, "Thread Interrupted", e);
                result = Result.FAILED;
                incrementFailedNumber();
                Thread.currentThread().interrupt();
                break;
            }

            final Firmware firmware = iterator.next();
            FirmwareUpgradeResult upgradeResult;
            try {
                // Requires a network locator; for any other locator type the cast throws
                // ClassCastException. Each image gets a new transaction, which also replaces the
                // one that stop() would cancel.
                transaction =
                    deviceManager.getDeviceSession().createFirmwareInstallationTransaction((DeviceLocatorNetwork)
                        deviceLocator,
                        fwLogin, fwPassword);
                progress.setTransaction(transaction);
                upgradeResult = transaction.installFirmware(firmware.getFirmwareImage());

                // A changed version counts as success. An unchanged version is recorded as
                // unknown, whether or not it was cancelled, and neither unknown case increments
                // the failed count.
                if (upgradeResult.isVersionChanged()) {
                    saveDetail(firmware, Detail.Status.SUCCESS, null,
                        I18NKeys.CORE_FW_SUCCESSFULLY_INSTALLED.name());
                    incrementSuccessNumber();
                } else if (upgradeResult.isCancelled()) {
                    result = Result.UNKNOWN;
                    saveDetail(firmware, Detail.Status.UNKNOWN, 14015,
                        I18NKeys.CORE_TASK_ERR_CANCELED.name());
                } else {
                    result = Result.UNKNOWN;
                    saveDetail(firmware, Detail.Status.UNKNOWN, 14016,
                        I18NKeys.CORE_FW_UPDATE_UNKNOWN.name());
                }

            } catch (TransactionException.DeviceNotFoundExceptopn e) {
                saveDetail(firmware, Detail.Status.FAILED, 14005,
                    I18NKeys.CORE_DC_ERR_DEVICE_INACCESSIBLE.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.HttpException e) {
                // Uses the commons-httpclient reason phrase for the status code and falls back to
                // the number itself, so a code with no known phrase is stored as its decimal
                // string.
                String statusText = HttpStatus.getStatusText(e.getStatus());
                if (statusText == null || "".equals((statusText.trim()))) {
                    statusText = String.valueOf(e.getStatus());
                }
                saveDetail(firmware, Detail.Status.FAILED, 14009, statusText);
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.NotSupportedException e) {
                saveDetail(firmware, Detail.Status.FAILED, 14006,
                    I18NKeys.CORE_FW_ERR_CANNOT_BE_INSTALLED.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.FileNotFoundException e) {
                saveDetail(firmware, Detail.Status.FAILED, 14008,
                    I18NKeys.CORE_FW_ERR_FILE_NOT_FOUND.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.HttpExceptionRecoverable e) {
                saveDetail(firmware, Detail.Status.FAILED, 14007,
                    I18NKeys.CORE_FW_ERR_TRANSACTION_ERROR.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.HttpExceptionUnrecoverable e) {
                saveDetail(firmware, Detail.Status.FAILED, 14010,
                    I18NKeys.CORE_FW_ERR_TRANSACTION_ERROR_UNRECOVERABLE.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.PrinterDoesntSwitchedOffException e) {
                saveDetail(firmware, Detail.Status.FAILED, 14011,
                    I18NKeys.CORE_FW_ERR_DEVICE_DOESNT_SWITCHED_OFF.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.CanceledException e) {
                saveDetail(firmware, Detail.Status.UNKNOWN, 14015,
                    I18NKeys.CORE_TASK_ERR_CANCELED.name());
                result = Result.UNKNOWN;
                incrementFailedNumber();
            } catch (TransactionException.PrinterDoesntTurnedOnException e) {
                saveDetail(firmware, Detail.Status.FAILED, 14012,
                    I18NKeys.CORE_FW_ERR_DEVICE_DOESNT_TURNED_ON.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException.TransactionInterruptedException e) {
                saveDetail(firmware, Detail.Status.FAILED, 14013,
                    I18NKeys.CORE_FW_ERR_TRANSACTION_INTERRUPTED.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } catch (TransactionException e) {
                saveDetail(firmware, Detail.Status.FAILED, 14014,
                    I18NKeys.CORE_TASK_ERR_INTERNAL_ERROR.name());
                result = Result.FAILED;
                incrementFailedNumber();
            } finally {
                progress.transactionFinised();
            }
        }

        // Forces the value to 100 even when the loop stopped early through cancel or interrupt.
        progress.finish();

        // Re-reads the three versions after installation and asks the device manager to update
        // those attributes. If any read throws, the exception is logged and updateDevice is
        // skipped.
        try {
            final Attribute engineAttributeFinal =
                deviceManager.getDeviceSession().getAttribute(deviceLocator, ENGINE_FW_VERSION);
            final Attribute nicAttributeFinal =
                deviceManager.getDeviceSession().getAttribute(deviceLocator, NIC_FW_VERSION);
            final Attribute osAttributeFinal =
                deviceManager.getDeviceSession().getAttribute(deviceLocator, OS_FW_VERSION);

            finalEngineVersion = (String) engineAttributeFinal.getValue();
            finalNicVersion = (String) nicAttributeFinal.getValue();
            finalOsVersion = (String) osAttributeFinal.getValue();

            deviceManager.updateDevice(device.getId(), new ArrayList<String>(Arrays.asList(ENGINE_FW_VERSION,
                OS_FW_VERSION, NIC_FW_VERSION)), true);
        } catch (ConnectException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        } catch (AuthenticationException e) {
            logger.log(Level.WARNING, "Error during receive device properties", e);
        }

        // firmwares left over after a cancellation are reported as cancelled
        while (iterator.hasNext()) {
            saveDetail(iterator.next(), Detail.Status.FAILED, 14015,
                I18NKeys.CORE_TASK_ERR_CANCELED.name());
            incrementFailedNumber();
        }
        // Stamped on every run, whatever the result.
        getDeviceRepository().stampLastFirmwareUpdateDate(device.getId());
        return result;
    }

    /**
     * Wraps one image's outcome in a detail; errorCode is null for a success.
     */
    private void saveDetail(final Firmware firmware, final Detail.Status status, final Integer errorCode,
                            final String description) {
        final FirmwareInstallationDetail detail =
            new FirmwareInstallationDetail(firmware);
        detail.setDescription(description);
        detail.setErrorCode(errorCode);
        detail.setStatus(status);
        details.add(detail);
    }

    /**
     * Looks up each id in the parameters' iteration order. The parameters must be
     * FirmwareInstallationOperationParameters, or the cast fails.
     */
    private Collection<Firmware> computeFirmwares() {
        final Collection<Firmware> firmwares = new ArrayList<Firmware>();

        for (Long firmwareId : (((FirmwareInstallationOperationParameters) getOperationParameters()).getFirmwareIds())) {
            firmwares.add(firmwareRepository.getFirmware(firmwareId));
        }
        return firmwares;
    }

    /**
     * Clears the flag before notifying, so the woken loop sees paused as false when it checks
     * again.
     */
    @Override
    public void resume() {
        paused = false;
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    /**
     * The cancel flag stops the loop before the next image, and cancelling the transaction targets
     * the installation in progress, if one has been created.
     */
    @Override
    public void stop() {
        cancelled = true;
        if (transaction != null) {
            transaction.cancel();
        }
    }

    /**
     * Returns 0 until doPerform has created the Progress tracker.
     */
    @Override
    public double getProgress() {
        if (progress == null) {
            return 0;
        }
        return progress.getValue();
    }

    public void setCancelled(boolean cancelled) {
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

    /**
     * Builds one blank detail per firmware id in a HashSet, without contacting the device.
     * doPerform collects its own per-run results separately in the details list.
     */
    @Override
    public Collection<Detail> initializeDetails() {
        FirmwareInstallationOperationParameters operationParameters =
            (FirmwareInstallationOperationParameters) getOperationParameters();
        Collection<Detail> detailSet = new HashSet<Detail>();
        for (Long firmwareId : operationParameters.getFirmwareIds()) {
            detailSet.add(new FirmwareInstallationDetail(firmwareRepository.getFirmware(firmwareId)));
        }
        return detailSet;
    }

    /**
     * Counts the ids in the parameters. This equals the number of details doPerform produces: one
     * per image, including images left over after a cancel or interrupt.
     */
    @Override
    public int computeTotalNumber() {
        return ((FirmwareInstallationOperationParameters) getOperationParameters()).getFirmwareIds().size();
    }
}
