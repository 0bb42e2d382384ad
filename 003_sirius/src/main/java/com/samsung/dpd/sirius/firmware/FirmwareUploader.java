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

/**
 * This class is for obtaining data from uploaded file
 * 
 */
public class FirmwareUploader extends Uploader {

    private static class CleanTask extends TimerTask {

        /**
         * Twenty minutes in milliseconds.
         */
        private static final long delay = 1200000L;
        /**
         * One timer thread is shared by the clean-up of every upload.
         */
        private static final Timer timer = new Timer();
        private final File file;

        public CleanTask(File file) {
            this.file = file;
        }

        public synchronized void initialize() {
            timer.schedule(this, delay);
        }

        @Override
        public synchronized void run() {
            if (file.exists()) {
                boolean deleted = file.delete();
                if (!deleted) {
                    logger.warning("Cannote delete temporary file: " + file.getName());
                    // A TimerTask can be scheduled only once, so a retry needs a new task. Retries
                    // repeat every 20 minutes until the deletion succeeds or the file is gone.
                    new CleanTask(file).initialize();
                } else {
                    logger.fine("Temporary file deleted: " + file.getName());
                }
            }
        }
    }

    private static final Logger logger = Logger.getLogger(FirmwareUploader.class.getName());
    private final static int BUFFER_SIZE = 1024;
    /**
     * The same relative directory as the firmware repository. It is used only when java.io.tmpdir
     * is unset.
     */
    private static final String FILE_REPOSITORY_CASH = "." + File.separator + "firmwares";
    private static final String TMP_DIR_SYSTEM_PROPERTY = "java.io.tmpdir";
    private static File tmpDir;

    private static File getTmpDir() {
        if (tmpDir == null) {
            String property = System.getProperty(TMP_DIR_SYSTEM_PROPERTY);
            if (property != null) {
                tmpDir = new File(property);
            } else {
                logger.warning("The temporary folder enviroment is absent. use ./firmwares folder");
                tmpDir = new File(FILE_REPOSITORY_CASH);
            }
            if (!tmpDir.exists()) {
                if (!tmpDir.mkdir()) {
                    throw new RuntimeException("Couldn't create temporary directory");
                }
            }
        }
        return tmpDir;
    }

    private final FirmwareFileAnalyzer analyser = new FirmwareFileAnalyzer();
    private long bytesCopied = 0L;
    private final long fileLength;
    private String originalFileName;
    private File tmpFile;

    /**
     * Constructor
     *
     * @param in - input stream
     * @param length - the size of uploading file
     */
    public FirmwareUploader(InputStream in, Long length) {
        super(in);
        this.fileLength = length;
    }

    @Override
    protected void cancel() {
        // nothing to do
    }

    /**
     * @return computed model name or null
     */
    public String getComputedModel() {
        return analyser.getModelName();
    }

    /**
     * @return original file name or null if it isn't set
     */
    public String getOriginalFileName() {
        return originalFileName;
    }

    /**
     * Percentage progress indicator. One percent is added to the computed
     * value and the result is capped at 97.
     *
     * @return percentage complete from 0 to 97.
     */
    @Override
    public int getProgress() {
        // For example, 500 of 1000 bytes gives 51, and a finished copy gives 101, which is capped
        // below. A zero length reports 0.
        int result = fileLength == 0 ? 0 : ((int) (100 * bytesCopied / fileLength)) + 1;
        logger.info(String.valueOf(result));
        if (result > 97) {
            logger.info("The progress is more than 100: " + result + " return 97");
            result = 97;
        }
        return result;
    }

    /**
     * @return temporary file
     */
    public File getTmpFile() {
        return tmpFile;
    }

    /**
     * @param originalFileName Original file name as indicated by Multipart
     * reader
     */
    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    /*
     * Copies the upload into a temporary file, which is removed later by a timer.
     * The first block is also passed to the analyser to detect the model.
     */
    @Override
    public void upload() throws IOException {
        // Created in the temp directory under a generated name with the default ".tmp" suffix.
        tmpFile = File.createTempFile("swas", null, getTmpDir());
        OutputStream fout = null;
        CleanTask cleanTask = new CleanTask(tmpFile);
        try {
            fout = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Only the first block reaches the analyser. After a short first read, the bytes past
            // len are still zero.
            if ((len = getInputStream().read(buffer)) != -1) {
                bytesCopied += len;
                fout.write(buffer, 0, len);
                analyser.read(buffer);
            }
            while ((len = getInputStream().read(buffer)) != -1) {
                bytesCopied += len;
                fout.write(buffer, 0, len);
            }
        } finally {
            // Scheduled in finally so the temporary file is removed even when copying fails.
            // getTmpFile stays usable until the timer deletes the file after 20 minutes.
            cleanTask.initialize();
            // Both streams are closed here, including the one given to the constructor.
            IOUtils.closeQuietly(getInputStream());
            IOUtils.closeQuietly(fout);
        }
    }
}
