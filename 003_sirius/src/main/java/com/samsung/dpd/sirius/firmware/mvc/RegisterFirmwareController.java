/*
 * Registers a firmware file that was uploaded earlier into the firmware repository. The command
 * carries a file id, a model name and a user comment. The file id looks up, in the shared
 * FileUploadManager, the uploader that UploadFirmwareController stored under that id. The
 * uploader's temporary file is then streamed into FirmwareRepository.registerFirmware under the
 * uploader's original file name. cancelUploader is called for the id on every path, whether
 * registration succeeds or throws.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.firmware.FirmwareUploader;
import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

/**
 * <p>Handles HTTP requests to register firmware in repository</p>
 * 
 */
public class RegisterFirmwareController extends ErrorHandlingCommandController {

    private static final Logger logger = Logger.getLogger(RegisterFirmwareController.class.getName());
    private FirmwareRepository repository;
    private FileUploadManager uploadManager;

    @Required
    public void setRepository(FirmwareRepository repository) {
        this.repository = repository;
    }

    @Required
    public void setUploadManager(FileUploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request,
                                                      HttpServletResponse response,
                                                      Object commandObject,
                                                      BindException errors) throws Exception {
        RegisterFirmwareCommand command = (RegisterFirmwareCommand) commandObject;
        
        // Declared outside the try so the finally block can close it. It stays null if the
        // uploader lookup or the file open throws, and the null check below covers that case.
        FileInputStream firmwareStream = null;
        try {
            // The cast relies on the object stored under this id being a FirmwareUploader, which
            // is what UploadFirmwareController stores.
            FirmwareUploader uploader = (FirmwareUploader)uploadManager.getUploader(command.getFileId());
            firmwareStream = new FileInputStream(uploader.getTmpFile());
            repository.registerFirmware(command.getModelName(), uploader.getOriginalFileName(), firmwareStream, command.getUserComment());
        } finally {
            // Runs before the stream is closed and even when registration throws, so the upload id
            // is handed back to the manager on every path.
            uploadManager.cancelUploader(command.getFileId());

            if (firmwareStream != null) {
                try {
                    firmwareStream.close();
                } catch (IOException ex) {
                    // A failed close is only logged, so it cannot replace an exception already
                    // thrown from the try block.
                    logger.log(Level.WARNING, null, ex);
                }
            }
        }
    }

}
