/*
 * Turns a report that was filled and serialized to disk earlier into PDF, CSV or XML spreadsheet
 * output. The stored path is a base name: PDF reads the file with suffix "_paged", and the other
 * formats read "_nonpaged". writeResult picks an exporter for the format. It then loads the print
 * while a file virtualizer holds five pages in memory and pages the rest into a fresh folder under
 * "temp". Afterwards it restores the thread's previous virtualizer. Asking for HTML throws
 * IllegalArgumentException.
 */
package com.samsung.dpd.sirius.report;

import com.lowagie.text.Phrase;
import com.samsung.dpd.sirius.report.utils.FontSelectorProvider;

import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JRVirtualizationHelper;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ExporterFilter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsAbstractExporterParameter;
import net.sf.jasperreports.engine.export.xmlss.JRXmlssExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRStyledText;

import org.springframework.ui.jasperreports.JasperReportsUtils;

public class JasperReportResult implements ReportResult {

    /**
     * CSV exporter that writes UTF-16LE text preceded by a BOM.
     * Elements of band type 2 are skipped unless their key starts
     * with "COLUMN_HEADER_".
     */
    private static class JRUTF16CsvExporter extends JRCsvExporter {

        public JRUTF16CsvExporter() {
            super();
            setParameter(JRExporterParameter.FILTER, new ExporterFilter() {
                @Override
                public boolean isToExport(JRPrintElement printElement) {
                    // The key is null-checked first, so keyless elements of that band are dropped
                    // instead of raising a NullPointerException.
                    return printElement.getOrigin().getBandType() != 2 ||
                            (printElement.getKey() != null && printElement.getKey().startsWith("COLUMN_HEADER_"));
                }
            });
        }

        /**
         * Write BOM to stream and export report
         *
         * @throws net.sf.jasperreports.engine.JRException if report could not be exported
         */
        @Override
        public void exportReport() throws JRException {
            // The stream must already be set as an exporter parameter; writeResult supplies it
            // through JasperReportsUtils.render before exportReport runs.
            OutputStream os = (OutputStream) getParameter(JRExporterParameter.OUTPUT_STREAM);
            byte[] bom = new byte[]{(byte) 0xff, (byte) 0xfe}; //UTF-16LE little-endian
            try {
                // Written before the superclass exports anything, so these two bytes start the
                // output.
                os.write(bom);
            } catch (IOException ex) {
                throw new JRException("Error writing marker for report", ex);
            }
            // Set here, after the BOM, so the text encoding always matches the marker even if a
            // caller set another encoding earlier.
            setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-16LE");
            super.exportReport();
        }
    }

    /**
     * Result format
     */
    public enum Format {
        /**
         * HTML has no case in createExporter and is rejected there.
         */
        PDF, HTML, CSV, XML
    }

    /**
     * Number of pages in memory when virtualizer is created
     */
    private static final int PAGES_IN_MEMORY = 5;
    /**
     * Result file path
     */
    private String jasperResultFilePath;

    private static final Logger logger = Logger.getLogger(JasperReportResult.class.getName());

    private static final Map<String, String> fontMap = new HashMap<>();

    static {
        fontMap.put("sansserif", "Tahoma, Arial, Sans-Serif");
    }

    private JasperReportResult() {
    }

    public JasperReportResult(String jasperResultFilePath) {
        this.jasperResultFilePath = jasperResultFilePath;
    }

    /**
     * @return path to serialized JasperPrint objects
     */
    public String getJasperResultFilePath() {
        return jasperResultFilePath;
    }

    /**
     * @param jasperResultFilePath path to serialized JasperPrint objects
     */
    public void setJasperResultFilePath(String jasperResultFilePath) {
        this.jasperResultFilePath = jasperResultFilePath;
    }

