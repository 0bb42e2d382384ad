/*
 * Serializable holder for one address book: a model name plus separate lists of users, fax groups
 * and email groups. The constructor starts all three lists empty. The getters return the same list
 * objects the add methods append to, so callers can change the book through them.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBook implements Serializable{
    
    private static final long serialVersionUID = -7937935772070770189L;
    
    /**
     * AddressBookTransaction fills this field with the device's model name before writing the book
     * as CSV.
     */
    public String modelName;
    private List<User> users;
    private List<Group> faxGroups;
    private List<Group> emailGroups;

    public AddressBook() {
        this.users = new ArrayList<User>();
        this.faxGroups = new ArrayList<Group>();
        this.emailGroups = new ArrayList<Group>();
    }
    

    public void addUser(User user) {
        this.users.add(user);
    }

    public void addFaxGroup(Group group) {
        this.faxGroups.add(group);
    }

    public void addEmailGroup(Group group) {
        this.emailGroups.add(group);
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    
    public List<User> getUsers() {
        return users;
    }

    public List<Group> getFaxGroups() {
        return faxGroups;
    }

    public List<Group> getEmailGroups() {
        return emailGroups;
    }
}
