/*
 * Deletes one stored configuration template. The template id comes from the bound
 * PointBatchConfigTemplateCommand and is passed straight to the injected repository.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigurationTemplateRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class DeleteBatchConfigTemplateController extends ErrorHandlingCommandController {
    BatchConfigurationTemplateRepository batchConfigurationTemplateRepository;

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object o, BindException e) throws Exception {
        // The cast requires the controller's command class to be PointBatchConfigTemplateCommand.
        // Any other command object throws ClassCastException before the repository is called.
        PointBatchConfigTemplateCommand command = (PointBatchConfigTemplateCommand) o;
        batchConfigurationTemplateRepository.deleteBatchConfigurationTemplate(command.getTemplateid());
    }

    @Required
    public void setBatchConfigurationTemplateRepository(BatchConfigurationTemplateRepository batchConfigurationTemplateRepository) {
        this.batchConfigurationTemplateRepository = batchConfigurationTemplateRepository;
    }
}
