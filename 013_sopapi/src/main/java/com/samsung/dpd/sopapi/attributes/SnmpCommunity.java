/*
 * Holds one SNMP community setting: whether it is enabled, its name and whether access is
 * read-only or read-write. Each field stays null until set.
 */
package com.samsung.dpd.sopapi.attributes;

public class SnmpCommunity {
    private Enabled enabled;
    private String name;
    private SnmpCommunityAccessPermission accessPermission;

    public Enabled getEnabled() {
        return enabled;
    }

    public void setEnabled(Enabled enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SnmpCommunityAccessPermission getAccessPermission() {
        return accessPermission;
    }

    public void setAccessPermission(SnmpCommunityAccessPermission accessPermission) {
        this.accessPermission = accessPermission;
    }
}
