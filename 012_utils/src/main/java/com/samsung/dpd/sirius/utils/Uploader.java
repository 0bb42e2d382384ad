/*
 * Abstract upload job holding its source stream; FileUploadManager calls upload to run it,
 * getProgress to poll it and cancel to stop it.
 */
package com.samsung.dpd.sirius.utils;

import java.io.IOException;
import java.io.InputStream;

public abstract class Uploader {

    private final InputStream inputStream;

    public Uploader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    protected abstract void cancel();

    public InputStream getInputStream() {
        return inputStream;
    }

    protected abstract int getProgress();

    protected abstract void upload() throws IOException;

}
