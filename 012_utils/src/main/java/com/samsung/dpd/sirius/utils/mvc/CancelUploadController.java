/*
 * Cancels the upload named by a PointFileCommand's fileId through the injected FileUploadManager,
 * and always answers "success" true.
 */
package com.samsung.dpd.sirius.utils.mvc;

import com.samsung.dpd.sirius.utils.FileUploadManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.spring.web.servlet.view.JsonView;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class CancelUploadController extends AbstractCommandController {

    private FileUploadManager manager;

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) throws Exception {

        String fid = ((PointFileCommand) command).getFileId();
        // An empty fileId is treated as no upload having been created, so the manager is not
        // called but the reply is still success.
        if (isFileIdCreated(fid)) {
            manager.cancelUploader(fid);
        }

        return new ModelAndView(new JsonView(), "success", true);
    }

    private boolean isFileIdCreated(String fid) {
        return !fid.equals("");
    }

    public void setManager(FileUploadManager manager) {
        this.manager = manager;
    }
}
