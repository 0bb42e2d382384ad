/*
 * Sends and reads one kind of CSV configuration, chosen by the type given at construction, through
 * a CsvConfigurationTransaction. Each call builds a fresh transaction from the send info's device
 * locator, web service, login and password, so nothing is kept between calls. Uploads read the
 * whole stream into one string before sending.
 */
package com.samsung.dpd.sirius.batchconfig.sendfile.strategies;

import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sopapi.http.CsvConfigurationTransaction;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * A CSV configuration (address book, scan or fax servers, phone book) installed and read by the printer's CSV
 * configuration transaction.
 */
public class StandardCsvStrategy extends SendFileStrategy {

    private final CsvConfigurationType type;

    public StandardCsvStrategy(SendFileInfo sendFileInfo, CsvConfigurationType type) {
        super(sendFileInfo);
        this.type = type;
    }

    private CsvConfigurationTransaction createTransaction() {
        return new CsvConfigurationTransaction(sendFileInfo.getDeviceLocator(), sendFileInfo.getEws(), type,
                sendFileInfo.getLogin(), sendFileInfo.getPassword());
    }

    @Override
    public void sendFile(InputStream is, long contentLength) throws TransactionException {
        try {
            // IOUtils.toString without a charset decodes with the platform default encoding; a
            // read failure becomes an unrecoverable HTTP transaction error, so callers only handle
            // TransactionException.
            createTransaction().sendConfiguration(IOUtils.toString(is));
        } catch (IOException e) {
            throw new TransactionException.HttpExceptionUnrecoverable(e);
        }
    }

    @Override
    public String sendRequest() throws TransactionException {
        return createTransaction().receiveConfiguration();
    }
}
