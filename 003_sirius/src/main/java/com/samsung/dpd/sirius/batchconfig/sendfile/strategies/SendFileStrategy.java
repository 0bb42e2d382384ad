package com.samsung.dpd.sirius.batchconfig.sendfile.strategies;

import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.InputStream;

/**
 * How a file of one send type goes to the printer's web service and how the printer's current one is read back.
 */
public abstract class SendFileStrategy {

    protected final SendFileInfo sendFileInfo;

    protected SendFileStrategy(SendFileInfo sendFileInfo) {
        this.sendFileInfo = sendFileInfo;
    }

    /**
     * Sends the file to the printer.
     */
    public abstract void sendFile(InputStream is, long contentLength) throws TransactionException;

    /**
     * @return the printer's current file of this type
     */
    public abstract String sendRequest() throws TransactionException;
}
