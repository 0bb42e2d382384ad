/*
 * Streams a zip download named logfiles.zip that holds a generated systeminfo.txt and every log
 * file in the working directory. The text lists the operating system, a memory figure, and the
 * name and version of each plugin reported by the PluginLifecycleManager service from the OSGi
 * bundle context. The memory figure comes from a script bundled under /WEB-INF/native/windows,
 * copied to a temporary file and run with cscript; any failure there leaves the word "unknown".
 * The handler writes the response itself and returns null, so no view is rendered.
 */
package com.samsung.dpd.sirius.help.mvc;

import com.samsung.dpd.sirius.plugin.Plugin;
import com.samsung.dpd.sirius.plugin.PluginLifecycleManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.util.Collection;
import java.util.Date;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.security.sasl.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetLogFileController extends AbstractController {

    /**
     * The script reports this code on its error stream when it finds no computer system data. It
     * only changes which warning is logged.
     */
    private final static int NO_DATA_FOUND = -100001;
    private final Logger logger = Logger.getLogger(
            GetLogFileController.class.getName());
    private BundleContext bundleContext;

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // The headers are set before the output stream is taken, since they cannot change once the
        // zip bytes are committed.
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition",
                "attachment;filename=\"logfiles.zip\"");

        PrintWriter writer = null;
        /* gather loaded plugins */
        ServiceReference plReference =
                bundleContext.getServiceReference(
                        PluginLifecycleManager.class.getName());
        // The service is looked up fresh on each request, and its plugin collection drives the
        // plug-ins section.
        PluginLifecycleManager pluginLifecycleManager =
                (PluginLifecycleManager) bundleContext.getService(plReference);
        Collection<Plugin> installedPlugins =
                pluginLifecycleManager.getPlugins();

        /* String builder for the data of the file in systeminfo.txt */
        StringBuilder stringBuilder = new StringBuilder();

        /* add os name and version */
        stringBuilder.append(System.getProperty("os.name"));
        stringBuilder.append(", version ");
        stringBuilder.append(System.getProperty("os.version"));

        /* add memory */
        stringBuilder.append(", memory ");
        String memory = "unknown";
        try {
            // Any exception is caught here, including a failed process run or non-numeric script
            // output, so the report is still written with "unknown".
            memory = String.valueOf(Long.valueOf(getSystemInfo()) / 1024);
        } catch (Exception e) {
            logger.warning("System memory could not be read: " + e);
        }
        stringBuilder.append(memory);
        stringBuilder.append(" bytes");
        stringBuilder.append("\r\n").append("\r\n");

        stringBuilder.append("Installed plug-ins").append("\r\n");
        stringBuilder.append(
                "--------------------------------------------------------").
                append("\r\n");

        /* add the name and version of all loaded plugins */
        for (Plugin installedPlugin : installedPlugins) {
            stringBuilder.append("\t").append("Name: ");
            stringBuilder.append(installedPlugin.getName());
            stringBuilder.append("\r\n");
            stringBuilder.append("\t").append("Version: ");
            stringBuilder.append(installedPlugin.getVersion());
            stringBuilder.append("\r\n").append("\r\n");
        }
        /* all log-files are selected */
        File collectFolder = new File(".");
        // A name must contain ".log" after its first character and must not contain ".lck". For
        // example, "server.log.1" is taken, but "server.log.lck" and ".log" are not.
        String logFiles[] = collectFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.indexOf(".log") > 0 && name.indexOf(".lck") < 0;
            }
        });

        /* Open the zip file stream */
        ZipOutputStream zouputStream = new ZipOutputStream(
                new BufferedOutputStream(response.getOutputStream()));

        // The systeminfo.txt entry is written first, using the platform default charset. An
        // IOException here is only logged, and the log files are still attempted.
        try {
            /* Create zip-entry; file name in zip-file: "systeminfo.txt" */
            ZipEntry systeminfoZipEntry = new ZipEntry("systeminfo.txt");
            /* Current time */
            systeminfoZipEntry.setTime(new Date().getTime());
            /* Add zip entry to output stream */
            zouputStream.putNextEntry(systeminfoZipEntry);
            /* Add content */
            zouputStream.write(stringBuilder.toString().getBytes());
            /* Complete the entry */
            zouputStream.closeEntry();
        } catch (IOException ioe) {
            logger.warning("IOException");
        }

        /* The zip-file can contain several log-files */
        for (int i = 0; i < logFiles.length; i++) {
            // Each file is read relative to the working directory. An IOException for one file is
            // logged and the loop goes on with the next.
            try {
                /* Create zip entry; name of file is name of file in zip */
                ZipEntry zipEntry = new ZipEntry(logFiles[i]);
                /* Current time */
                zipEntry.setTime(new Date().getTime());
                /* Add zip entry to output stream */
                zouputStream.putNextEntry(zipEntry);
                /* Open the file */
                FileInputStream logFileInputStream =
                        new FileInputStream("./" + logFiles[i]);

                /* Stream to Stream copy of the file to zip */
                IOUtils.copy(logFileInputStream, zouputStream);
                logFileInputStream.close();
                /* Complete the entry */
                zouputStream.closeEntry();
            } catch (IOException ioe) {
                logger.warning("IOException");
            }
        }

        // Closing the zip stream writes the zip's central directory and closes the response
        // stream.
        zouputStream.flush();
        zouputStream.close();
        return null;
    }

    /**
     * Returns the script's standard output lines joined by newlines. The exit status and standard
     * error are checked afterwards: a non-zero exit or error text other than "0" is logged. The
     * error text is decoded with Integer.decode and compared with NO_DATA_FOUND. The temporary
     * script is deleted, or marked for deletion at exit if that fails. IOExceptions are rethrown
     * as ConnectException.
     */
    private String getSystemInfo() throws IOException, InterruptedException {
        String result = "";
        try {
            File jsFl = getSystemInfoJSFile(bundleContext);
            String jsFlPath = jsFl.getAbsolutePath();
            File startingDirectory = jsFl.getParentFile();
            Process process = Runtime.getRuntime()
                    .exec("cscript //Nologo //E:jscript \"" + jsFlPath + "\"",
                            null, startingDirectory);
            String s = StringUtils.join(
                    IOUtils.readLines(process.getInputStream()).toArray(), '\n');
            result = s;
            String error = StringUtils.join(
                    IOUtils.readLines(process.getErrorStream()).toArray(), '\n');
            if (process.waitFor() != 0 || !error.equals("0")) {
                // Empty error text counts as 0, which leads to the unknown-error warning.
                int e = error.isEmpty() ? 0 : Integer.decode(error).intValue();
                if (e == NO_DATA_FOUND) {
                    logger.warning(
                            "No computer system data found, error: " + error);
                } else {
                    logger.warning("Unknown error, result: "
                            + s + ", error: " + error);
                }
            }
            if (!jsFl.delete()) {
                jsFl.deleteOnExit();
            }
        } catch (AuthenticationException e) {
            throw e;
        } catch (IOException e) {
            throw new ConnectException();
        }
        return result;
    }

    /**
     * Copies the bundled script into a new temporary file under java.io.tmpdir and returns it,
     * leaving deletion to the caller. If the copy fails, the file is removed and the exception
     * rethrown. Both streams are closed either way.
     */
    private File getSystemInfoJSFile(BundleContext aBundleContext)
            throws IOException {
        File jsFl = File.createTempFile(
                "systeminfo",
                ".js",
                new File(System.getProperty("java.io.tmpdir")));


        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = aBundleContext.getBundle()
                    .getEntry("/WEB-INF/native/windows/systeminfo.js")
                    .openStream();
            outputStream = new FileOutputStream(jsFl);
            IOUtils.copy(inputStream, outputStream);
        } catch (IOException e) {
            if (!jsFl.delete()) {
                jsFl.deleteOnExit();
            }
            throw e;

        } finally {
            if (inputStream != null) {
                inputStream.close();

            }
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return jsFl;
    }
}
