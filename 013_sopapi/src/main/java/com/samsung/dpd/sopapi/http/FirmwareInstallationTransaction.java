package com.samsung.dpd.sopapi.http;

import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.firmware.FirmwareUpgradeResult;
import com.samsung.dpd.sopapi.utils.DeviceDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

/**
 * Transaction for performing firmware installation
 */
public class FirmwareInstallationTransaction extends HttpTransaction {


    /**
     * Progress runs on a 0 to 100 scale: 20 for the upload, 35 for switch-off, 25 for turn-on and
     * 20 for the final version wait. Finishing a phase sets the absolute total reached so far,
     * while ticks add within a phase.
     */
    private static class Progress {
        private static final double SWITCH_OFF_PROGRESS_WEIGHT = 35d;
        private static final double TURN_ON_PROGRESS_WEIGHT = 25d;
        private static final double SENDING_FIRMWARE_PROGRESS_WEIGHT = 20d;
        private static final double FINAL_WAITING_WEIGHT = 20d;

        /**
         * Each phase weight is spread over its maximum tick count, so a phase that runs to its
         * timeout ends at its full weight. That gives 25 / 720 ≈ 0.035 per turn-on tick, 35 / 180
         * ≈ 0.19 per switch-off tick and 20 / 180 ≈ 0.11 per final tick.
         */
        private static final double TURN_ON_PROGRESS_ADDITION
                = TURN_ON_PROGRESS_WEIGHT / TURN_ON_ITERATIONS;

        private static final double SWITCH_OFF_PROGRESS_ADDITION
                = SWITCH_OFF_PROGRESS_WEIGHT / SWITCH_OFF_ITERATIONS;

        private static final double FINAL_WAITING_PROGRESS_ADDITION
                = FINAL_WAITING_WEIGHT / (AWAIT_FINAL_TIME / (double) AWAIT_TICK_TIME);


        //Initial weight

        private double progress = 0d;

        public void firmwareSent() {
            progress = SENDING_FIRMWARE_PROGRESS_WEIGHT;
        }

        public void switchedOff() {
            progress
                    = SWITCH_OFF_PROGRESS_WEIGHT
                    + SENDING_FIRMWARE_PROGRESS_WEIGHT;
        }

        public void turnedOn() {
            progress
                    = TURN_ON_PROGRESS_WEIGHT
                    + SWITCH_OFF_PROGRESS_WEIGHT
                    + SENDING_FIRMWARE_PROGRESS_WEIGHT;
        }

        public void turningOnTick() {
            progress += TURN_ON_PROGRESS_ADDITION;
        }

        public void switchingOffTick() {
            progress += SWITCH_OFF_PROGRESS_ADDITION;
        }

        public void finalWaitingTick() {
            progress += FINAL_WAITING_PROGRESS_ADDITION;
        }


        public double getValue() {
            return progress;
        }


    }


    private static final Logger logger
            = Logger.getLogger(FirmwareInstallationTransaction.class.getName());


    /**
     * Time for switching printer off after firmware upload
     */
    private static final int AWAIT_OFF = 30 * 60 * 1000;//30 min
    /**
     * Time for switching printer on after it was switched off
     */
    private static final int AWAIT_ON = 120 * 60 * 1000;//120 min

    private static final int AWAIT_TICK_TIME = 10000; //10s

    private static final int AWAIT_FINAL_TIME = 30 * 60 * 1000; //30 min


    /**
     * 30 min / 10 s gives 180 switch-off ticks, and 120 min / 10 s gives 720 turn-on ticks.
     */
    private static final double SWITCH_OFF_ITERATIONS = AWAIT_OFF / (double) AWAIT_TICK_TIME;
    private static final double TURN_ON_ITERATIONS = AWAIT_ON / (double) AWAIT_TICK_TIME;


    private static final String CGI_PATH = "FileDownload.cgi";
    private static final String FILE_NAME = "file_download";

    /**
     * Resolved at the start of installFirmware; both wait methods depend on it.
     */
    private InetAddress inetAddress;


