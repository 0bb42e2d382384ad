package com.samsung.dpd.sirius.filestorage.exception;

/**
 * Why a file storage operation failed: its error code and the key (or text) of its message.
 */
public class FSError {

    private int code;
    private String info;

    public FSError(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
