/*
 * Accepts one uploaded firmware file and hands it to the shared FileUploadManager under the file
 * id supplied by the base class. The JSON reply gives the client that id, the original file name
 * and the model the uploader computed. RegisterFirmwareController later looks up the upload by
 * this id.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.FirmwareUploader;
import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.mvc.AbstractSingleUploadController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.io.InputStream;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>Handles HTTP requests to upload firmware to server</p>
 * 
 */
public class UploadFirmwareController extends AbstractSingleUploadController {

    private static final Logger logger = Logger.getLogger(UploadFirmwareController.class.getName());
    private FileUploadManager uploadManager;

    @Required
    public void setUploadManager(FileUploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    protected ModelAndView handleUpload(String fileId, InputStream inputStream) throws Exception {
        ModelAndView mv = new ModelAndView(new BaseJsonView());
        // The content length reported by the base class is passed along with the raw stream.
        FirmwareUploader uploader = new FirmwareUploader(inputStream, getContentLength());
        uploader.setOriginalFileName(getFileName());
        // Stores the uploader under fileId. This is the id that RegisterFirmwareController later
        // fetches and cancels.
        uploadManager.runUploader(fileId, uploader);
        mv.addObject("success", true);
        mv.addObject("fwOriginalName", getFileName());
        // The model is read only after the uploader has been handed to runUploader.
        mv.addObject("computedModel", uploader.getComputedModel());
        mv.addObject("fileId", fileId);
        return mv;
    }
}
