package com.samsung.dpd.sirius.utils.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.Uploader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** An upload as the core's CSV import controllers run it: stored by an Uploader, progress and cancel by file id. */
public class UploadTest {

    private final FileUploadManager manager = new FileUploadManager();
    /**
     * The uploader and the test share these fields: stored collects the uploaded bytes, and
     * cancelled records a cancel call.
     */
    private final ByteArrayOutputStream stored = new ByteArrayOutputStream();
    private boolean cancelled;

    /**
     * Progress stays 0 until the whole stream has been copied and then becomes 100; cancel only
     * sets the flag.
     */
    private class StoringUploader extends Uploader {
        private int progress;

        StoringUploader(InputStream in) {
            super(in);
        }

        protected void upload() throws IOException {
            for (int b = getInputStream().read(); b != -1; b = getInputStream().read()) {
                stored.write(b);
            }
            progress = 100;
        }

        protected int getProgress() {
            return progress;
        }

        protected void cancel() {
            cancelled = true;
        }
    }

    private MockHttpServletRequest request(String fileId) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.djs");
        request.addParameter("fileId", fileId);
        return request;
    }

    @Test
    public void storesAnUploadedFileAndReportsItsProgress() throws Exception {
        AbstractSingleUploadController upload = new AbstractSingleUploadController() {
            protected void handleUploadStandardResult(String fileId, InputStream fileContent) throws Exception {
                manager.runUploader(fileId, new StoringUploader(fileContent));
            }
        };
        // The boundary XX must match the content type set below. The fileId field "f1" comes
        // before the file part, whose filename is a Windows path.
        String body = "--XX\r\nContent-Disposition: form-data; name=\"fileId\"\r\n\r\nf1\r\n"
                + "--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\"C:\\\\tmp\\\\ips.csv\"\r\n"
                + "Content-Type: text/csv\r\n\r\n127.0.0.1;127.0.0.9\r\n--XX--\r\n";
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.html");
        request.setContentType("multipart/form-data; boundary=XX");
        request.setContent(body.getBytes("ISO-8859-1"));
        assertEquals(Boolean.TRUE, upload.handleRequest(request, new MockHttpServletResponse()).getModel().get("success"));
        assertEquals("127.0.0.1;127.0.0.9", stored.toString("ISO-8859-1"));
        // Only the last part of the Windows path is kept.
        assertEquals("ips.csv", upload.getFileName());

        UploadProgressController progress = new UploadProgressController();
        progress.setCommandClass(PointFileCommand.class);
        progress.setManager(manager);
        // Progress is found by file id in the same manager that ran the uploader.
        assertEquals(100, progress.handleRequest(request("f1"), new MockHttpServletResponse()).getModel().get("progress"));

        CancelUploadController cancel = new CancelUploadController();
        cancel.setCommandClass(PointFileCommand.class);
        cancel.setManager(manager);
        cancel.handleRequest(request("f1"), new MockHttpServletResponse());
        assertTrue(cancelled);
        // After a cancel, the same file id reports progress 0.
        assertEquals(0, progress.handleRequest(request("f1"), new MockHttpServletResponse()).getModel().get("progress"));
    }
}
