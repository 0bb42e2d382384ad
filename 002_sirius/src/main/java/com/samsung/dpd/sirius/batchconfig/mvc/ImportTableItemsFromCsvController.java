/*
 * Handles one uploaded CSV for a table-type batch configuration property and answers with a JSON
 * view. It looks up the property named by the "propertyId" request parameter and runs a
 * TemporaryTableCsvUploader through the shared FileUploadManager under the upload id. The view
 * carries "success" and the parsed "data". When rows were skipped, it also carries an error and
 * the skipped rows. An unknown property or a BatchConfigVerificationException gives success false
 * with a localized error. The uploader registered under the upload id is cancelled in a finally
 * block.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;

public class ImportTableItemsFromCsvController extends AbstractSingleUploadController {
    private final static String PROPERTY_ID_KEY = "propertyId";
    private FileUploadManager uploadManager;
    private ConfigurationProvider configurationProvider;
    
    @Override
    protected ModelAndView handleUpload(String uploadId, InputStream inputStream) throws IOException {
        ModelAndView jsonView = new ModelAndView(new BaseJsonView());

        try {
            Map parameters = getParams();
            // The request parameter is cast straight to String. The property found here supplies
            // the column layout the uploader parses against.
            BatchConfigProperty property = configurationProvider.findProperty((String) parameters.get(PROPERTY_ID_KEY));
            if (property != null) {
                TemporaryTableCsvUploader uploader = new TemporaryTableCsvUploader(property, inputStream, getContentLength());
                // Results are read from the uploader right after this call, so the stream is
                // expected to have been processed by the time it returns.
                uploadManager.runUploader(uploadId, uploader);

                // Skipped rows still leave the parsed rows in "data", so the client receives both
                // the data and the list of rows that were left out.
                if (uploader.hasMissedRecoeds()) {
                    jsonView.addObject("success", false);
                    List<String[]> missedItems = new ArrayList<String[]>();
                    jsonView.addObject("data", uploader.getDataAsJson());
                    
                    // Each missed record becomes a row of three strings: a localized label, the
                    // record's first value as is, and its second value localized as an i18n key.
                    for (Pair missedRecord : uploader.getMissedRecords()) {
                        missedItems.add(createTripleArray(I18NHelper.localize(this.getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_LINES.name()),
                                (String) missedRecord.getFirst(),
                                I18NHelper.localize(this.getLocale(), (String) missedRecord.getSecond())));
                    }

                    // Unlike the missing-property branch, this error carries no message text; the
                    // details are in "unuploadedItems".
                    jsonView.addObject("errors", new HTTPError(12013L, CommandHandlingException.SeverityLevel.SEVERE, null));
                    jsonView.addObject("unuploadedItems", missedItems);
                } else {
                    jsonView.addObject("success", true);
                    jsonView.addObject("data", uploader.getDataAsJson());
                }

            } else {
                jsonView.addObject("success", false);
                jsonView.addObject("errors", new HTTPError(12010L, CommandHandlingException.SeverityLevel.SEVERE, I18NHelper.localize(this.getLocale(), I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name())));
            }
        } catch (BatchConfigVerificationException e) {
            jsonView.addObject("success", false);
            jsonView.addObject("errors", new HTTPError(12010L, I18NHelper.localize(this.getLocale(), I18NKeys.CORE_DC_ERR_AB_WRONG_FORMAT.name())));
        } finally {
            // This runs on every exit, including success, an unknown property, a verification
            // failure and an IOException, so no uploader stays registered under this upload id.
            uploadManager.cancelUploader(uploadId);
        }

        return jsonView;
    }
    
    /**
     * Packs the three strings into a new array in argument order, for the "unuploadedItems" rows.
     */
    private String[] createTripleArray(String str1, String str2, String str3) {
        String[] triple = new String[3];
        triple[0] = str1;
        triple[1] = str2;
        triple[2] = str3;
        return triple;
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
