/*
 * Lets the client download table data as a CSV file. The command's JSON data, an array of row
 * arrays, is handed to BatchConfigTemporaryTableCsvView, which writes each row as a CSV record
 * straight to the response when rendered. Unlike the table CSV built in
 * ConfigureDevicesController, no header row is added, so only the rows in the JSON are written.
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

public class ExportTableItemsToCsvController extends ErrorHandlingCommandController {

    /**
     * Holds the raw JSON until render; parsing happens only at render time, so malformed JSON
     * fails while the response is being written.
     */
    public static class BatchConfigTemporaryTableCsvView implements View {
        public static final char DELIMITER = ',';
        public static final Charset CHARSET = Charset.forName("UTF-8");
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
        public void render(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
            CsvWriter csvWriter = null;
            try {
                response.setHeader("Content-Disposition", "attachment;filename=\"device_configuration.csv\"");
                response.addHeader("Content-type", "application/csv; charset=utf-8");
                Locale loc = (Locale) request.getAttribute("detectedLocale");
                response.setLocale(loc);
                csvWriter = new CsvWriter(response.getOutputStream(), DELIMITER, CHARSET);

                JSONArray rows = new JSONArray(jsonData);

                for (Object rowObj : rows) {
                    if (rowObj instanceof JSONArray) {
                        JSONArray row = (JSONArray) rowObj;
                        for (Object writableObj : row) {
                            String propertyValue = writableObj.toString();
                            boolean preserveSpaces = true;
                            csvWriter.write(propertyValue, preserveSpaces);
                        }
                        csvWriter.endRecord();
                    }
                }
            } finally {
                // The writer and the response stream are closed even when parsing fails, which
                // ends the response.
                if (csvWriter != null) {
                    csvWriter.close();
                }

                response.getOutputStream().close();
            }
        }
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response,
            Object command, BindException errors) throws Exception {

        // The command object must be an ExportTableItemsToCsvCommand; its data string goes to the
        // view unparsed.
        ExportTableItemsToCsvCommand cmd = (ExportTableItemsToCsvCommand) command;
        String jsonData = cmd.getData();
        return new ModelAndView(new BatchConfigTemporaryTableCsvView(jsonData));
    }
}
