/*
 * Sends an exported configuration text to the browser as a file download. The filename, content
 * type and byte encoding are chosen from the request's fileType parameter, not from the model. The
 * text itself comes from the model key configFile. The output stream is closed once the chosen
 * branch has written its bytes.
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
     * Two fixed bytes written ahead of the UTF-16LE text in the ADDRESS_BOOK3 branch; static, so
     * every view instance shares them.
     */
    static final byte[] MAGIC_UTF_NUMBERS = new byte[] { (byte) 0xFF, (byte) 0xFE };
    
    protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ServletOutputStream servletOutputStream = response.getOutputStream();

        // Read from the model, while fileType below is read straight from the request, so the
        // controller and this view must see the same request parameters.
        String configFile = ((String) model.get("configFile"));

        String fileType = request.getParameter("fileType");
        
        // The locale comes from the request attribute detectedLocale; the cast fails if that
        // attribute holds anything other than a Locale.
        response.setLocale((Locale) request.getAttribute("detectedLocale"));
        
        // Matching ignores case, so cloning_file also picks this branch; a request without
        // fileType throws NullPointerException here, before any download header is set.
        if (fileType.equalsIgnoreCase("CLONING_FILE")) {
            response.setHeader("Content-Disposition", "attachment;filename=\"cloning.dlm\"");
            response.addHeader("Content-type", "application/octet-stream; charset=ISO-8859-1");
            IOUtils.write(configFile, servletOutputStream, "ISO-8859-1");
        }	else if (fileType.equalsIgnoreCase("BATCH_LICENSE")) {
            response.setHeader("Content-Disposition", "attachment;filename=\"file\"");
            response.addHeader("Content-type", "application/octet-stream; charset=ISO-8859-1");
            // The body is empty whatever configFile holds, which matches the controller not
            // fetching anything for this type.
            IOUtils.write("", servletOutputStream, "ISO-8859-1");
        } else if (fileType.equalsIgnoreCase("ADDRESS_BOOK2")) {
        	response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
            response.addHeader("Content-type", "application/csv; charset=UTF-8");
            IOUtils.write(configFile, servletOutputStream, "UTF-8");
        } else if (fileType.equalsIgnoreCase("ADDRESS_BOOK3")) {
        	response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
            response.addHeader("Content-type", "application/csv; charset=UTF-16");
            // The two bytes go out first and unencoded, then the text follows as UTF-16LE.
            IOUtils.write(MAGIC_UTF_NUMBERS, servletOutputStream);
            IOUtils.write(configFile, servletOutputStream, "UTF-16LE");
        } else {
            response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
            response.addHeader("Content-type", "application/csv; charset=ISO-8859-1");
            IOUtils.write(configFile, servletOutputStream, "ISO-8859-1");
        }

        // Closing here ends the response body; closeQuietly swallows any IOException from the
        // close.
        IOUtils.closeQuietly(servletOutputStream);
    }
}
