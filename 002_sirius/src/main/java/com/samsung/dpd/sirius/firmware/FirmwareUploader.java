/*
 * Copies an upload stream into a temporary file and counts the bytes, so getProgress can report a
 * percentage while the copy runs. The temporary directory is resolved once and shared by all
 * instances. Each temporary file gets a timed cleanup task, scheduled when upload ends whether the
 * copy succeeded or failed. Callers therefore have a limited window to take the file returned by
 * getTmpFile.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.utils.Uploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class FirmwareUploader extends Uploader {

    private static final Logger logger = Logger.getLogger(FirmwareUploader.class.getName());
    
    private static final int BUFFER_SIZE = 1024;

    private static final String FILE_REPOSITORY_CASH = "." + File.separator + "firmwares";
    
    private static final String TMP_DIR_SYSTEM_PROPERTY = "java.io.tmpdir"; 

    private static File tmpDir;

    /**
     * Resolved lazily. It falls back to ./firmwares when java.io.tmpdir is unset, and it is
     * created if absent; a failed creation throws.
     */
    private static File getTmpDir() {
        if (tmpDir == null) {
            String tmpDirPath = System.getProperty(TMP_DIR_SYSTEM_PROPERTY);
            if (tmpDirPath != null) {
                tmpDir = new File(tmpDirPath);
            }
            else {
                logger.warning("The temporary folder enviroment is absent. use ./firmwares folder");
                tmpDir = new File(FirmwareUploader.FILE_REPOSITORY_CASH);
            }
            if (!tmpDir.exists()) {
                if (!tmpDir.mkdir()) {
                    throw new RuntimeException("Couldn't create temporary directory");
                }
            }
        }
        return tmpDir;
    }

    private String originalFileName;

    private File tmpFile;
    
    /**
     * The expected total size in bytes. The constructor unboxes a Long into it, so the argument
     * must be non-null.
     */
    private final long fileLength;

    private static class CleanTask extends TimerTask {
        
        //20 minutes:
        private static final long delay = 1200000l;
        
        /**
         * One static Timer thread runs the cleanup tasks of every upload.
         */
        private static final Timer timer = new Timer();
        
        private final File file;
        
        public CleanTask(File file) {
            this.file = file;
        }
        
        public synchronized void initialize() {
            // Runs once, after the delay, on the shared timer.
            timer.schedule(this, delay);
        }

        @Override
        public synchronized void run() {
            if (file.exists()) {
                if (!file.delete()) {
                    logger.warning("Cannote delete temporary file: " + file.getName());
                    // a TimerTask cannot be scheduled twice, so retry with a new one
                    new CleanTask(file).initialize();
                }
                else {
                    logger.fine("Temporary file deleted: " + file.getName());
                }
            }
        }
    }
    
    private long bytesCopied = 0;

    public FirmwareUploader(InputStream inputStream, Long fileLength) {
        super(inputStream);
        this.fileLength = fileLength;
    }

    @Override
    protected void cancel() {
    }

    @Override
    public String getComputedModel() {
        return null;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public int getProgress() {
        // For a 1000-byte file with 500 bytes copied, this gives 50 + 1 = 51. A zero length always
        // reports 0.
        int result = (fileLength == 0) ? 0 : (int)(bytesCopied * 100 / fileLength) + 1;
        logger.info(String.valueOf(result));
        // A complete copy gives 101, so the value is capped at 97 and never reports completion.
        if (result > 97) {
            logger.info("The progress is more than 100: " + result + " return 97");
            result = 97;
        }
        return result;
    }

    public File getTmpFile() {
        return tmpFile;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void upload() throws IOException {
        // Creates a uniquely named file with the "swas" prefix and the default ".tmp" suffix in
        // the shared temporary directory.
        tmpFile = File.createTempFile("swas", null, getTmpDir());
        OutputStream os = null;
        CleanTask task = new CleanTask(tmpFile);
        try {
            os = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytes = 0;
            while ((bytes = getInputStream().read(buffer)) != -1) {
                // The counter is updated per chunk, so getProgress reflects the bytes copied so
                // far.
                bytesCopied += bytes;
                os.write(buffer, 0, bytes);
            }
        }
        finally {
            // Cleanup is scheduled in finally, so a failed copy's partial file is also removed
            // later. Both streams are then closed, ignoring errors.
            task.initialize();
            IOUtils.closeQuietly(getInputStream());
            IOUtils.closeQuietly(os);
        }
    }

}
