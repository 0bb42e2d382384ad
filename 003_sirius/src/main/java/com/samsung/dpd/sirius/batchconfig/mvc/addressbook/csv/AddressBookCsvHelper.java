/*
 * Maps each user and group attribute to the header text of its column in the address book CSV.
 * AddressBookCsvReader and AddressBookCsvWriter both use these tables, so one string here decides
 * both the header the writer emits and the column the reader looks a value up by. The insertion
 * order of each LinkedHashMap sets the column order of the written file.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv;

import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.Group;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.User;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddressBookCsvHelper {

    /**
     * All twenty-five user columns, in output order. Renaming a value here changes the header
     * written and the header the reader searches for, so files written under the old name no
     * longer yield that value.
     */
    static final Map<User.UserAttribute, String> userHeaders = new LinkedHashMap<User.UserAttribute, String>() {{
        put(User.UserAttribute.ID, "Speed No");
        put(User.UserAttribute.USERNAME, "User Name");
        put(User.UserAttribute.FAX, "Fax");
        put(User.UserAttribute.EMAIL, "Email");
        put(User.UserAttribute.SMBADDRESS, "SMB Address");
        put(User.UserAttribute.SMBPORT, "SMB Port");
        put(User.UserAttribute.SMBANONYMOUS, "SMB Anonymous");
        put(User.UserAttribute.SMBID, "SMB ID");
        put(User.UserAttribute.SMBPASSWORD, "SMB Password");
        put(User.UserAttribute.SMBDOMAIN, "SMB Domain");
        put(User.UserAttribute.SMBSHAREDFOLDER, "SMB Shared Folder");
        put(User.UserAttribute.SMBFILEPREFIX, "SMB File Prefix");
        put(User.UserAttribute.SMBFILINGPOLICY, "SMB Filing Policy");
        put(User.UserAttribute.SMBFOLDERPOLICY, "SMB Folder Policy");
        put(User.UserAttribute.SMBFOLDERDATE, "SMB Folder Date");
        put(User.UserAttribute.FTPADDRESS, "FTP Address");
        put(User.UserAttribute.FTPPORT, "FTP Port");
        put(User.UserAttribute.FTPANONYMOUS, "FTP Anonymous");
        put(User.UserAttribute.FTPID, "FTP ID");
        put(User.UserAttribute.FTPPASSWORD, "FTP Password");
        put(User.UserAttribute.FTPSHAREDFOLDER, "FTP Shared Folder");
        put(User.UserAttribute.FTPFILEPREFIX, "FTP File Prefix");
        put(User.UserAttribute.FTPFILINGPOLICY, "FTP Filing Policy");
        put(User.UserAttribute.FTPFOLDERPOLICY, "FTP Folder Policy");
        put(User.UserAttribute.FTPFOLDERDATE, "FTP Folder Date");
    }};

    /**
     * Identical to the email group table below except for the ID header text; both group tables
     * name the member column "Individual Speed No".
     */
    static final Map<Group.GroupAttribute, String> faxGroupHeaders = new LinkedHashMap<Group.GroupAttribute, String>() {{
        put(Group.GroupAttribute.ID, "Fax Group Speed No");
        put(Group.GroupAttribute.NAME, "Group Name");
        put(Group.GroupAttribute.USERS, "Individual Speed No");
    }};

    /**
     * Walked by key set in the same order by the writer for headers and for values, so header and
     * data columns always line up.
     */
    static final Map<Group.GroupAttribute, String> emailGroupHeaders = new LinkedHashMap<Group.GroupAttribute, String>() {{
        put(Group.GroupAttribute.ID, "Email Group Speed No");
        put(Group.GroupAttribute.NAME, "Group Name");
        put(Group.GroupAttribute.USERS, "Individual Speed No");
    }};
}
