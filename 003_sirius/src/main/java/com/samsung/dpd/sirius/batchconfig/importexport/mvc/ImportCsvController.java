/*
 * Imports configuration values from one uploaded CSV file and reports the outcome as JSON through
 * BaseJsonView. The handler builds a BatchConfigCsvReader over the upload stream and runs it
 * through fileUploadManager under the upload id. It then starts any task the reader produced and
 * collects the rows the reader could not apply. Each row has three strings: a category, an item
 * description and a failure reason, and the rows cover missed devices, missed properties and
 * missed configurations. A BatchConfigVerificationException becomes error 12010 instead. The
 * finally block cancels the uploader for this id on every path.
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
	protected ModelAndView handleUpload(HttpServletRequest request, HttpServletResponse response, final String uploadId, InputStream inputStream) throws Exception {
		ModelAndView modelAndView = new ModelAndView(new BaseJsonView());

		BatchConfigCsvReader reader;
        try {
            reader = new BatchConfigCsvReader(inputStream, getContentLength(), configurationProvider, deviceRepository, taskFactory, getFileName());
            // The task and error lists are read from the reader only after this call returns.
            fileUploadManager.runUploader(uploadId, reader);

            Task task = reader.getTask();
            // A null task means nothing is started. The task is started before the error check, so
            // it runs even when some rows were reported as missed.
            if (task != null) {
                // The initiator is set only when the AUTH attribute is a String. Any other value,
                // or none, leaves the initiator as the task already had it.
                Object owner = request.getAttribute("AUTH");
                if(owner instanceof String){
                    task.setInitiator((String) owner);
                }
                task.start();
            }

            if (reader.isErrorsFound()) {
                modelAndView.addObject("success", false);
                List<String[]> unuploadedItems = new ArrayList<String[]>();

                // The pair's first and second values fill placeholders {0} and {1} of the
                // localized device output format.
                for (Pair pair : reader.getMissedDevices()) {
                    unuploadedItems.add(createTripleArray(
                            I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_DEVICES.name()),
                            MessageFormat.format(I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_DEVICE_OUTPUT_FORMAT.name()), pair.getFirst(), pair.getSecond()),
                            I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_ERR_DEVICE_NOTFOUND.name())));
                }
                for (String s : reader.getMissedProperties()) {
                    unuploadedItems.add(createTripleArray(
                            I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_PROPERTIES.name()),
                            s, I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_ERR_PROPERTY_NOT_FOUND.name())));
                }
                for (BatchConfigCsvReader.MissedConfig missedConfig : reader.getMissedConfig()) {
                    Device device = missedConfig.getDevice();
                    // The host name, the localized property text and the rejected value fill the
                    // three placeholders of the missed-config format, in that order.
                    String configInfo = MessageFormat.format(I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_CONFIG_OUTPUT_FORMAT.name()), device.getHostName(),
                            I18NHelper.localize(getLocale(), missedConfig.getProperty().getText()), missedConfig.getValue());
                    String failureReason = I18NHelper.localize(getLocale(), missedConfig.getReason());
                    unuploadedItems.add(createTripleArray(I18NHelper.localize(getLocale(), I18NKeys.CORE_DC_IMPORT_CSV_MISSED_CONFIGURATIONS.name()), configInfo, failureReason));
                }
                // On this path the response carries success false, error 12013 and the row list.
                modelAndView.addObject("errors", new HTTPError(12013L, CommandHandlingException.SeverityLevel.SEVERE, null));
                modelAndView.addObject("unuploadedItems", unuploadedItems);
            } else {
                modelAndView.addObject("success", true);
            }
        } catch (BatchConfigVerificationException e) {
			String errorMessage =  I18NHelper.localize(getLocale(), e.getMessage());
			// When the exception has no objects, the localized message is used as is. Otherwise
			// MessageFormat fills its placeholders with them. This path adds no "success" entry to
			// the model.
			modelAndView.addObject("errors", new HTTPError(12010L, CommandHandlingException.SeverityLevel.SEVERE, e.getObjects() == null?errorMessage:MessageFormat.format(errorMessage, e.getObjects())));
		} finally {
            // This runs after success, after reported errors and after the caught exception. Any
            // other exception still propagates, but only after the uploader is cancelled.
            fileUploadManager.cancelUploader(uploadId);
        }
		return modelAndView;
	}

    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setFileUploadManager(FileUploadManager fileUploadManager) {
		this.fileUploadManager = fileUploadManager;
	}

    public void setTaskFactory(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }

    /**
     * Packs one report row into a fixed three-slot array. Callers pass category, item and reason,
     * in that order.
     */
    private String[] createTripleArray(String str1, String str2, String str3) {
        String[] triple = new String[3];
        triple[0] = str1;
        triple[1] = str2;
        triple[2] = str3;
        return triple;
    }
}
