/*
 * Checked exception carrying only a message, thrown by address book readers and writers.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

public class AddressBookException extends Exception {

    public AddressBookException(String message) {
        super(message);
    }
}