    //Used to read firmware version before and after update
    private final DeviceLocatorNetwork deviceLocator;

    /**
     * Flag which indicates that current transaction was cancelled
     */
    private boolean cancelled = false;

    private final Progress progress = new Progress();

    private final DeviceSession session;

    public FirmwareInstallationTransaction(
            DeviceSession session,
            DeviceLocatorNetwork dev,
            Ews ews,
            String login,
            String password) {
        super(dev.getHostName(), ews, login, password);
        this.session = session;
        this.deviceLocator = dev;
    }


    /**
     * Polls once per tick for up to AWAIT_OFF and returns once a ping gets no answer. Cancellation
     * is seen only after each sleep, so it can take up to one tick.
     */
    private void awaitSwitchOff()
            throws InterruptedException,
            TransactionException.PrinterDoesntSwitchedOffException,
            TransactionException.CanceledException {
        logger.info("Awaining Switch Off: " + inetAddress);

        for (int i = 0; i < SWITCH_OFF_ITERATIONS; i++) {
            logger.finest("Awaining Switch Off: Sleep to " + AWAIT_TICK_TIME + ":" + inetAddress.getHostName());
            Thread.sleep(AWAIT_TICK_TIME);

            if (cancelled) {
                throw new TransactionException.CanceledException();
            }

            progress.switchingOffTick();

            if (DeviceDetector.pingHost(inetAddress).isEmpty()) {
                //no answer received - printer is switched off
                return;
            }

        }

        logger.warning("Awaining Switch Off: Time is Up" + this.getHostName());
        throw new TransactionException.PrinterDoesntSwitchedOffException();


    }

    /**
     * Returns on the first answered ping and fails after AWAIT_ON. Here the progress tick comes
     * before the cancel check.
     */
    private void awaitTurnOn()
            throws InterruptedException,
            TransactionException.PrinterDoesntTurnedOnException,
            TransactionException.CanceledException {
        logger.info("Awaining Turn On: " + inetAddress.getHostName());


        for (int i = 0; i < TURN_ON_ITERATIONS; i++) {
            logger.finest("Awaining Turn on: Sleep to " + AWAIT_TICK_TIME
                    + ":" + inetAddress.getHostName());

            Thread.sleep(AWAIT_TICK_TIME);

            progress.turningOnTick();

            if (cancelled) {
                throw new TransactionException.CanceledException();
            }

            if (!DeviceDetector.pingHost(inetAddress).isEmpty()) {
                //we receive answer that printer is working
                return;
            }

        }

        throw new TransactionException.PrinterDoesntTurnedOnException();
    }