    /**
     * Create Exporter for specified format
     * @param format specified format
     * @return new exporter
     */
    private JRExporter createExporter(Format format) {
        // Gives a clear message instead of the bare NullPointerException a switch on a null enum
        // would throw.
        if (format == null) {
            throw new NullPointerException("Format for report cannot be null");
        }
        switch (format) {
            case PDF:
                // One provider per exporter, shared by every text element that exporter renders.
                final FontSelectorProvider fontSelectorProvider = new FontSelectorProvider();
                return new JRPdfExporter() {
                    @Override
                    protected Phrase getPhrase(JRStyledText styledText, JRPrintText element) {
                        String text = styledText.getText();
                        Float size = (Float)styledText.getGlobalAttributes().get(TextAttribute.SIZE);
                        // Text with no size attribute falls back to 10 points.
                        if (size == null) {
                            size = 10f;
                        }
                        // The provider's selector for that size turns the raw text into the phrase
                        // the PDF exporter draws.
                        return fontSelectorProvider.getFontSelector(size).process(text);
                    }

                };
            case CSV:
                return new JRUTF16CsvExporter();
            case XML:
                JRXmlssExporter jrXmlssExporter = new JRXmlssExporter();
                // The spreadsheet output ignores page margins and graphics, so only the cell
                // content is written.
                jrXmlssExporter.setParameter(JRXlsAbstractExporterParameter.IGNORE_PAGE_MARGINS, true);
                jrXmlssExporter.setParameter(JRXlsAbstractExporterParameter.IS_IGNORE_GRAPHICS, true);
                return jrXmlssExporter;
            case HTML:
            // HTML falls through to the default and is refused like any unknown format.
            default:
                throw new IllegalArgumentException("Wrong format " + format + " specified");
        }
    }

    /**
     * Deserialize JasperPrint object for specified format
     * @return deserialized JasperPrint object
     * @throws JRException if object could not be loaded
     */
    private JasperPrint loadJasperPrint(Format format) throws JRException {
        JasperPrint jasperPrint;
        // Example: with base path "/data/r1", PDF loads "/data/r1_paged", while CSV and XML load
        // "/data/r1_nonpaged".
        if (format == JasperReportResult.Format.PDF) {
            jasperPrint = (JasperPrint) JRLoader.loadObject(jasperResultFilePath + "_paged");
        } else {
            jasperPrint = (JasperPrint) JRLoader.loadObject(jasperResultFilePath + "_nonpaged");
        }
        return jasperPrint;
    }

    @Override
    public void writeResult(Format format, OutputStream out) {
        // A fresh exporter is built on every call, so exporter parameters never carry over between
        // writes.
        JRExporter jrExporter = createExporter(format);
        writeResult(format, out, jrExporter);
    }

    /**
     * Render result to specified stream
     * @param format required format
     * @param out required stream
     * @param exporter exporter to a specified format
     */
    public void writeResult(Format format, OutputStream out, JRExporter exporter) {
        try {
            //create unique folder for temporary files of virtualizer
            UUID uuid = UUID.randomUUID();
            // The relative "temp" path resolves against the working directory; the random UUID
            // keeps concurrent exports in separate folders.
            File tempFolder = new File("temp" + File.separator + uuid.toString());
            if (tempFolder.mkdirs()) {
                // Saved so the thread's earlier virtualizer can be put back afterwards.
                JRVirtualizer oldVirtualizer = JRVirtualizationHelper.getThreadVirtualizer();
                JRVirtualizer virtualizer = null;
                try {
                    //create and register new virtualizer
                    virtualizer = new JRFileVirtualizer(PAGES_IN_MEMORY, tempFolder.getAbsolutePath());
                    // Registered on the current thread so that deserializing the print in
                    // loadJasperPrint pages its contents through this virtualizer.
                    JRVirtualizationHelper.setThreadVirtualizer(virtualizer);

                    //render result to specified stream
                    JasperPrint print = loadJasperPrint(format);
                    JasperReportsUtils.render(exporter, print, out);
                } finally {
                    //clear virtualizer
                    if (virtualizer != null) {
                        // Removes the virtualizer's page files; this must happen before the folder
                        // delete, because File.delete only removes empty directories.
                        virtualizer.cleanup();
                    }
                    // Restored even when loading or rendering fails, so the thread does not keep a
                    // virtualizer whose folder is being removed.
                    JRVirtualizationHelper.setThreadVirtualizer(oldVirtualizer);
                    // A folder that cannot be deleted is only logged as a warning; the export
                    // itself still counts as done.
                    if (!tempFolder.delete()) {
                        logger.log(java.util.logging.Level.WARNING, "Temporary folder " + tempFolder.getAbsolutePath() + " was not removed");
                    }
                }
            }
        } catch (JRException ex) {
            logger.log(java.util.logging.Level.SEVERE, "Exception occured during report loading", ex);
            // JRException is logged and rethrown unchecked, so the interface method can stay free
            // of checked exceptions.
            throw new RuntimeException(ex);
        }
    }
}
