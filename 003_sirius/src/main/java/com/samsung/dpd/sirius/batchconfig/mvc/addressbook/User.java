package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * User attribute values live in a map keyed by UserAttribute. The kinds listed in types are not
 * enforced by the map, so callers must store values that match them.
 */
public class User implements Serializable{
    
    private static final long serialVersionUID = 2645499276506946939L;

    public enum UserAttribute {
        ID, // User entry ID
        USERNAME, // User name
        FAX, // Fax number
        EMAIL, // Email address
        SMBADDRESS, // SMB address
        SMBPORT, // SMB port
        SMBANONYMOUS, // SMB anonymous
        SMBID, // SMB Id
        SMBPASSWORD, // SMB password
        SMBDOMAIN, // SMB domain
        SMBSHAREDFOLDER, // SMB shared folder
        SMBFILEPREFIX, // SMB file prefix
        SMBFILINGPOLICY, // SMB filing policy
        SMBFOLDERPOLICY, // SMB folder policy
        SMBFOLDERDATE, // SMB folder date
        FTPADDRESS, // FTP address
        FTPPORT, // FTP port
        FTPANONYMOUS, // FTP anonymous
        FTPID, // FTP Id
        FTPPASSWORD, // FTP password
        FTPSHAREDFOLDER, // FTP shared folder
        FTPFILEPREFIX, // FTP file prefix
        FTPFILINGPOLICY, // FTP filing policy
        FTPFOLDERPOLICY, // FTP folder policy
        FTPFOLDERDATE // FTP folder date
    }

    public enum ValueType {
        STRING, // Character string
        LONG
        // 64-bit long integer
    }

    // This static map defines the data type for each address book user attribute.
    public static final Map<UserAttribute, ValueType> types;

    static {
        // Ports, anonymous flags, filing and folder policies, and folder dates are LONG;
        // everything else is STRING. Every UserAttribute constant has an entry here, so a lookup
        // in types never returns null. A new constant needs a matching entry. This map is public
        // and mutable.
        types = new HashMap<UserAttribute, User.ValueType>() {
            private static final long serialVersionUID = -1144806818723287474L;
            {
                put(UserAttribute.ID, ValueType.LONG);
                put(UserAttribute.USERNAME, ValueType.STRING);
                put(UserAttribute.FAX, ValueType.STRING);
                put(UserAttribute.EMAIL, ValueType.STRING);
                put(UserAttribute.SMBADDRESS, ValueType.STRING);
                put(UserAttribute.SMBPORT, ValueType.LONG);
                put(UserAttribute.SMBANONYMOUS, ValueType.LONG);
                put(UserAttribute.SMBID, ValueType.STRING);
                put(UserAttribute.SMBPASSWORD, ValueType.STRING);
                put(UserAttribute.SMBDOMAIN, ValueType.STRING);
                put(UserAttribute.SMBSHAREDFOLDER, ValueType.STRING);
                put(UserAttribute.SMBFILEPREFIX, ValueType.STRING);
                put(UserAttribute.SMBFILINGPOLICY, ValueType.LONG);
                put(UserAttribute.SMBFOLDERPOLICY, ValueType.LONG);
                put(UserAttribute.SMBFOLDERDATE, ValueType.LONG);
                put(UserAttribute.FTPADDRESS, ValueType.STRING);
                put(UserAttribute.FTPPORT, ValueType.LONG);
                put(UserAttribute.FTPANONYMOUS, ValueType.LONG);
                put(UserAttribute.FTPID, ValueType.STRING);
                put(UserAttribute.FTPPASSWORD, ValueType.STRING);
                put(UserAttribute.FTPSHAREDFOLDER, ValueType.STRING);
                put(UserAttribute.FTPFILEPREFIX, ValueType.STRING);
                put(UserAttribute.FTPFILINGPOLICY, ValueType.LONG);
                put(UserAttribute.FTPFOLDERPOLICY, ValueType.LONG);
                put(UserAttribute.FTPFOLDERDATE, ValueType.LONG);
            }
        };
    }

    // Attribute values of this user
    private Map<UserAttribute, Object> map;

    /**
     * A new user starts with an empty attribute map.
     */
    public User() {
        map = new HashMap<User.UserAttribute, Object>();
    }
    
    /**
     * Returns the live map, so changes through it alter this user.
     */
    public Map<UserAttribute, Object> getMap() {
        return map;
    }

}
