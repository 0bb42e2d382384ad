package com.samsung.dpd.sirius.batchconfig.sendfile;

import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.http.HttpTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.InputStream;
import java.util.List;

/**
 * Provides structure of sending file transaction to printer
 * 
 */
public class SendFileTransaction extends HttpTransaction {

    /**
     * Public constructor
     * 
     * @param hostname
     *            - name connecting's host
     * @param ewsAttribute
     *            - the EWS attribute of the printer
     * @param fwLogin
     *            - the login name
     * @param fwPassword
     *            - the password for the login
     */
    public SendFileTransaction(String hostname, Ews ewsAttribute, String fwLogin, String fwPassword) {
        // All connection handling stays in HttpTransaction; this class only passes its arguments
        // on.
        super(hostname, ewsAttribute, fwLogin, fwPassword);
    }

    /**
     * send file to printer
     * 
     * @param sizeAttrName
     *            - setup attribute name - its depends on sending file type and used strategy
     * @param cfgTypeParmValue
     *            - setup parameter of sending file - its depends on sending file type and used
     *            strategy
     * @param inputStream
     *            - input stream with the file contents
     * @param fileSize
     *            - the size of the file being sent
     * @throws TransactionException
     */
    public void sendFile(String sizeAttrName, String cfgTypeParmValue, InputStream inputStream,
            long fileSize) throws TransactionException {
        // The size attribute name and configuration type value come from the strategy in use and
        // are forwarded unchanged, together with the stream and size.
        super.sendFile(sizeAttrName, cfgTypeParmValue, inputStream, fileSize);
    }

    /**
     * Perform request
     * 
     * @param sizeAttrName
     *            attribute name
     * @param cfgTypeParmValue
     *            parameter of HTTP request
     * @return result of HTTP request
     * @throws TransactionException
     */
    @Override
    public String sendRequest(String sizeAttrName, List<RequestParam> cfgTypeParmValue)
            throws TransactionException {
        // Forwards the attribute name and request parameters unchanged and returns the response
        // text from HttpTransaction.
        return super.sendRequest(sizeAttrName, cfgTypeParmValue);
    }
}
