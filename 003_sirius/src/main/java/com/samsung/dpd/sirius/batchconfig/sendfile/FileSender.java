/*
 * Chooses a send strategy from the send type in a SendFileInfo and hands the file upload or
 * request to it. Each call to sendFile or sendRequest builds a new strategy through getStrategy,
 * so the only state kept between calls is the SendFileInfo given to the constructor. The ten send
 * types map as follows: six go to StandardCsvStrategy with a CSV configuration, two go to
 * AddressBook2Strategy with a character set name, and two go to CloningStrategy.
 */
package com.samsung.dpd.sirius.batchconfig.sendfile;

import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.AddressBook2Strategy;
import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.CloningStrategy;
import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.SendFileStrategy;
import com.samsung.dpd.sirius.batchconfig.sendfile.strategies.StandardCsvStrategy;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.InputStream;
import java.util.logging.Logger;

public class FileSender {

    /**
     * Each constant needs its own case in getStrategy. A constant with no case reaches the default
     * branch and fails with IllegalArgumentException on every send.
     */
    public enum SendFileType {
        ADDRESS_BOOK,
        ADDRESS_BOOK11, 
        ADDRESS_BOOK2,
        ADDRESS_BOOK3,
        FTP_SERVERS,
        SMB_SERVERS,
        FAX_PHONE_BOOK,
        FAX_FORWARD_TO_SERVERS,
        CLONING_FILE, 
        BATCH_LICENSE
    }
    
    private static final Logger logger = Logger.getLogger(FileSender.class.getName());

    /**
     * The send type is read from this object on each call, not once at construction.
     */
    private SendFileInfo sendFileInfo;
    
    public FileSender(SendFileInfo sendFileInfo) {
        this.sendFileInfo = sendFileInfo;
    }
    
    private SendFileStrategy getStrategy() {
        
        // Switching on a null send type throws NullPointerException before any case is tried.
        switch (sendFileInfo.getSendType()) {
            case ADDRESS_BOOK:
                return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.ADRESS_BOOK);
            case ADDRESS_BOOK11:
                return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.ADRESS_BOOK_1_1);
            case ADDRESS_BOOK2:
                // ADDRESS_BOOK2 and ADDRESS_BOOK3 share one strategy and differ only in the
                // character set name: UTF-8 here and UTF-16LE below.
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
                return new StandardCsvStrategy(sendFileInfo, CsvConfigurationType.FAX_FORWARD_TO_SERVERS);
            // CLONING_FILE falls through, so both it and BATCH_LICENSE get the same
            // CloningStrategy with no extra settings.
            case CLONING_FILE:
            case BATCH_LICENSE:
                return new CloningStrategy(sendFileInfo);            	
            default:
                throw new IllegalArgumentException("Wrong send type");
        }
    }

    /**
     * contentLength is passed on unchanged, and a fresh strategy handles the stream.
     */
    public void sendFile(InputStream is, long contentLength) throws TransactionException {
        getStrategy().sendFile(is, contentLength);
    }
    
    /**
     * Returns whatever the new strategy's sendRequest returns, and passes on its
     * TransactionException.
     */
    public String sendRequest() throws TransactionException {
        return getStrategy().sendRequest();
    }
}
