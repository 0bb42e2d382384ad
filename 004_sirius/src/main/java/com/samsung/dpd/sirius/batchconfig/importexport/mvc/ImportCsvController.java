/*
 * Imports an uploaded CSV of batch configuration and answers as JSON. BatchConfigCsvReader parses
 * the stream while the upload manager runs it under the upload id, and this yields a task that is
 * then started. When the reader found problems, each missed device, property or configuration
 * becomes a localized three-string row under unuploadedItems, with error 12013. A verification
 * failure instead gives error 12010 with a localized message. The upload registered under uploadId
 * is cancelled however the method exits.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigCsvReader;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskFactory;
import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.mvc.AbstractSingleUploadController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.HTTPError;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ImportCsvController extends AbstractSingleUploadController {

    private ConfigurationProvider configurationProvider;
    private DeviceRepository deviceRepository;
    private FileUploadManager fileUploadManager;
    private TaskFactory taskFactory;

    @Override
    protected ModelAndView handleUpload(HttpServletRequest request, HttpServletResponse response, String uploadId, InputStream uploadStream) throws Exception {
        ModelAndView mv = new ModelAndView(new BaseJsonView());
        try {
            // Content length and file name come from the base single-upload controller for the
            // upload being handled.
            BatchConfigCsvReader csvReader = new BatchConfigCsvReader(uploadStream, getContentLength(), configurationProvider, deviceRepository, taskFactory, getFileName());
            // The reader must run before its task and error lists are read below, since those are
            // taken from the reader afterwards.
            fileUploadManager.runUploader(uploadId, csvReader);
            Task task = csvReader.getTask();
            Object auth = request.getAttribute("AUTH");
            // The initiator is set only when AUTH holds a String; null or any other type leaves it
            // as the task already had it.
            if (auth instanceof String) {
                task.setInitiator((String) auth);
            }
            // The task is started before errors are checked, so it starts whether or not missed
            // rows are reported.
            task.start();
            if (csvReader.isErrorsFound()) {
                mv.addObject("success", false);
                List<String[]> unloadedItems = new ArrayList<String[]>();
                // Both parts of each pair fill the localized device output pattern as arguments 0
                // and 1.
                for (Pair<String, String> deviceProperty: csvReader.getMissedDevices()) {
                    String errorScope = I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_DEVICES.name());
                    String stringValue = MessageFormat.format(I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_DEVICE_OUTPUT_FORMAT.name()), deviceProperty.getFirst(), deviceProperty.getSecond());
                    String stringReason = I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_ERR_DEVICE_NOTFOUND.name());
                    unloadedItems.add(createTripleArray(errorScope, stringValue, stringReason));
                }

                for (String property: csvReader.getMissedProperties()) {
                    String errorScope = I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_PROPERTIES.name());
                    // Missed property names are shown as they are, without localization, unlike
                    // the scope and reason.
                    String propertyValue = property;
                    String stringReason = I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name());
                    unloadedItems.add(createTripleArray(errorScope, propertyValue, stringReason));
                }

                for (BatchConfigCsvReader.MissedConfig config: csvReader.getMissedConfig()) {
                    Device device = config.getDevice();
                    String errorScope = I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_CONFIGURATIONS.name());
                    // Host name, the localized property text and the raw value fill arguments 0, 1
                    // and 2 of the localized pattern; the reason is also a key and gets localized.
                    String stringValue = MessageFormat.format(I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_CONFIG_OUTPUT_FORMAT.name()),
                                                              device.getHostName(),
                                                              I18NHelper.localize(getLocale(), config.getProperty().getText()),
                                                              config.getValue());
                    String stringReason = I18NHelper.localize(getLocale(), config.getReason());
                    unloadedItems.add(createTripleArray(errorScope, stringValue, stringReason));
                }

                // With errors, the response carries success false, error 12013 and the rows; the
                // success branch sets neither errors nor rows.
                mv.addObject("errors", new HTTPError(12013L, CommandHandlingException.SeverityLevel.SEVERE, null));
                mv.addObject("unuploadedItems", unloadedItems);
            } else {
                mv.addObject("success", true);
            }
        } catch (BatchConfigVerificationException e) {
            // The exception message is a localization key; when objects are present they fill the
            // localized pattern, otherwise the localized text is used unchanged.
            String message = I18NHelper.localize(getLocale(), e.getMessage());
            mv.addObject("errors", new HTTPError(12010L, CommandHandlingException.SeverityLevel.SEVERE, e.getObjects() == null ? message : MessageFormat.format(message, e.getObjects())));
            // Returning here still runs the finally block; this path sets no success key at all.
            return mv;
        } finally {
            // Runs after success, after reported errors and after any exception alike, so
            // cancelUploader is called once per request however the method exits.
            fileUploadManager.cancelUploader(uploadId);
        }
        return mv;
    }

    public void setConfigurationProvider(final ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public void setDeviceRepository(final DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setFileUploadManager(final FileUploadManager fileUploadManager) {
        this.fileUploadManager = fileUploadManager;
    }

    public void setTaskFactory(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }

    /**
     * Builds one unuploadedItems row in the fixed order scope, value, reason.
     */
    private String[] createTripleArray(String errorType, String stringValue, String stringReason) {
        String[] tripleArray = new String[3];
        tripleArray[0] = errorType;
        tripleArray[1] = stringValue;
        tripleArray[2] = stringReason;
        return tripleArray;
    }
}
