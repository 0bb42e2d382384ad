/*
 * Access a community grants: reading only, or reading and writing.
 */
package com.samsung.dpd.sopapi.attributes;

public enum SnmpCommunityAccessPermission {
    READ_ONLY,
    READ_WRITE
}
