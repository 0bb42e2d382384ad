package com.samsung.dpd.sirius.batchconfig.sendfile.strategies;

import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransaction;
import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * An address book of the newer web service (address book 2), a CSV file in the given encoding, uploaded with the
 * printer's model name as its first line.
 */
public class AddressBook2Strategy extends SendFileStrategy {

    private final String encoding;

    public AddressBook2Strategy(SendFileInfo sendFileInfo, String encoding) {
        super(sendFileInfo);
        this.encoding = encoding;
    }

    private AddressBookTransaction createTransaction() {
        return new AddressBookTransaction(sendFileInfo.getHostName(), sendFileInfo.getEws(), sendFileInfo.getLogin(),
                sendFileInfo.getPassword());
    }

    @Override
    public void sendFile(InputStream is, long contentLength) throws TransactionException {
        try {
            createTransaction().uploadAddressBook(IOUtils.toString(is, encoding), encoding);
        } catch (IOException e) {
            throw new TransactionException.HttpExceptionUnrecoverable(e);
        }
    }

    @Override
    public String sendRequest() throws TransactionException {
        return createTransaction().downloadAddressBook();
    }
}
