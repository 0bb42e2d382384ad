/*
 * Sends a table posted as JSON back to the client as a downloadable CSV file. The controller takes
 * the raw JSON string from its command and gives it to a new view instance for each request. The
 * view parses the JSON only while rendering and writes the rows straight to the response output
 * stream.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import atg.taglib.json.util.JSONArray;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

/**
 * Export table items to csv controller. Controller will only set parameters for
 * view. View formats and transfer data to client.
 * 
 * 
 */
public class ExportTableItemsToCsvController extends ErrorHandlingCommandController {

	/**
	 * Class for writing CSV data to client
	 */
	public static class BatchConfigTemporaryTableCsvView implements View {

		public static final char DELIMITER = ',';
		public static final Charset CHARSET = Charset.forName("UTF-8");

		/**
		 * Kept unparsed until render, so malformed JSON only fails once the response is already
		 * being written.
		 */
		private final String jsonData;

		public BatchConfigTemporaryTableCsvView(String jsonData) {
			this.jsonData = jsonData;
		}

		@Override
		public String getContentType() {
			return "application/csv";
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void render(Map model, HttpServletRequest request, HttpServletResponse response)
				throws Exception {
			CsvWriter writer = null;
			try {
			    // The attachment disposition makes the browser save the response as
			    // device_configuration.csv instead of displaying it.
			    response.setHeader("Content-Disposition","attachment;filename=\"device_configuration.csv\"");
				response.addHeader("Content-type", "application/csv; charset=utf-8");
				
				// Applies the locale that earlier request handling stored under the detectedLocale
				// attribute, as found.
				Locale locale = (Locale)request.getAttribute("detectedLocale");
				response.setLocale(locale);
				
				writer = new CsvWriter(response.getOutputStream(), DELIMITER, CHARSET);

				JSONArray a = new JSONArray(jsonData);

				// Only nested arrays become records, and every cell is force-quoted. Cells must be
				// JSON strings, because a number fails the cast to String.
				for (Object o : a) {
					if (o instanceof JSONArray) {
						for (Object str : (JSONArray) o) {
							writer.write((String) str, true);
						}
						writer.endRecord();
					}
				}
			} finally {
				// The writer is closed only if it was created, and always before the response
				// output stream, which is closed on every path.
				if (writer != null) {
					writer.close();
				}
                response.getOutputStream().close();
			}
		}

	}

	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response,
			Object command, BindException exception) throws Exception {
		ExportTableItemsToCsvCommand exportCommand = (ExportTableItemsToCsvCommand) command;
		return new ModelAndView(new BatchConfigTemporaryTableCsvView(exportCommand.getData()));
	}
}
