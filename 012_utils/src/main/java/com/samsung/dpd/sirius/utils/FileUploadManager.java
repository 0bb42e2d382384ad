/*
 * Tracks running uploads by file id so other callers can poll progress or cancel them, and drops
 * each finished entry after a period with no lookups. runUploader registers the uploader, runs its
 * upload on the calling thread without holding the lock, and on success schedules a CleanTask on
 * the shared Timer. Each lookup through getUploader pushes that deadline back. Both maps are
 * guarded by this object's monitor, which the timer thread also takes when a task unregisters an
 * entry.
 */
package com.samsung.dpd.sirius.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

public class FileUploadManager {

    private static class CleanTask extends TimerTask {

        /**
         * 20 * 60 * 1000 = 1,200,000 ms, so an entry that has not been looked up for twenty
         * minutes is removed.
         */
        private static final long delay = 20 * 60 * 1000;

        private final String fileId;
        private final FileUploadManager manager;

        public CleanTask(FileUploadManager manager, String fileId) {
            this.manager = manager;
            this.fileId = fileId;
        }

        @Override
        public synchronized void run() {
            manager.unregisterUploader(fileId);
        }

    }

    private final Map<String, CleanTask> cleaners = new HashMap<String, CleanTask>();
    private final Logger logger = Logger.getLogger(FileUploadManager.class.getName());

    private final Timer timer = new Timer();

    private final Map<String, Uploader> uploaders = new HashMap<String, Uploader>();

    /**
     * cancel runs while this manager's lock is held, so other lookups wait until the uploader's
     * cancel returns.
     */
    public synchronized void cancelUploader(String fileId) {
        Uploader uploader = getUploader(fileId);
        if (uploader != null) {
            uploader.cancel();
            unregisterUploader(fileId);
        }
    }

    public synchronized Uploader getUploader(String fileId) {
        rescheduleClean(fileId);
        return uploaders.get(fileId);
    }

    public synchronized int getUploaderProgress(String fileId) {
        Uploader uploader = getUploader(fileId);
        // An unknown or already removed id reports 0, the same value as an upload that has not
        // progressed.
        if (uploader == null) {
            logger.info("Uploader with key: " + fileId + " not found");
            return 0;
        }
        int progress = uploader.getProgress();
        logger.fine("Return progress: key: " + fileId + " progress: " + progress);
        return progress;
    }

    protected synchronized void registerUploader(String fileId, Uploader uploader) {
        if (uploaders.containsKey(fileId)) {
            throw new RuntimeException("Duplicate key");
        }
        logger.fine("Uploader with key: " + fileId + " registered");
        uploaders.put(fileId, uploader);
    }

    /**
     * Only ids whose upload has finished have a task, so polling during an upload does not start a
     * clean timer.
     */
    private synchronized void rescheduleClean(String fileId) {
        CleanTask oldTask = cleaners.get(fileId);
        if (oldTask != null) {
            oldTask.cancel();
            scheduleClean(fileId);
        }
    }

    public void runUploader(String key, Uploader uploader) throws IOException {
        registerUploader(key, uploader);
        try {
            uploader.upload();
        } catch (IOException e) {
            // A failed upload is removed at once and never gets a clean task.
            unregisterUploader(key);
            throw e;
        }
        scheduleClean(key);
    }

    private synchronized void scheduleClean(String fileId) {
        CleanTask task = new CleanTask(this, fileId);
        timer.schedule(task, CleanTask.delay);
        cleaners.put(fileId, task);
    }

    protected synchronized void unregisterUploader(String fileId) {
        logger.fine("Uploader with key: " + fileId + " unregistered");
        uploaders.remove(fileId);
        cleaners.remove(fileId);
    }

}
