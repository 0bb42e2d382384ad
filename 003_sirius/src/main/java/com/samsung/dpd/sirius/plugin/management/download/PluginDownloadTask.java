/*
 * Downloads a batch of plugins from a PluginSite into temp/plugins, one subfolder per plugin name
 * holding plugin.xml and each bundle file. run() first sums the expected sizes, then makes sure
 * the temp folder exists and empties it, and finally downloads the plugins in collection order.
 * Another thread can poll getCurrentBytes(), which adds the lengths of finished files to the
 * position of the active FileDownloader. The task's own lock guards the swaps of that downloader.
 * An IOException from cleaning is logged, while download failures leave run() as RuntimeException.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import com.samsung.dpd.sirius.plugin.BundleDescriptor;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class PluginDownloadTask implements Runnable {
    private static final Logger LOGGER = Logger.getLogger(PluginDownloadTask.class.getName());

    /**
     * The second constructor replaces this with the caller's collection itself, so
     * addPluginDownload then adds into that collection.
     */
    private Collection<PluginDescriptor> plugins = new ArrayList<PluginDescriptor>();

    private PluginSite pluginSite;

    /**
     * Relative path, resolved against the process working directory.
     */
    private static String TEMP_FOLDER_NAME = "temp/plugins";
    private File tempFolder;

    private volatile long currentBytes = 0;
    /**
     * Stays 0 until run() calls calculateTotalBytes.
     */
    private long totalBytes = 0;

    private FileDownloader fileDownloader;

    public PluginDownloadTask(PluginSite pluginSite) {
        this.pluginSite = pluginSite;
        this.tempFolder = new File(TEMP_FOLDER_NAME);
    }

    public PluginDownloadTask(final Collection<PluginDescriptor> plugins, PluginSite pluginSite) {
        this.plugins = plugins;
        this.pluginSite = pluginSite;
        this.tempFolder = new File(TEMP_FOLDER_NAME);
    }

    /**
     * A plugin of size 1000 with bundles of 2000 and 3000 adds 6000; the sum is never reset, so a
     * second run() adds on top of the first.
     */
    private void calculateTotalBytes() {
        for (PluginDescriptor pluginDescriptor : plugins) {
            totalBytes += pluginDescriptor.getFileSize();

            for (BundleDescriptor bundleDescriptor : pluginDescriptor.getBundles()) {
                totalBytes += bundleDescriptor.getFileSize();
            }
        }
    }

    private void download(PluginDescriptor pluginDescriptor) {
        URL pluginDescriptorUrl =
                pluginSite.getPluginDescriptorURL(pluginDescriptor.getName(), pluginDescriptor.getVersion());

        File pluginFolder = new File(tempFolder, pluginDescriptor.getName());
        // mkdir needs tempFolder to exist already, which run() arranges; a failure is only logged,
        // and the later file write then fails with a wrapped IOException.
        if (!pluginFolder.exists()) {
            if (!pluginFolder.mkdir()) {
                LOGGER.severe("Cannot create folder for plugin: " + pluginFolder.getName());
            }
        }

        File pluginDescriptorFile = new File(pluginFolder, "plugin.xml");

        try {
            // Set under the lock so getCurrentBytes sees either no downloader or this fresh one.
            synchronized (this) {
                fileDownloader = new FileDownloader(pluginDescriptorUrl, pluginDescriptorFile);
            }
            fileDownloader.download();
            // Clearing the downloader and adding the finished length happen in one locked step, so
            // a poller never counts the file twice or skips it.
            synchronized (this) {
                fileDownloader = null;
                // Counts the actual file length on disk, not the size declared in the descriptor.
                currentBytes += pluginDescriptorFile.length();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        String path = pluginDescriptorUrl.getPath();
        // Keeps everything up to the last "plugin.xml", so "/site/foo/1.0/plugin.xml" becomes
        // "/site/foo/1.0/"; a path without that name throws StringIndexOutOfBoundsException.
        String basePath = path.substring(0, path.lastIndexOf("plugin.xml"));

        URL baseUrl = null;
        try {
            // Only protocol, host, port and path carry over, so any query or fragment of the
            // descriptor URL is dropped.
            baseUrl = new URL(pluginDescriptorUrl.getProtocol(), pluginDescriptorUrl.getHost(),
                    pluginDescriptorUrl.getPort(), basePath);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        for (BundleDescriptor bundleDescriptor : pluginDescriptor.getBundles()) {
            try {
                // Resolved against the base ending in "/", so "a.jar" becomes
                // "/site/foo/1.0/a.jar".
                URL bundleUrl = new URL(baseUrl, bundleDescriptor.getFileName());
                File bundleFile = new File(pluginFolder, bundleDescriptor.getFileName());
                // Canonical paths reject names such as "../x.jar" that would land outside the
                // plugin folder; the appended separator keeps a sibling folder "fooBar" from
                // matching "foo".
                if (!bundleFile.getCanonicalPath().startsWith(pluginFolder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Bundle file is outside the plugin folder: "
                            + bundleDescriptor.getFileName());
                }

                synchronized (this) {
                    fileDownloader = new FileDownloader(bundleUrl, bundleFile);
                }
                fileDownloader.download();
                synchronized (this) {
                    fileDownloader = null;
                    currentBytes += bundleFile.length();
                }
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Read under the same lock as the swaps in download(); with 5000 finished bytes and an active
     * download at 1200, it returns 6200.
     */
    public long getCurrentBytes() {
        long bytes = 0;

        synchronized (this) {
            if (fileDownloader != null) {
                bytes = currentBytes + fileDownloader.getCurrentPosition();
            } else {
                bytes = currentBytes;
            }
        }

        return bytes;
    }

    public Collection<PluginDescriptor> getPlugins() {
        return plugins;
    }

    public void addPluginDownload(PluginDescriptor pluginDescriptor) {
        plugins.add(pluginDescriptor);
    }

    public void run() {
        calculateTotalBytes();

        // A failed mkdirs is only logged, and the cleaning step below is left to fail on the
        // missing folder.
        if (!tempFolder.exists()) {
            if (!tempFolder.mkdirs()) {
                LOGGER.severe("Cannot create temporary folder");
            }
        }

        try {
            // Removes the files of any earlier run, so the folder ends up holding only this batch.
            FileUtils.cleanDirectory(tempFolder);
            for (PluginDescriptor plugin : plugins) {
                download(plugin);
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Error while downloading plugin", e);
        }
    }

    public File getTempFolder() {
        return tempFolder;
    }
}
