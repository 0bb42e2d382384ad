/*
 * Turns a nested *.par stream into a temporary file and passes it, with the master application, to
 * an INestedParHandler when the framework calls process with ENABLED. createTempFile copies the
 * stream into a file named tmp...tmp and closes the stream in every outcome. process then calls
 * the handler and deletes the file whether the handler succeeds or throws. Any other state returns
 * true without touching the stream. commit does nothing, and rollback does nothing and returns
 * true, so all work and cleanup happen inside process.
 */
package com.samsung.solution.app.xoahappmgt.central.business.resources;

import com.samsung.solution.app.xoahappmgt.central.business.startup.INestedParHandler;
import com.samsung.solution.app.xoahappmgt.central.business.startup.NestedParHandlerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.application.EAppState;
import net.xoaframework.spi.app.resourceprocessor.IResourceProcessor;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class NestedParProcessor implements IResourceProcessor {
    // //////////////////////////////////////////////////////////////////////////
    // Constants
    // //////////////////////////////////////////////////////////////////////////

    private static final String TMP_FILE_PREFIX     = "tmp";

    /**
     * Prefix and suffix for File.createTempFile. The prefix must be at least three characters or
     * that call throws IllegalArgumentException, and "tmp" is exactly three.
     */
    private static final String TMP_FILE_SUFFIX     = ".tmp";

    // //////////////////////////////////////////////////////////////////////////
    // Variables
    // //////////////////////////////////////////////////////////////////////////

    private static final Logger logger              = Logger.getLogger(NestedParProcessor.class);

    /**
     * Nested *.par input stream to be processed
     */
    private InputStream         nestedParInputStream;

    /**
     * Handler to be used for commit of nested *.par file
     */
    private INestedParHandler   siteManagerParFileHandler;

    /**
     * Master application containing nested *.par instance
     */
    private Application         masterApplication;

    // //////////////////////////////////////////////////////////////////////////
    // Construction
    // //////////////////////////////////////////////////////////////////////////

    public NestedParProcessor(final Application masterApplication,
                    final InputStream nestedParInputStream, final INestedParHandler siteManagerParFileHandler) {
        // No null checks are made. The stream is read and closed by the first process call with
        // ENABLED, so a processor handles one stream.
        this.masterApplication = masterApplication;
        this.nestedParInputStream = nestedParInputStream;
        this.siteManagerParFileHandler = siteManagerParFileHandler;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Methods and logic
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public boolean process(final EAppState state) {
        boolean result = false;
        if (state == EAppState.ENABLED) {
            File file = createTempFile(nestedParInputStream);
            // A null file means the copy failed and was already logged, so the handler is skipped
            // and false is returned.
            if (null != file) {
                try {
                    siteManagerParFileHandler.onFileHandler(masterApplication, file);
                    result = true;
                } catch (NestedParHandlerException e) {
                    logger.error(
                                    "Can't process application "
                                                    + masterApplication.getMetaInfo(EAppKey.NAME), e);
                } finally {
                    // Runs on success and on failure, so the handler must finish using or copy the
                    // file before it returns.
                    FileUtils.deleteQuietly(file);
                }
            }
        } else {
            // Non-ENABLED states are reported as success with no I/O.
            result = true;
        }
        return result;
    }

    @Override
    public void commit() {
    // Nothing to do in this state
    }

    @Override
    public boolean rollback() {
        // Nothing to do in this state
        return true;
    }

    private File createTempFile(final InputStream inputStream) {

        File file = null;
        OutputStream os = null;
        try {
            file = File.createTempFile(TMP_FILE_PREFIX, TMP_FILE_SUFFIX);
            os = new FileOutputStream(file);

            IOUtils.copy(inputStream, os);
        } catch (IOException e) {
            logger.error("Can't create temporary file for " + TMP_FILE_PREFIX + TMP_FILE_SUFFIX, e);
            IOUtils.closeQuietly(os);
            FileUtils.deleteQuietly(file);
            file = null;
        } finally {
            IOUtils.closeQuietly(os);
            // Closed in every outcome, so the caller's stream can't be read again after process.
            IOUtils.closeQuietly(inputStream);
        }

        return file;
    }
}
