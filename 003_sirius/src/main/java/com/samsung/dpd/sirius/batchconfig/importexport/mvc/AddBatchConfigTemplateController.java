/*
 * Saves a named configuration template built from the request's own parameters. The handler takes
 * every request parameter and removes the template name and the overwrite flag. It passes the
 * remaining parameters to decodeNameValueMap, which keeps only the names that
 * configurationProvider resolves to a property. If no items survive, or if overwriting is off and
 * the repository reports the name as taken, it throws a severe CommandHandlingException. Otherwise
 * the repository stores the items under the name. Both collaborators must be injected through the
 * setters before any request is handled.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigurationTemplateRepository;
import com.samsung.dpd.sirius.batchconfig.importexport.TemplateItem;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.util.WebUtils;

public class AddBatchConfigTemplateController extends ErrorHandlingCommandController {
    private static final Logger logger = Logger.getLogger(AddBatchConfigTemplateController.class.getName());

    private static final String OVERWRITE_PARAM = "overwrite";
    private static final String TEMPLATE_NAME_PARAM = "templateName";
    static final String I18N_MESSAGES_REQUEST_ATTRIBUTE = "i18nMessages";

    private BatchConfigurationTemplateRepository batchConfigurationTemplateRepository;

    private ConfigurationProvider configurationProvider;

    /**
     * Drops any parameter name that configurationProvider cannot resolve, without reporting it.
     * Each kept entry becomes one TemplateItem holding the template name, a
     * BatchConfigTaskProperty wrapping the found property, and the raw string value, in the map's
     * iteration order.
     */
    private List<TemplateItem> decodeNameValueMap(Map<String, String> nameValueMap, String templateName) {
        List<TemplateItem> templateItems = new ArrayList<TemplateItem>();
        for (Map.Entry<String, String> entry : nameValueMap.entrySet()) {
            BatchConfigProperty batchConfigProperty = configurationProvider.findProperty(entry.getKey());
            if (batchConfigProperty != null) {
                BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(batchConfigProperty);
                templateItems.add(new TemplateItem(templateName, batchConfigTaskProperty, entry.getValue()));
            }
        }
        return templateItems;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        // A null prefix makes WebUtils return every request parameter under its full name. The two
        // control parameters are removed below so they are not looked up as property names.
        Map<String, String> params = WebUtils.getParametersStartingWith(request, null);
        @SuppressWarnings("unchecked")
        Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute(I18N_MESSAGES_REQUEST_ATTRIBUTE);
        String templateName = params.get(TEMPLATE_NAME_PARAM);
        params.remove(TEMPLATE_NAME_PARAM);
        // parseBoolean gives true only for "true" in any letter case. A missing value, or
        // something like "yes", yields false, so the uniqueness check below still runs.
        boolean overwrite = Boolean.parseBoolean(params.get(OVERWRITE_PARAM));
        params.remove(OVERWRITE_PARAM);
        List<TemplateItem> templateItems = decodeNameValueMap(params, templateName);
        // This emptiness check runs before the uniqueness check. A request with no known
        // properties fails with 12007 even when the name is already taken.
        if (templateItems.isEmpty()) {
            throw CommandHandlingException.createSevereException(12007L, i18nMessages.get(I18NKeys.CORE_DC_ERR_TEMPLATE_CONFIG_UNDEFINED.name()));
        }

        // With overwrite true, the repository is never asked about uniqueness, and the save goes
        // ahead under an existing name.
        if (!overwrite && !batchConfigurationTemplateRepository.isTemplateNameUnique(templateName)) {
            throw CommandHandlingException.createSevereException(12003L, I18NKeys.CORE_DC_ERR_NO_UNIQUE_TEMPLATENAME.name());
        }
        batchConfigurationTemplateRepository.saveBatchConfigurationTemplate(templateName, templateItems);
    }

    @Required
    public void setBatchConfigurationTemplateRepository(BatchConfigurationTemplateRepository batchConfigurationTemplateRepository) {
        this.batchConfigurationTemplateRepository = batchConfigurationTemplateRepository;
    }

    @Required
    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }
}
