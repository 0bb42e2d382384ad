package com.samsung.dpd.sirius.batchconfig.mvc.views;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSection;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;

import org.springframework.web.servlet.ModelAndView;

/**
 * Construct SendFileModelAndView object that passes the section data to the JSP template
 * 
 */
public class SendFileModelAndView extends ModelAndView {

    /**
     * deviceId may be null and is placed in the model as is; the send-file page gets only the
     * section and this id.
     */
    public SendFileModelAndView(BatchConfigSection section, DeviceManager deviceManager,
            DeviceRepository repo, Long deviceId) {
        // Initialize View for SendFileModelAndView object
        super("batchconfig/sendfile");
        // Fill in the document with data for further route to jsp template
        addObject("section", section);
        addObject("deviceId", deviceId);
    }
}
