package com.samsung.dpd.sirius.filestorage.core;

/**
 * A PCL font on the server; its key is its font id on the device.
 */
public class FSFilePCLFont extends FSFile {

    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
