package com.samsung.dpd.sirius.batchconfig.sendfile;

import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.AddressBook2Strategy;
import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.CloningStrategy;
import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.SendFileStrategy;
import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.StandardCsvStrategy;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Class manages interaction with printer to be sends file in .csv format there
 * 
 */
public class FileSender {

    /**
     * Inner enumeration that provides types of file sending.
     * 
     */
    public enum SendFileType {
        /**
         * <P>
         * Types of file sending:<br/>
         * <b>ADDRESS_BOOK, ADDRESS_BOOK2, ADDRESS_BOOK3, FTP_SERVERS, SMB_SERVERS, FAX_PHONE_BOOK,
         * FAX_FORWARD_TO_SERVERS, CLONING_FILE</b>
         * </P>
         * 
         */
        ADDRESS_BOOK, ADDRESS_BOOK2, ADDRESS_BOOK3, FTP_SERVERS, SMB_SERVERS, FAX_PHONE_BOOK, FAX_FORWARD_TO_SERVERS, CLONING_FILE;
    }

    private static final Logger logger = Logger.getLogger(FileSender.class.getName());

    private SendFileInfo sendFileInfo;

    /**
     * Public constructor
     * 
     * @param sendFileInfo
     *            setup all structure
     */
    public FileSender(SendFileInfo sendFileInfo) {
        // The info is held by reference, so later changes to it affect the next strategy built.
        this.sendFileInfo = sendFileInfo;
    }

    /**
     * Choose strategy what will use for file sending
     * 
     * @return the strategy for the configured send type
     */
    private SendFileStrategy getStrategy() {
        // A new strategy is built on every call, so sendFile and sendRequest never share strategy
        // state.
        switch (sendFileInfo.getSendType()) {
        case ADDRESS_BOOK:
            return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.ADRESS_BOOK);
        // ADDRESS_BOOK2 and ADDRESS_BOOK3 use the same strategy and differ only in the character
        // encoding passed to it.
        case ADDRESS_BOOK2:
            return new AddressBook2Strategy(sendFileInfo, "UTF-8");
        case ADDRESS_BOOK3:
            return new AddressBook2Strategy(sendFileInfo, "UTF-16LE");
        case FTP_SERVERS:
            return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.SCAN_TO_FTP_SERVERS);
        case SMB_SERVERS:
            return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.SCAN_TO_SMB_SERVERS);
        case FAX_PHONE_BOOK:
            return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.FAX_PHONE_BOOK);
        case FAX_FORWARD_TO_SERVERS:
            return new StandardCsvStrategy(sendFileInfo,
                    CsvConfigurationType.FAX_FORWARD_TO_SERVERS);
        case CLONING_FILE:
            return new CloningStrategy(sendFileInfo);
        }
        // Reached only by a constant with no case above, so each new SendFileType needs its own
        // case. A null send type fails earlier, in the switch, with NullPointerException.
        throw new IllegalArgumentException("Wrong send type");
    }

    /**
     * Send file to printer
     * 
     * @param inputStream
     *            file what will send to printer
     * @param fileSize
     *            the size of the file being sent
     * @throws TransactionException
     */
    public void sendFile(InputStream inputStream, long fileSize) throws TransactionException {
        // fileSize is passed through unchanged; the chosen strategy decides how it is used.
        getStrategy().sendFile(inputStream, fileSize);
    }

    /**
     * Send the request of the chosen strategy
     * 
     * @return result of the request
     * @throws TransactionException
     */
    public String sendRequest() throws TransactionException {
        return getStrategy().sendRequest();
    }
}
