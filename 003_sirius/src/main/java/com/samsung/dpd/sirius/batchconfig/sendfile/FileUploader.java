/*
 * Copies an uploaded stream into a temporary file under java.io.tmpdir in 1 KiB blocks, then
 * stores that file through FileRepository.add and keeps the returned id for getSavedFileId.
 * Cancellation and progress are not implemented: cancel does nothing and getProgress always
 * reports 0.
 */
package com.samsung.dpd.sirius.batchconfig.sendfile;

import com.samsung.dpd.sirius.utils.Uploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class FileUploader extends Uploader {

    private static final int BUFFER_SIZE = 1024;
    private static final String TEMP_FILE_PREFIX = "swas_batch_cfg_";
    private static final String TEMP_DIR_SYSTEM_PROPERTY = "java.io.tmpdir";

    private long bytesCopied = 0;
    private FileRepository repository;
    private String savedFileId;

    public FileUploader(FileRepository repository, InputStream is, Long totalRequest) {
        super(is);
        this.repository = repository;
    }

    @Override
    protected void cancel() {
    }

    @Override
    protected int getProgress() {
        return 0;
    }

    @Override
    protected void upload() throws IOException {
        OutputStream os = null;
        try {
            File file = File.createTempFile(TEMP_FILE_PREFIX, null, getTmpDir());

            os = new FileOutputStream(file);
            int length;
            byte[] bytes = new byte[BUFFER_SIZE];
            while ((length = getInputStream().read(bytes)) != -1) {
                bytesCopied += 2 * BUFFER_SIZE;
                os.write(bytes, 0, length);
            }
            // Set only after the whole stream is copied and stored; if copying or storing throws,
            // the id stays null.
            savedFileId = repository.add(file);
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Uses java.io.tmpdir, creating only its last path level with mkdir if it is missing; throws
     * IOException when the property is unset or the directory can't be created.
     */
    private File getTmpDir() throws IOException {
        File ret = null;
        String dir = System.getProperty(TEMP_DIR_SYSTEM_PROPERTY);
        if (dir != null) {
            ret = new File(dir);
            if (!ret.exists()) {
                if (!ret.mkdir()) {
                    throw new IOException("Cannot create temp dir");
                }
            }
        } else {
            throw new IOException("Temp dir is not specified");
        }
        return ret;
    }

    public String getSavedFileId() {
        return savedFileId;
    }
}
