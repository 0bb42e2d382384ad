/*
 * Copies the resource at a URL into a local file in 4096-byte chunks and exposes progress through
 * two volatile counters that another thread can poll while download() runs. The expected size
 * comes from the constructor or, when it is -1, from the connection's content length, which is
 * itself -1 when the server sends none. currentPosition only grows inside download() and is never
 * reset there, so a second call on the same instance keeps counting from the earlier total.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
    private URL sourceUrl;
    private File destFile;

    /**
     * -1 means unknown; download() then fills it from the connection before reading.
     */
    private volatile long totalBytes = -1;
    private volatile long currentPosition = 0;

    public FileDownloader(URL sourceUrl, File destFile) {
        this(sourceUrl, destFile, -1);
    }

    public FileDownloader(URL sourceUrl, File destFile, long totalBytes) {
        this.sourceUrl = sourceUrl;
        this.destFile = destFile;
        this.totalBytes = totalBytes;
    }

    public void download() throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // The output file is opened and truncated before connecting, so a failed connection
            // still leaves an empty file behind.
            out = new FileOutputStream(destFile);
            URLConnection urlConnection = sourceUrl.openConnection();
            if (totalBytes == -1) {
                totalBytes = urlConnection.getContentLength();
            }
            in = null;
            try {
                in = urlConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int read = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // Updated after each write, so a poller only sees bytes already handed to the
                    // file; a 10,000-byte body might arrive as reads of 4096, 4096 and 1808 bytes.
                    currentPosition += read;
                }
            } finally {
                // The input is closed first, and the outer finally still closes the output if
                // opening the connection or reading fails.
                if (in != null) {
                    in.close();
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }
}
