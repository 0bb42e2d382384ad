package com.samsung.dpd.sirius.batchconfig.sendfile;

/**
 * A piece (up to 1 MB) of a file kept for sending to devices: the file's id, the piece's place in it and its bytes.
 */
public class FilePart {

    private Long partId;
    private String id;
    private int index;
    private byte[] data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
