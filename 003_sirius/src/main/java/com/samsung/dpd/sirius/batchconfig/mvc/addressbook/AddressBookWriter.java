/*
 * Base for address book writers: subclasses implement write and close. AddressBookTransaction
 * writes through a CSV subclass and calls close in a finally block.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

public abstract class AddressBookWriter {
    private AddressBook book = null;

    public AddressBook getAddressBook() {
        return book;
    }
    
    protected void setAddressBook(AddressBook book) {
        this.book = book;
    }
    
    public abstract void write(AddressBook addressBook) throws AddressBookException ;
    
    public abstract void close();
    
}
