/*
 * Holds one client's stored data as raw bytes keyed by clientDataId, readable as a stream or a
 * string. Bytes are encoded and decoded with the platform default charset, so writes and reads
 * must run under the same default.
 */
package com.samsung.dpd.sirius.clientdata;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ClientData {

    private String clientDataId;

    byte[] value;

    public ClientData() {
    }

    public ClientData(String myValue) {
        this.value = myValue.getBytes();
    }

    public InputStream getValueStream() {
        if (value == null)
            return null;
        return new ByteArrayInputStream(value);
    }

    public String getValueString() {
        // When no value is set, the string form is "" but the stream form is null.
        if (value == null)
            return "";
        return new String(value);
    }

    byte[] getValue() {
        return value;
    }

    void setValue(byte[] value) {
        this.value = value;
    }

    public String getClientDataId() {
        return clientDataId;
    }

    public void setClientDataId(String clientDataId) {
        this.clientDataId = clientDataId;
    }

}
