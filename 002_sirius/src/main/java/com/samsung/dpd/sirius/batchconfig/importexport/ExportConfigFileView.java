/*
 * Streams an exported configuration string to the browser as a file download, choosing the file
 * name, content type and character encoding from the request's fileType parameter. The text comes
 * from the model entry "configFile", the response locale comes from the "detectedLocale" request
 * attribute, and the stream is closed once the text is written.
 */
package com.samsung.dpd.sirius.batchconfig.importexport;

import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.web.servlet.view.AbstractView;

public class ExportConfigFileView extends AbstractView {

    /**
     * Two bytes written to the stream just before the UTF-16LE text in the ADDRESS_BOOK3 branch;
     * they go out as raw bytes, with no character encoding applied.
     */
    static final byte[] MAGIC_UTF_NUMBERS = new byte[]{-1, -2};

    @Override
    protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ServletOutputStream outputStream = response.getOutputStream();
        String configFile = (String) model.get("configFile");
        String fileType = request.getParameter("fileType");
        Locale locale = (Locale) request.getAttribute("detectedLocale");
        response.setLocale(locale);
        // fileType is matched ignoring case, so "cloning_file" also takes this branch; any value
        // other than the three named ones falls through to the ISO-8859-1 CSV branch at the end.
        if (fileType.equalsIgnoreCase("CLONING_FILE")) {
            response.setHeader("Content-Disposition", "attachment;filename=\"cloning.dlm\"");
            response.addHeader("Content-type", "application/octet-stream; charset=ISO-8859-1");
            IOUtils.write(configFile, outputStream, "ISO-8859-1");
        } else if (fileType.equalsIgnoreCase("ADDRESS_BOOK2")) {
            response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
            response.addHeader("Content-type", "application/csv; charset=UTF-8");
            IOUtils.write(configFile, outputStream, "UTF-8");
        } else if (fileType.equalsIgnoreCase("ADDRESS_BOOK3")) {
            response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
            response.addHeader("Content-type", "application/csv; charset=UTF-16");
            // These bytes must be written before the text; writing them afterwards would put them
            // at the end of the downloaded file.
            IOUtils.write(MAGIC_UTF_NUMBERS, outputStream);
            IOUtils.write(configFile, outputStream, "UTF-16LE");
        } else {
            response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
            response.addHeader("Content-type", "application/csv; charset=ISO-8859-1");
            IOUtils.write(configFile, outputStream, "ISO-8859-1");
        }
        // Any error raised while closing is swallowed here, so a failure at close never reaches
        // the caller.
        IOUtils.closeQuietly(outputStream);
    }
}
