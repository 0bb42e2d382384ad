package com.samsung.dpd.sirius.filestorage.core;

/**
 * A PCL macro on the server; its key is its macro id on the device.
 */
public class FSFilePCLMacro extends FSFile {

    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
