/*
 * Handles one uploaded CSV file for a table-valued batch configuration property and answers with a
 * JSON view. The request parameter "propertyId" selects the property, and a
 * TemporaryTableCsvUploader parses the stream under the upload manager. The view then carries
 * success=false with an HTTPError when rows were rejected, when the row count exceeds the
 * property's capacity, when the property is unknown, or when verification fails. Otherwise it
 * carries success=true and the parsed rows as "data".
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.TemporaryTableCsvUploader;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.mvc.AbstractSingleUploadController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.HTTPError;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;

public class ImportTableItemsFromCsvController extends AbstractSingleUploadController
{
    /**
     * Request parameter naming the property whose table the CSV fills; its value is passed
     * unchanged to ConfigurationProvider.findProperty.
     */
    private static final String PROPERTY_ID_KEY = "propertyId";
    private ConfigurationProvider configurationProvider;
    private FileUploadManager uploadManager;

    /**
     * Builds the JSON response for one upload. Every outcome is a BaseJsonView with a "success"
     * flag. Failures also carry an "errors" entry, and the finally block releases the upload id on
     * every exit path.
     */
    protected ModelAndView handleUpload(String uploadId, InputStream in) throws IOException
    {
        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        try {
            Map params = getParams();
            String propertyId = (String)params.get(PROPERTY_ID_KEY);

            BatchConfigProperty batchProperty = configurationProvider.findProperty(propertyId);
            // An unknown property id returns null here and is reported as a CSV header read error
            // (code 12010). No uploader is created in that case.
            if(batchProperty!=null) {

                TemporaryTableCsvUploader uploader = new TemporaryTableCsvUploader(batchProperty, in, getContentLength());
                // The uploader runs through the manager under this upload id, so the
                // missed-records and JSON queries below read its finished state.
                uploadManager.runUploader(uploadId, uploader);

                // Rejected rows take precedence over the capacity check. The parsed "data" is
                // still returned, so the client sees the accepted rows next to the rejected ones.
                if(uploader.hasMissedRecoeds()) {
                    modelAndView.addObject("success", false);

                    List<String []> unuploadedItems = new ArrayList<String []>();
                    modelAndView.addObject("data", uploader.getDataAsJson());
                    // Each missed record becomes a three-string row: a localized generic "missed
                    // lines" header, the record text, and the record's own error key, localized
                    // for the request locale.
                    for (Pair<String, String> missedRecord : uploader.getMissedRecords()) {
                        unuploadedItems.add(createTripleArray(I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_LINES.name()),
                                missedRecord.getFirst(), I18NHelper.localize(getLocale(), missedRecord.getSecond())));
                    }

                    // Error 12013 has no message of its own; the per-row reasons travel in
                    // "unuploadedItems".
                    HTTPError error = new HTTPError(12013, CommandHandlingException.SeverityLevel.SEVERE, null);

                    modelAndView.addObject("errors", error);
                    modelAndView.addObject("unuploadedItems", unuploadedItems);
                }
                else {
                    int capacity = batchProperty.getValueType().getCapacity();
                    int uploadRecordsAmount = uploader.getJsonArray().size();

                    // The property's capacity caps the row count, and equality still passes.
                    // Example: with capacity 10, 10 rows succeed, but 12 rows give error 12010
                    // with the localized limit message formatted with 10. No "data" is sent in
                    // that case.
                    if(uploadRecordsAmount > capacity){
                        modelAndView.addObject("success", false);

                        HTTPError error = new HTTPError(12010, CommandHandlingException.SeverityLevel.SEVERE, MessageFormat.format(
                            I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_ERR_MAX_TABLE_CAPACITY_REACHED.name()), capacity));

                        modelAndView.addObject("errors", error);
                    }
                    else {
                        modelAndView.addObject("success", true);
                        modelAndView.addObject("data", uploader.getDataAsJson());
                    }
                }
            }
            else {
                modelAndView.addObject("success", false);

                HTTPError error = new HTTPError(12010, CommandHandlingException.SeverityLevel.SEVERE,
                        I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name()));
                modelAndView.addObject("errors", error);
            }
        } catch (BatchConfigVerificationException e) {
            // A BatchConfigVerificationException from findProperty or the uploader is reported as
            // a wrong-format error. No data is attached.
            modelAndView.addObject("success", false);

            HTTPError error = new HTTPError(12010, I18NHelper.localize(getLocale(),
                I18NKeys.CORE_DC_ERR_AB_WRONG_FORMAT.name()));
            modelAndView.addObject("errors", error);
        }
        finally {
            // This runs on success, on handled failure and on any other exception. It also runs
            // when runUploader was never reached, such as for an unknown property.
            uploadManager.cancelUploader(uploadId);
        }
        return modelAndView;
    }

    /**
     * Packs the three columns of one "unuploadedItems" row in the order the client reads them:
     * header, record, record error.
     */
    private String[] createTripleArray(String headerError, String missedRecord, String missedRecordError) {
        String[] array = new String[3];
        array[0] = headerError;
        array[1] = missedRecord;
        array[2] = missedRecordError;
        return array;
    }

    @Required
    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Required
    public void setUploadManager(FileUploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }
}
