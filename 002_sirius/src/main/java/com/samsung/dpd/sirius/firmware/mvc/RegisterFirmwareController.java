/*
 * Registers a firmware image that was uploaded earlier. The command's file id picks an uploader
 * from the upload manager. The repository then registers the firmware under the command's model
 * name, using the uploader's original file name, its temporary file and the user comment.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.firmware.FirmwareUploader;
import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class RegisterFirmwareController extends ErrorHandlingCommandController {

	private static final Logger logger = Logger.getLogger(RegisterFirmwareController.class.getName());
	
	private FirmwareRepository repository;
	private FileUploadManager uploadManager;
	
	@Override
	protected void doInErrorHandlerWithStandardResult(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors) throws Exception {
		RegisterFirmwareCommand c = (RegisterFirmwareCommand) command;
		try {
			// The cast expects whatever upload is registered under this id to be a
			// FirmwareUploader; any other type throws ClassCastException, which still passes
			// through the finally block.
			FirmwareUploader uploader = (FirmwareUploader) uploadManager.getUploader(c.getFileId());
			repository.registerFirmwareByMovingImage(c.getModelName(), uploader.getOriginalFileName(),
					uploader.getTmpFile(), c.getUserComment());
		} finally {
			// Runs whether registration succeeds or throws, so the upload for this file id is
			// cancelled in both cases.
			uploadManager.cancelUploader(c.getFileId());
		}
	}
	
	@Required
	public void setRepository(FirmwareRepository repository) {
		this.repository = repository;
	}
	
	@Required
	public void setUploadManager(FileUploadManager uploadManager) {
		this.uploadManager = uploadManager;
	}

}
