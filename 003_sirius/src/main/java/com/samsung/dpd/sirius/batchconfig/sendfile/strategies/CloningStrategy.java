package com.samsung.dpd.sirius.batchconfig.sendfile.strategies;

import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.InputStream;

/**
 * A cloning file (the printer's whole configuration) or a licence file, sent as it is to the web service's file
 * upload and read back from its cloning file. The maker's paths are not in the tree: these follow the CSV
 * configurations' (upload to FileDownload.cgi, download by the file's name).
 */
public class CloningStrategy extends SendFileStrategy {

    private static final String UPLOAD_PATH = "FileDownload.cgi";
    private static final String FILE_NAME = "cloning_download";
    private static final String DOWNLOAD_PATH = "cloning.dlm";

    public CloningStrategy(SendFileInfo sendFileInfo) {
        super(sendFileInfo);
    }

    private SendFileTransaction createTransaction() {
        return new SendFileTransaction(sendFileInfo.getHostName(), sendFileInfo.getEws(), sendFileInfo.getLogin(),
                sendFileInfo.getPassword());
    }

    @Override
    public void sendFile(InputStream is, long contentLength) throws TransactionException {
        createTransaction().sendFile(UPLOAD_PATH, FILE_NAME, is, contentLength);
    }

    @Override
    public String sendRequest() throws TransactionException {
        return createTransaction().sendRequest(DOWNLOAD_PATH, null);
    }
}
