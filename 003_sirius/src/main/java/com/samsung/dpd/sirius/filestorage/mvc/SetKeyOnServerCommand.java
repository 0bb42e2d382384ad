package com.samsung.dpd.sirius.filestorage.mvc;

/**
 * The new key (font or macro id) of a PCL file on the server.
 */
public class SetKeyOnServerCommand {

    private Long id;
    private int key;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
