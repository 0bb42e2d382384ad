/*
 * Holds a CSV payload as bytes, encoded with the platform default charset when built from a
 * string; the byte-array getter and setter copy the array, so callers and this object never share
 * it.
 */
package com.samsung.dpd.sirius.batchconfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;

public class CsvValue implements Serializable {
    byte[] item;

    public CsvValue(String value) {
        item = value.getBytes();
    }

    public CsvValue() {

    }

    public InputStream getItemStream() {
        return new ByteArrayInputStream(item);
    }

    public byte[] getItem() {
        return Arrays.copyOf(item, item.length);
    }

    public void setItem(byte[] item) {
        this.item = Arrays.copyOf(item, item.length);
    }

}