    /**
     * Installes firmware into the printer
     *
     * @param firmwareFile - file with firmware
     * @return FirmwareUpgradeResult with
     * versions of printer firmaware before/after installation, and
     * information if this transaction was cancelled
     * @throws TransactionException DeviceNotFoundExceptopn in case device cannot be reached
     *                              FileNotFoundException in case file cannot be read
     *                              PrinterDoesntTurnedOnException in case printer was not restared after
     *                              AWAIT_ON milliseconds
     *                              PrinterDoesntSwitchedOffException in case printer was not switched off after
     *                              AWAIT_OFF milliseconds
     * @throws TransactionInterruptedException in case thread into which this
     * function was started was interrupted
     * @throws CanceledException               in case cancell method was called during thread perform
     */
    public FirmwareUpgradeResult installFirmware(File firmwareFile)
            throws TransactionException {
        try {
            // Resolved once, before anything is sent, so an unknown host fails without touching
            // the device.
            inetAddress = InetAddress.getByName(getHostName());
        } catch (UnknownHostException e1) {
            throw new TransactionException.DeviceNotFoundExceptopn();
        }
        InputStream in = null;
        // The file is opened before versions are read or anything is uploaded, so a missing file
        // fails early as FileNotFoundException.
        try {
            in = new FileInputStream(firmwareFile);
            //Firmware uploading sequence:
            //we obtain old versions
            Attribute engineBeforeAttr = session.getAttribute(deviceLocator, "firmwareVersionEngine");
            Attribute osBeforeAttr = session.getAttribute(deviceLocator, "firmwareVersionOs");
            Attribute nicBeforeAttr = session.getAttribute(deviceLocator, "firmwareVersionNic");
            // The casts assume the attributes hold strings; a null value passes through to the
            // result.
            String beforeEngine = (String) engineBeforeAttr.getValue();
            String beforeOs = (String) osBeforeAttr.getValue();
            String beforeNic = (String) nicBeforeAttr.getValue();

            //upload firmware
            sendFile(CGI_PATH, FILE_NAME, in, firmwareFile.length());
            progress.firmwareSent();
            //Process:  we have to wait until printer switch off and then on agin
            //So if printer still replies after AWAIT_OFF ms we decide
            //that it was not switched off
            //If we cannot receive reply within next AWAIT_ON ms we decide
            //that process unsuccessful
            awaitSwitchOff();

            progress.switchedOff();

            awaitTurnOn();

            progress.turnedOn();

            //now we are awaiting for on turning on procedure and checking version
            logger.info("Wait another 30 minutes if version was not changed");
            long startTime = System.currentTimeMillis();
            // After-versions start equal to before-versions so that, if no read succeeds,
            // isVersionChanged stays false and the loop runs to its time limit.
            FirmwareUpgradeResult result =
                    new FirmwareUpgradeResult(
                            beforeEngine, beforeNic, beforeOs,
                            beforeEngine, beforeNic, beforeOs,
                            cancelled);
            boolean attributesReadSuccess = true;
            // Retries every tick until a version changes, AWAIT_FINAL_TIME passes or the
            // transaction is cancelled. Unchanged versions at timeout are returned as a normal
            // result, not an error.
            do {
                progress.finalWaitingTick();

                // A cancel arriving after the last read ends the loop through its condition and
                // returns the result instead of throwing.
                if (cancelled) {
                    throw new TransactionException.CanceledException();
                }

                try {
                    // Cleared before each attempt so the flag reflects only the latest read. A
                    // failure on the last tick throws below even if an earlier read succeeded.
                    attributesReadSuccess = false;
                    Attribute engineAfterAttr = session.getAttribute(deviceLocator, "firmwareVersionEngine");
                    Attribute osAfterAttr = session.getAttribute(deviceLocator, "firmwareVersionOs");
                    Attribute nicAfterAttr = session.getAttribute(deviceLocator, "firmwareVersionNic");

                    result = new FirmwareUpgradeResult(
                            beforeEngine,
                            beforeNic,
                            beforeOs,
                            (String) engineAfterAttr.getValue(),
                            (String) nicAfterAttr.getValue(),
                            (String) osAfterAttr.getValue(),
                            cancelled);

                    attributesReadSuccess = true;
                } catch (ConnectException e) {
                    //It's ok - probably the printer is on restart
                } catch (AuthenticationException e) {
                    //It's ok - probably the printer is on restart
                }
                // The sleep runs even after a read shows a change, so success is returned one tick
                // later.
                Thread.sleep(AWAIT_TICK_TIME);
            } while (System.currentTimeMillis() - startTime < AWAIT_FINAL_TIME
                    && !result.isVersionChanged()
                    && !cancelled);

            if (!attributesReadSuccess) {
                throw new TransactionException.TransactionInterruptedException();
            }

            return result;
        } catch (InterruptedException e) {
            throw new TransactionException.TransactionInterruptedException();
        } catch (AuthenticationException e) {
            throw new TransactionException.DeviceNotFoundExceptopn();
        } catch (ConnectException e) {
            throw new TransactionException.DeviceNotFoundExceptopn();
        } catch (IOException e) {
            throw new TransactionException.FileNotFoundException();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.log(Level.SEVERE, "Cannot close the stream", e);
                }
            }
        }
    }


    public double getProgress() {
        return progress.getValue();
    }

    @Override
    public void cancel() {
        // Sets the flag polled by the wait loops; it takes effect at their next tick.
        super.cancel();
        cancelled = true;
    }

}
