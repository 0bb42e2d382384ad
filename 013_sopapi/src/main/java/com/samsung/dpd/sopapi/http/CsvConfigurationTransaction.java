package com.samsung.dpd.sopapi.http;

import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Tranaction for getting and installing configurations
 * that can be presented in the form of csv files
 */
public class CsvConfigurationTransaction extends HttpTransaction {

    public static class CsvDoesntClearedException extends TransactionException {
        private static final long serialVersionUID = -2186049893583017759L;
    }

    public static class CsvConfigurationDoesntFitException extends TransactionException {
        private static final long serialVersionUID = -7375916401279866617L;

        public CsvConfigurationDoesntFitException(Exception cause) {
            super(cause);
        }

        public CsvConfigurationDoesntFitException() {
        }
    }

    /**
     * True when the content is null, blank, or has exactly the expected header row followed only
     * by rows whose fields are empty or "". A header row with other names or another column count
     * gives false, as does any row with data.
     */
    private static boolean isCsvEmpty(String content, Set<String> headerNames) throws IOException {
        if (content == null) {
            return true;
        }

        if (content.trim().equals("")) {
            return true;
        }

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new StringReader(content));

            String linetoCheck = null;

            //read all string untill we find string with content
            //that should be the header.Otherwise all are empty
            do {
                // This loop ends only because the blank check above guarantees a non-blank line.
                // At end of input readLine keeps returning null, and the condition would never
                // become false.
                linetoCheck = reader.readLine();
            } while (!isNoticeble(linetoCheck));

            if (linetoCheck != null) {
                //first check headers

                String[] splittedHeaders = linetoCheck.split(",");

                // The count check stops a repeated column from passing. For ADRESS_BOOK, "User
                // Name,E-mail Address,User Name" has 3 fields against 2 names and fails here,
                // although its set would match.
                if (splittedHeaders.length != headerNames.size()) {
                    return false;
                }

                HashSet<String> trimmedHeaders = new HashSet<String>();

                for (String header : splittedHeaders) {
                    trimmedHeaders.add(header.trim());
                }

                // Header names are trimmed but compared case-sensitively, and column order does
                // not matter.
                if (!trimmedHeaders.equals(headerNames)) {
                    return false;
                }
                //check all other lines
                do {
                    // Checking stops at the first blank line after the header, so rows below it
                    // are never inspected.
                    linetoCheck = reader.readLine();

                    if (isNoticeble(linetoCheck)) {

                        // Fields here are not trimmed, so a space counts as data. String.split
                        // drops trailing empty strings, so a row of only commas yields no fields
                        // and counts as empty.
                        for (String entry : linetoCheck.split(",")) {
                            if (!entry.equals("") && !entry.equals("\"\"")) {
                                return false;
                            }
                        }
                    }

                } while (isNoticeble(linetoCheck));
            }
            return true;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private static boolean isNoticeble(String string) {
        return string != null && !string.trim().equals("");

    }

    Logger logger = Logger.getLogger(CsvConfigurationTransaction.class.getName());

    private final CsvConfigurationType type;

    /**
     * Custom constructor
     *
     * @param dev  Device locator for creating url
     * @param ews  ews attribute to obtain authorizationparametes
     * @param type type of csv configuration to be installed/obtained
     */
    public CsvConfigurationTransaction(
            DeviceLocatorNetwork dev,
            Ews ews,
            CsvConfigurationType type,
            String login, String password) {
        super(dev.getHostName(), ews, login, password);
        this.type = type;
    }

    /**
     * Custom constructor
     *
     * @param host     host Url
     * @param port     port Port number to be used
     * @param secure   if ssl to be used
     * @param type     type of csv configuration to be installed/obtained
     * @param login    user to be authorized with
     * @param password user password
     */
    public CsvConfigurationTransaction(
            String host,
            int port,
            Boolean secure,
            String login, String password,
            CsvConfigurationType type) {
        super(host, port, secure, login, password);
        this.type = type;
    }


    /**
     * Method for sending configuration.
     * It removes current adress book. Send given address book. And checks if
     * it was stored to device
     *
     * @param addressBook
     * @throws TransactionException
     * @throws CsvDoesntClearedException          current configuration csv
     *                                            doesn't be cleared
     * @throws CsvConfigurationDoesntFitException given address book doesn't be
     *                                            installed by device
     */
    public void sendConfiguration(String addressBook)
            throws TransactionException {

        setPartsContentType("application/vnd.ms-excel");
        setPartsContentCharset(null);
        setPartsContentTransferEncodingHeader(null);

        InputStream in = null;

        InputStream backupCsv = null;
        String backup = null;
        boolean restoreNeeded = false;
        try {
            //obtain configuration for roollback if something is going wrong
            backup = receiveConfiguration();

            clearConfiguration();

            //check if clearing went well

            String receivedCsv = receiveConfiguration();

            // A null download counts as cleared. Without a backup, a failed clear is not reported
            // and the new content is uploaded anyway.
            if (!isCsvEmpty(receivedCsv, type.getCsvHeaders()) && backup != null) {
                //something gone wrong - upload backup configuration and
                //issue an error
                backupCsv = new ByteArrayInputStream(backup.getBytes());
                super.sendFile(type.getUploadUrl(), type.getFileName(), backupCsv, (long) backup.getBytes().length);

                // restoreNeeded is still false here, so the finally block does not upload the
                // backup a second time.
                throw new CsvDoesntClearedException();
            }

            // This is set just before the upload so that a failure in the upload or in the check
            // below makes the finally block restore the backup. It is cleared only after a
            // non-null download.
            restoreNeeded = backup != null;
            in = new ByteArrayInputStream(addressBook.getBytes());

            super.sendFile(type.getUploadUrl(), type.getFileName(), in, (long) addressBook.getBytes().length);

            //check if configuration is installed
            receivedCsv = receiveConfiguration();

            // Only a missing download counts as failure; the received content is not compared with
            // what was sent.
            if (receivedCsv == null) {
                throw new CsvConfigurationDoesntFitException();
            }
            restoreNeeded = false;
        } catch (IOException e) {
            // IOException here comes from calls such as isCsvEmpty and is reported as a
            // configuration that does not fit.
            throw new CsvConfigurationDoesntFitException(e);
        } finally {
            IOUtils.closeQuietly(in);
            if (restoreNeeded) {
                restoreBackup(backup);
            }
        }

    }

    /**
     * Every failure is logged and swallowed, so the exception already leaving sendConfiguration is
     * not replaced.
     */
    private void restoreBackup(String backup) {
        InputStream backupIn = new ByteArrayInputStream(backup.getBytes());
        try {
            super.sendFile(type.getUploadUrl(), type.getFileName(), backupIn, (long) backup.getBytes().length);
        } catch (Exception e) {
            logger.warning("Could not restore previous configuration: " + e);
        } finally {
            IOUtils.closeQuietly(backupIn);
        }
    }


    /**
     * Get current address book. In case of error return null
     *
     * @return
     * @throws TransactionException
     */
    public String receiveConfiguration()
            throws TransactionException {
        String url = type.getDownloadUrl();

        return super.sendRequest(url, null);

    }


    /**
     * Deletes all entries in one request using this type's clear parameter name and value.
     */
    public void clearConfiguration()
            throws TransactionException {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();

        addRequestHeader("Cookie", "xuser=SyncThru;");


        params.add(new RequestParam(type.getClearAllParamName(),
                type.getClearAllParamValue()));

        super.sendRequest(type.getClearAllUrl(), params);

    }
}
