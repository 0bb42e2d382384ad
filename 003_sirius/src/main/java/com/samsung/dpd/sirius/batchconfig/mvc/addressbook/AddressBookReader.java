/*
 * Base for address book readers: subclasses implement read and close. The held book stays null
 * until a subclass calls setAddressBook.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

public abstract class AddressBookReader {
    private AddressBook book = null;

    public abstract void read() throws AddressBookException;
    
    public abstract void close();
    
    public AddressBook getAddressBook() {
        return book;
    }
    
    protected void setAddressBook(AddressBook book) {
        this.book = book;
    }
}
