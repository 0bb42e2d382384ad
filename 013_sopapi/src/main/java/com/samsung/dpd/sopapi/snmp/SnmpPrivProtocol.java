/*
 * SNMPv3 privacy choices, each mapped to an SNMP4J privacy OID by SnmpSession3.
 */
package com.samsung.dpd.sopapi.snmp;

public enum  SnmpPrivProtocol {
    DES,
    DES3,
    AES128,
    AES192,
    AES256
}
