/*
 * Checked exception that carries only an integer code, read back through getCode.
 */
package com.samsung.dpd.sopapi.snmp;

public class SnmpException extends Exception {
    private final int code;

    public SnmpException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
