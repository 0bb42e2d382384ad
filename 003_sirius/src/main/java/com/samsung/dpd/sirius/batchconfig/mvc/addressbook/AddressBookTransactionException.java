package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

import com.samsung.dpd.sopapi.http.TransactionException;

/**
 * An address book transfer that the printer refused or answered unreadably: the error code and its message key.
 */
public class AddressBookTransactionException extends TransactionException {

    private static final long serialVersionUID = -3391856260788016215L;

    private final int errorCode;

    public AddressBookTransactionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
