package com.samsung.dpd.sirius.utils.mvc;

/**
 * Command naming an upload by the file id the client chose.
 */
public class PointFileCommand {

    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
