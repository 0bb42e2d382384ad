/*
 * SNMPv3 authentication choices, which SnmpSession3 maps to SNMP4J auth OIDs.
 */
package com.samsung.dpd.sopapi.snmp;

public enum  SnmpAuthProtocol {
    MD5,
    SHA
}
