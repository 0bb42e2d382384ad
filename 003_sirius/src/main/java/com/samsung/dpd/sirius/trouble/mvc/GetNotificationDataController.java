/*
 * Spring command controller that, for a registration id above zero, loads the trouble registration
 * and fills the "trouble/trlGetNotificationData" view with its troubles packed into one string,
 * its id, its name and its notification data. The base controller binds request parameters into
 * the GetNotificationDataCMD before handle runs. With an id of zero or less, the view is returned
 * with an empty model.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRegistration;
import com.samsung.dpd.sirius.trouble.TroubleRegistrationTroubles;
import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * GetNotificationDataController
 */
public class GetNotificationDataController extends AbstractCommandController {

    /**
     * Injected through the setter and read on every request; this controller keeps no other state
     * in fields.
     */
    TroubleRepository troubleRepository;

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response,
                                  Object command,
                                  BindException errors) throws Exception {

        GetNotificationDataCMD cmd = (GetNotificationDataCMD) command;
        ModelAndView mAndV = new ModelAndView("trouble/trlGetNotificationData");

        // Ids of zero or below, including the int default when no id is bound, skip both
        // repository calls.
        if (cmd.getRegId() > 0) {
            TroubleRegistration reg = troubleRepository.getTroubleRegistration(cmd.getRegId());
            Set troubles = reg.getTroubles();
            StringBuffer troublesIds = new StringBuffer();
            // Each entry is "troubleId[!level],"
            for (Object troubleO : troubles) {
                TroubleRegistrationTroubles troubleR = (TroubleRegistrationTroubles)troubleO;
                troublesIds.append(troubleR.getTroubleID());
                // Only a level of zero or more is appended, so a negative level means "no level".
                // For example, trouble 12 with level 3 and trouble 7 with level -1 give "12!3,7,",
                // in the set's iteration order.
                if (troubleR.getLevel()>=0) {
                    troublesIds.append("!");
                    troublesIds.append(troubleR.getLevel());
                }
                // Every entry, the last one included, ends with a comma, so the view must allow
                // for a trailing separator.
                troublesIds.append(",");
            }
            mAndV.addObject("troubles", troublesIds.toString());
            mAndV.addObject("regId", cmd.getRegId());
            mAndV.addObject("regName", reg.getRegName());

            mAndV.addObject("notifications",
                    troubleRepository.getTroubleRegistrationNotificationData(cmd.getRegId()));
        }
        return mAndV;
    }

}
