package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Group attribute values live in a map keyed by GroupAttribute. The map does not enforce the kinds
 * listed in types, so callers must store values that match them.
 */
public class Group implements Serializable{
    
    private static final long serialVersionUID = 2219298442529759154L;

    public enum GroupAttribute {
        ID, // Group entry ID
        NAME, // Group name
        USERS // User entry ID
    }

    public enum ValueType {
        STRING, // Character string
        LONG, // 64-bit long integer
        UNQUALIFIEDSTRING
    }

    // This static map defines the data type for each address book group attribute.
    public static final Map<GroupAttribute, ValueType> types;

    static {
        // The anonymous HashMap subclass needs its own serialVersionUID. The map is public and
        // mutable.
        types = new HashMap<GroupAttribute, Group.ValueType>() {
            private static final long serialVersionUID = 5442312580407652702L;
            {
                put(GroupAttribute.ID, ValueType.LONG);
                put(GroupAttribute.NAME, ValueType.STRING);
                put(GroupAttribute.USERS, ValueType.UNQUALIFIEDSTRING);
            }
        };
    }

    // Attribute values of this group
    private Map<GroupAttribute, Object> map;

    public Group() {
        map = new HashMap<Group.GroupAttribute, Object>();
    }

    public Map<GroupAttribute, Object> getMap() {
        return map;
    }

}
