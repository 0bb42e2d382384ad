/*
 * Prepares a CSV export of configuration values for a chosen set of devices. The handler scans all
 * request parameters and keeps each name that configurationProvider resolves, mapping it as a
 * BatchConfigTaskProperty to its value. It reads the serverSelectionId parameter to fetch a stored
 * selection, and the selected ids become a device filter. It returns a ModelAndView whose
 * BatchConfigCsvView receives the device repository, the filter and the property map. That view
 * produces the output; this controller only gathers its inputs.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigCsvView;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.SpecifyIdsDeviceFilter;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.WebUtils;

public class ExportCsvController extends ErrorHandlingCommandController {
    private static final String SERVER_SELECTION_ID = "serverSelectionId";

    private ConfigurationProvider configurationProvider;
    private DeviceRepository deviceRepository;
    private SelectionManager selectionManager;

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
                                            BindException bindException) throws Exception {
        Map<String, String> params = WebUtils.getParametersStartingWith(request, null);

        // Parameters with unresolved names are left out of this map, and so is serverSelectionId
        // unless the provider resolves it.
        Map<BatchConfigProperty, String> nameValueMap = new HashMap<BatchConfigProperty, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(entry.getKey() != null) {

                BatchConfigProperty batchConfigProperty = configurationProvider.findProperty(entry.getKey());
                if(batchConfigProperty != null) {

                    BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(batchConfigProperty);
                    if (batchConfigTaskProperty != null) {
                        nameValueMap.put(batchConfigTaskProperty, entry.getValue());
                    }
                }
            }
        }

        // The selection is looked up by the id sent in the request. Only its selected ids reach
        // the view, so devices outside the selection are not exported.
        SpecifyIdsDeviceFilter deviceFilter = new SpecifyIdsDeviceFilter(selectionManager.getSelection(params.get(SERVER_SELECTION_ID)).getSelectedIds());

        return new ModelAndView(new BatchConfigCsvView(deviceRepository, deviceFilter, nameValueMap));
    }

    @Required
    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
}
