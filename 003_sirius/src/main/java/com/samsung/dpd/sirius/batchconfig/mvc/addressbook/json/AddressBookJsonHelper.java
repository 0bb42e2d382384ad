/*
 * Holds the JSON property names for every user and group attribute, plus the names of the three
 * top-level arrays. AddressBookJsonReader and AddressBookJsonWriter both look names up here, so a
 * change here alters the format on both sides together. The attribute tables list the same
 * attributes in the same order as the CSV helper, with camel-case keys.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook.json;

import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.Group;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AddressBookJsonHelper {

    /**
     * Keys of tableNames; each picks one top-level array of the JSON document.
     */
    enum TableName {USERS, FAXGROUPS, EMAILGROUPS}

    /**
     * The reader fills every attribute listed here and substitutes a default for any that an
     * element lacks.
     */
    static final Map<User.UserAttribute, String> userHeaders = new LinkedHashMap<User.UserAttribute, String>() {{
        put(User.UserAttribute.ID, "speedNo");
        put(User.UserAttribute.USERNAME, "userName");
        put(User.UserAttribute.FAX, "fax");
        put(User.UserAttribute.EMAIL, "email");
        put(User.UserAttribute.SMBADDRESS, "smbAddress");
        put(User.UserAttribute.SMBPORT, "smbPort");
        put(User.UserAttribute.SMBANONYMOUS, "smbAnonymous");
        put(User.UserAttribute.SMBID, "smbId");
        put(User.UserAttribute.SMBPASSWORD, "smbPassword");
        put(User.UserAttribute.SMBDOMAIN, "smbDomain");
        put(User.UserAttribute.SMBSHAREDFOLDER, "smbSharedFolder");
        put(User.UserAttribute.SMBFILEPREFIX, "smbFilePrefix");
        put(User.UserAttribute.SMBFILINGPOLICY, "smbFilingPolicy");
        put(User.UserAttribute.SMBFOLDERPOLICY, "smbFolderPolicy");
        put(User.UserAttribute.SMBFOLDERDATE, "smbFolderDate");
        put(User.UserAttribute.FTPADDRESS, "ftpAddress");
        put(User.UserAttribute.FTPPORT, "ftpPort");
        put(User.UserAttribute.FTPANONYMOUS, "ftpAnonymous");
        put(User.UserAttribute.FTPID, "ftpId");
        put(User.UserAttribute.FTPPASSWORD, "ftpPassword");
        put(User.UserAttribute.FTPSHAREDFOLDER, "ftpSharedFolder");
        put(User.UserAttribute.FTPFILEPREFIX, "ftpFilePrefix");
        put(User.UserAttribute.FTPFILINGPOLICY, "ftpFilingPolicy");
        put(User.UserAttribute.FTPFOLDERPOLICY, "ftpFolderPolicy");
        put(User.UserAttribute.FTPFOLDERDATE, "ftpFolderDate");
    }};
    /**
     * Fax and email groups use the same property names, so they are kept apart only by which
     * top-level array holds them.
     */
    static final Map<Group.GroupAttribute, String> faxGroupHeaders = new LinkedHashMap<Group.GroupAttribute, String>() {{
        put(Group.GroupAttribute.ID, "speedNo");
        put(Group.GroupAttribute.NAME, "name");
        put(Group.GroupAttribute.USERS, "users");
    }};
    static final Map<Group.GroupAttribute, String> emailGroupHeaders = new LinkedHashMap<Group.GroupAttribute, String>() {{
        put(Group.GroupAttribute.ID, "speedNo");
        put(Group.GroupAttribute.NAME, "name");
        put(Group.GroupAttribute.USERS, "users");
    }};

    /**
     * Only looked up by key, never iterated, so order does not matter here.
     */
    static final Map<TableName, String> tableNames = new HashMap<TableName, String>() {{
        put(TableName.USERS, "users");
        put(TableName.FAXGROUPS, "faxGroups");
        put(TableName.EMAILGROUPS, "emailGroups");
    }};


}
