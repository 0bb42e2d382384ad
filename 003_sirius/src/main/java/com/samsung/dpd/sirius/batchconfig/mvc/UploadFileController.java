/*
 * Stores one uploaded file through a FileUploader bound to the FileRepository. The uploader is run
 * by the FileUploadManager under the request's upload id. The reply is a JSON view with the saved
 * file id and success true.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import com.samsung.dpd.sirius.batchconfig.sendfile.FileRepository;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileUploader;
import com.samsung.dpd.sirius.utils.FileUploadManager;
import com.samsung.dpd.sirius.utils.mvc.AbstractSingleUploadController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.io.InputStream;

import org.springframework.web.servlet.ModelAndView;

public class UploadFileController extends AbstractSingleUploadController {

    private FileUploadManager fileUploadManager;
    private FileRepository fileRepository;

    public void setFileUploadManager(FileUploadManager fileUploadManager) {
        this.fileUploadManager = fileUploadManager;
    }

    public void setFileRepository(FileRepository fileRepository) {
        this.fileRepository = fileRepository;
    }

    @Override
    protected ModelAndView handleUpload(String uploadId, InputStream in) throws Exception {
        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        FileUploader uploader = new FileUploader(fileRepository, in, getContentLength());
        // Exceptions from runUploader propagate out of handleUpload, so "success" is set only
        // after this call returns normally.
        fileUploadManager.runUploader(uploadId, uploader);
        // The saved file id is read only after runUploader returns, so the upload must be finished
        // by then.
        modelAndView.addObject("savedFileId",uploader.getSavedFileId());
        modelAndView.addObject("success", true);
        return modelAndView;
    }
}
