/*
 * Builds the model for the "batchconfig/getbatchtemplate" view from one stored batch configuration
 * template. doInErrorHandler casts the command to PointBatchConfigTemplateCommand and loads that
 * template's items from the repository. It tags each item "GRID" when its property value type is
 * TABLE or ADDRESSBOOK and "PLAIN" otherwise, then exposes the list as "templateItems".
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigValue;
import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigurationTemplateRepository;
import com.samsung.dpd.sirius.batchconfig.importexport.TemplateItem;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetBatchConfigTemplateController extends ErrorHandlingCommandController {
    private static final Logger logger = Logger.getLogger(GetBatchConfigTemplateController.class.getName());

    BatchConfigurationTemplateRepository batchConfigurationTemplateRepository;

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object o, BindException e) {
        PointBatchConfigTemplateCommand command= (PointBatchConfigTemplateCommand) o;
        ModelAndView mv = new ModelAndView("batchconfig/getbatchtemplate");
        List<TemplateItem> templateItems = new ArrayList<TemplateItem>();

        // Items keep the repository's order, and setType is called on the very objects the
        // repository returned before they are added to the new list.
        for(TemplateItem templateItem : batchConfigurationTemplateRepository.getBatchConfigurationTemplate(command.getTemplateid())){
            if(templateItem.getBatchConfigProperty().getValueType().getType() == BatchConfigValue.ValueType.TABLE || templateItem.getBatchConfigProperty().getValueType().getType() == BatchConfigValue.ValueType.ADDRESSBOOK) {
                templateItem.setType("GRID");
            }
            else {
                templateItem.setType("PLAIN");
            }

            // Every item is kept; the type only decides how the view shows it. For example, an
            // ADDRESSBOOK property becomes "GRID" and a plain text property becomes "PLAIN".
            templateItems.add(templateItem);
        }

        mv.addObject("templateItems",templateItems);
        return mv;
    }

    @Required
    public void setBatchConfigurationTemplateRepository(BatchConfigurationTemplateRepository batchConfigurationTemplateRepository) {
        this.batchConfigurationTemplateRepository = batchConfigurationTemplateRepository;
    }
}
