/*
 * Exports a report that was filled earlier and saved on disk as two serialized JasperPrint
 * objects, writing it to PDF, CSV or spreadsheet XML. writeResult picks an exporter for the
 * format, loads the "_paged" print for PDF and the "_nonpaged" one for any other format, and
 * renders it into the caller's stream. Rendering runs under a file virtualizer created for that
 * call, which swaps pages into a fresh temp folder; the thread's previous virtualizer is put back
 * afterwards. PDF text goes through a font selector chosen by size, and CSV output is UTF-16LE
 * text preceded by a two-byte marker.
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
	 * Maximum number of pages the file virtualizer keeps in memory before it writes pages out to
	 * the temp folder.
	 */
	private static final int PAGES_IN_MEMORY = 5;
	private String jasperResultFilePath;
	
	public enum Format {
		PDF, HTML, CSV, XML;
	}

	private static final Logger logger = Logger.getLogger(JasperReportResult.class.getName());
	
	private static final Map<String, String> fontMap = new HashMap<String, String>();
	
	static {
		fontMap.put("sansserif", "Tahoma, Arial, Sans-Serif");
	}

	private static class JRUTF16CsvExporter extends JRCsvExporter {
		
		private static final int LEFT_MARGIN = 10;
		
		public JRUTF16CsvExporter() {
			setParameter(JRExporterParameter.FILTER, new ExporterFilter() {
				
				public boolean isToExport(JRPrintElement element) {
					// Elements whose key starts with COLUMN_HEADER_ count as headers and keep
					// their original X position.
					boolean isHeader = element.getKey() != null && element.getKey().startsWith("COLUMN_HEADER_");
					// shift non-header elements of band type 2 to the left margin
					if (element.getOrigin().getBandType() == 2 && !isHeader) {
						element.setX(LEFT_MARGIN);
					}
					// The filter drops no element; it only moves some elements before they are
					// written.
					return true;
				};
				
			});
		}
		
		@Override
		public void exportReport() throws JRException {
			OutputStream stream = (OutputStream) getParameter(JRExporterParameter.OUTPUT_STREAM);
			
			try {
				// The marker is written straight to the output stream before super.exportReport
				// runs, so it comes first in the output, ahead of the UTF-16LE text.
				byte[] bom = new byte[2];
				bom[0] = -1;
				bom[1] = -2;
				stream.write(bom);
			} catch (IOException e) {
				throw new JRException("Error writing marker for report", e);
			}
			setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-16LE");
			super.exportReport();
		}
	}

	private JasperReportResult() {
	}

	public JasperReportResult(String jasperResultFilePath) {
		this.jasperResultFilePath = jasperResultFilePath;
	}

	public String getJasperResultFilePath() {
		return jasperResultFilePath;
	}

	public void setJasperResultFilePath(String jasperResultFilePath) {
		this.jasperResultFilePath = jasperResultFilePath;
	}

	private JRExporter createExporter(Format format) {
		if (format == null) {
			throw new NullPointerException("Format for report cannot be null");
		}
		switch (format) {
		case PDF:
			final FontSelectorProvider fontSelectorProvider = new FontSelectorProvider();
			return new JRPdfExporter() {
				
				@Override
				protected Phrase getPhrase(JRStyledText styledText, JRPrintText printText) {
					String text = styledText.getText();
					// If the styled text has no size attribute, a size of 10 is used, so the font
					// selector always gets a value.
					Float size = (Float) styledText.getGlobalAttributes().get(TextAttribute.SIZE);
					if (size == null) {
						size = 10f;
					}
					return fontSelectorProvider.getFontSelector(size).process(text);
				}
				
			};
		case CSV:
			return new JRUTF16CsvExporter();
		case XML:
			JRXmlssExporter exporter = new JRXmlssExporter();
			exporter.setParameter(JRXlsAbstractExporterParameter.IGNORE_PAGE_MARGINS, true);
			exporter.setParameter(JRXlsAbstractExporterParameter.IS_IGNORE_GRAPHICS, true);
			return exporter;
		// HTML is part of Format but has no case here, so requesting HTML ends up in this branch
		// and throws IllegalArgumentException.
		default:
			throw new IllegalArgumentException("Wrong format " + format + " specified");
		}
	}

	private JasperPrint loadJasperPrint(Format format) throws JRException {
		JasperPrint jasperPrint;
		if (format == Format.PDF) {
			// The two stored prints differ only by suffix: for example, path "r1" loads "r1_paged"
			// for PDF and "r1_nonpaged" for CSV or XML.
			jasperPrint = (JasperPrint) JRLoader.loadObject(jasperResultFilePath + "_paged");
		} else {
			jasperPrint = (JasperPrint) JRLoader.loadObject(jasperResultFilePath + "_nonpaged");
		}
		return jasperPrint;
	}

	@Override
	public void writeResult(Format format, OutputStream stream) {
		// createExporter runs first, so a null or HTML format throws before any temp folder is
		// created.
		writeResult(format, stream, createExporter(format));
	}

	public void writeResult(Format format, OutputStream stream, JRExporter exporter) {
		try {
			UUID uuid = UUID.randomUUID();
			// The folder is relative to the working directory, and the random UUID gives each call
			// its own folder.
			File tempDir = new File("temp" + File.separator + uuid.toString());
			// If the folder cannot be created, nothing is written to the stream and the caller
			// gets no exception; the failure is only logged.
			if (tempDir.mkdirs()) {
				JRVirtualizer virtualizer = null;
				// The thread-bound virtualizer is saved here so the finally block can restore it,
				// which keeps nested or later calls on the same thread unaffected.
				JRVirtualizer oldVirtualizer = JRVirtualizationHelper.getThreadVirtualizer();
				try {
					virtualizer = new JRFileVirtualizer(PAGES_IN_MEMORY, tempDir.getAbsolutePath());
					JRVirtualizationHelper.setThreadVirtualizer(virtualizer);
					JasperReportsUtils.render(exporter, loadJasperPrint(format), stream);
				} finally {
					// virtualizer stays null if the JRFileVirtualizer constructor threw, so
					// cleanup is skipped in that case.
					if (virtualizer != null) {
						virtualizer.cleanup();
					}
					JRVirtualizationHelper.setThreadVirtualizer(oldVirtualizer);
					// File.delete removes only an empty directory, so any files cleanup leaves
					// behind make this fail and produce the warning.
					if (!tempDir.delete()) {
						logger.log(Level.WARNING, "Temporary folder " + tempDir.getAbsolutePath() + " was not removed");
					}
				}
			} else {
				logger.log(Level.SEVERE, "Temporary folder " + tempDir.getAbsolutePath() + " could not be created");
			}
		} catch (JRException e) {
			// Load and export errors are logged and rethrown unchecked, because the ReportResult
			// signature declares no checked exception.
			logger.log(Level.SEVERE, "Exception occured during report loading", e);
			throw new RuntimeException(e);
		}

	}

}
