package com.samsung.dpd.sirius.batchconfig.mvc.views;

import com.samsung.dpd.sirius.batchconfig.SopapiDecoder;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSection;
import com.samsung.dpd.sirius.batchconfig.mvc.GetConfigurationItemController;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;

import org.springframework.web.servlet.ModelAndView;

/**
 * Construct FormModelAndView object route all data from DataBase to JSP via used jsp_template
 * 
 */
public class FormModelAndView extends ModelAndView {

    /**
     * A device that is inaccessible, or an interrupted read, falls back to a UISection built only
     * from the section defaults, so the form always renders.
     */
    public FormModelAndView(BatchConfigSection sec, DeviceManager deviceManager,
            DeviceRepository repository, Long deviceId) {
        // Initialize View for FormModelAndView object
        super("batchconfig/formview");
        // After the try, both catch branches assign section, so it is never null below.
        GetConfigurationItemController.UISection section = null;
        try {
            // Get Configurations data from DB and transform their to UISection object
            section = new GetConfigurationItemController.UISection(sec, deviceManager, repository, deviceId);
        } catch (SopapiDecoder.DeviceInaccessibleException e) {
            // In case data was not extracted from DB, then document contains default properties of
            // section for BatchConfigSection sec object
            section = new GetConfigurationItemController.UISection(sec);
        } catch (InterruptedException e) {
            // In case data was not extracted from DB, then document contains default properties of
            // section for BatchConfigSection sec object
            section = new GetConfigurationItemController.UISection(sec);
        }
        // Fill in the document with data from DB for further route to jsp template
        addObject("section", section);
        addObject("elements", section.getPropertiesForUI());
        // deviceId may be null and is passed to the view unchanged.
        addObject("deviceId", deviceId);
    }
}
