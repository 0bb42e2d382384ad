/*
 * Streams the stored result of a finished report task to the HTTP response in the requested
 * format. handle loads the task instance by the command's id and maps the format string to a
 * JasperReportResult.Format. It sets Content-Type and, for downloads, Content-Disposition from the
 * static tables, then writes the report file at the task's result path straight to the response
 * stream. For "html" it builds a customised JRHtmlExporter whose images are collected into a map
 * stored in the HTTP session. The response is flushed and closed here, and no view is returned.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.report.JasperReportResult;
import com.samsung.dpd.sirius.report.task.ReportTaskInstance;
import com.samsung.dpd.sirius.task.TaskRepository;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class ReportResultController extends AbstractCommandController {

    /**
     * Injected by Spring; handle loads task instances from it by the command's id.
     */
    TaskRepository taskRepository;

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    /**
     * Keys are lowercase format names, and addHeaders rejects any format that is missing here.
     */
    private static final Map<String, String> formatHeaders = new HashMap<String, String>();
    /**
     * Only csv, pdf and xml are marked as attachments with a fixed file name; html and xls get no
     * Content-Disposition header.
     */
    private static final Map<String, String> contentDispositionHeaders = new HashMap<String, String>();
    /**
     * Passed to the HTML exporter as its FONT_MAP, so the report font name on the left is written
     * as the CSS font list on the right.
     */
    private static final Map<String, String> fontMap = new HashMap<String, String>();

    static {
        formatHeaders.put("html", "text/html; encoding=utf-8");
        formatHeaders.put("csv", "application/csv; charset=utf-8");
        formatHeaders.put("pdf", "application/pdf");
        formatHeaders.put("xls", "application/vnd.ms-excel");
        formatHeaders.put("xml", "text/xml; encoding=utf-8");

        contentDispositionHeaders.put("csv", "attachment;filename=\"report.csv\"");
        contentDispositionHeaders.put("pdf", "attachment;filename=\"report.pdf\"");
        contentDispositionHeaders.put("xml", "attachment;filename=\"report.xml\"");

        fontMap.put("sansserif", "Tahoma, Arial, Sans-Serif");
    }

    /**
     * Must run before anything is written to the response, because headers cannot change once the
     * body is committed. The lookup is case sensitive, so "PDF" finds no entry and raises
     * IllegalArgumentException.
     */
    private void addHeaders(HttpServletResponse response, String format) {
        if (format == null) {
            throw new NullPointerException("Format for report cannot be null");
        }

        String contentType = formatHeaders.get(format);
        if (contentType == null) {
            throw new IllegalArgumentException("Wrong format " + format + " specified");
        }

        response.setContentType(contentType);
        String contentDisposition = contentDispositionHeaders.get(format);
        if (contentDisposition != null) {
            response.setHeader("Content-Disposition", contentDisposition);
        }
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object object,
                                  BindException errors) throws Exception {
        ReportResultCommand cmd = (ReportResultCommand) object;
        String format = cmd.getFormat();

        ReportTaskInstance task = (ReportTaskInstance) taskRepository.loadTaskInstance(cmd.getId());

        // Stays HTML when valueOf finds no constant with the upper-cased name.
        JasperReportResult.Format reportFormat = JasperReportResult.Format.HTML;

        try {
            reportFormat = JasperReportResult.Format.valueOf(format.toUpperCase());
        } catch (IllegalArgumentException e) {
            //do nothing
        }

        JRHtmlExporter exporter = null;
        // Only an exact lowercase "html" gets the custom exporter; every other format uses the
        // plain writeResult call below.
        if (format.equals("html")) {
            exporter = new JRHtmlExporter() {
                @Override
                protected void exportReportToWriter() throws JRException, IOException {
                    // emptyCellStringProvider is an exporter field read while the report is
                    // written, so it is replaced before delegating to super.
                    emptyCellStringProvider = new StringProvider() {
                        public String getStringForCollapsedTD(Object object, int width, int height, String unit) {
                            // As we are ignoring page margins we must return width and height here.
                            // Otherwise the empty cell still takes up space in our output.
                            return " style=\"width: " + width + unit + "; height: " + height + unit + ";\">";
                        }

                        public String getStringForEmptyTD(Object cell) {
                            return "&nbsp;";
                        }

                        public String getReportTableStyle() {
                            return "empty-cells: show";
                        }
                    };

                    super.exportReportToWriter();
                }
            };
            // A fresh UUID in the prefix gives every export distinct image URLs, and the image
            // name is appended after "image=".
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,
                    "/core/reportimages?_=" + UUID.randomUUID().toString() + "&image=");
            // The exporter fills this map with image bytes during writeResult, and the same map
            // object is put into the session so the images it gathers can be read from there by
            // name.
            Map<String, byte[]> imagesMap = new HashMap<String, byte[]>();
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, imagesMap);
            exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
            exporter.setParameter(JRHtmlExporterParameter.FONT_MAP, fontMap);
            exporter.setParameter(JRHtmlExporterParameter.IGNORE_PAGE_MARGINS, true);
            exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML, "");
            exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
            request.getSession().setAttribute("IMAGES_MAP", imagesMap);
        }

        addHeaders(response, format);

        JasperReportResult jrResult = new JasperReportResult(task.getResultFilePath());
        if (exporter != null) {
            jrResult.writeResult(reportFormat, response.getOutputStream(), exporter);
        } else {
            jrResult.writeResult(reportFormat, response.getOutputStream());
        }

        // Closing the stream here and returning null means Spring renders no view for this
        // request.
        response.getOutputStream().flush();
        response.getOutputStream().close();
        
        return null;
    }

}
