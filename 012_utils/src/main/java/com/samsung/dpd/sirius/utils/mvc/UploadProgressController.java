/*
 * Answers a progress poll with the FileUploadManager's progress for the command's fileId, sent as
 * a "progress" JSON value.
 */
package com.samsung.dpd.sirius.utils.mvc;

import com.samsung.dpd.sirius.utils.FileUploadManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class UploadProgressController extends AbstractCommandController {

    private FileUploadManager manager;

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject,
            BindException errors) throws Exception {

        PointFileCommand command = (PointFileCommand) commandObject;

        // The value is whatever getUploaderProgress returns for that id. The manager must be
        // injected through setManager before the first request.
        ModelAndView mav = new ModelAndView(new BaseJsonView(), "progress", manager.getUploaderProgress(command
                .getFileId()));

        return mav;
    }

    public void setManager(FileUploadManager manager) {
        this.manager = manager;
    }

}
