/*
 * Request command carrying the ids of the selected server files; the list is null when the request
 * sends no id.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import java.util.List;

/**
 * The server's files of these ids.
 */
public class GetSelecetedFileListOnServerCommand {

    private List<Long> fileIds;

    public List<Long> getFileIds() {
        return fileIds;
    }

    public void setFileIds(List<Long> fileIds) {
        this.fileIds = fileIds;
    }
}
