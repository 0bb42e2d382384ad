/*
 * Builds the model for the batchconfig/formview template. It first builds the UI section with
 * device access; on DeviceInaccessibleException or InterruptedException it falls back to one built
 * from the configuration section alone. Either way, the section and its UI properties are added as
 * "section" and "elements".
 */
package com.samsung.dpd.sirius.batchconfig.mvc.views;

import com.samsung.dpd.sirius.batchconfig.SopapiDecoder;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSection;
import com.samsung.dpd.sirius.batchconfig.mvc.GetConfigurationItemController;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;

import org.springframework.web.servlet.ModelAndView;

public class FormModelAndView extends ModelAndView {

    public FormModelAndView(BatchConfigSection configSection, DeviceManager deviceManager,
                            DeviceRepository deviceRepository, Long deviceId) {
        super("batchconfig/formview");

        GetConfigurationItemController.UISection uiSection;
        try {
            uiSection = new GetConfigurationItemController.UISection(configSection, deviceManager, deviceRepository, deviceId);
        } catch (SopapiDecoder.DeviceInaccessibleException | InterruptedException e) {
            // This fallback keeps the form renderable when the device can't be read.
            uiSection = new GetConfigurationItemController.UISection(configSection);
        }

        addObject("section", uiSection);
        addObject("elements", uiSection.getPropertiesForUI());

    }
}
