package com.samsung.dpd.sirius.filestorage.mvc;

import org.springframework.web.multipart.MultipartFile;

/**
 * A font, form or macro (or a zip of them) uploaded to the server's file storage.
 */
public class AddFileOnServerCommand {

    private MultipartFile file;

    public MultipartFile getFile() {
        return file;
    }

    public void setFile(MultipartFile file) {
        this.file = file;
    }
}
