/*
 * Serves the stored SNMP and account settings as a JSON response. A fresh SnmpSettings is filled
 * from the properties repository, and each of its four password fields that holds a non-empty
 * value is replaced by a fixed mask. The bean is then returned under "data", with "success" set to
 * true.
 */
package com.samsung.dpd.sirius.configuration.snmp;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetSnmpSettings extends AbstractController {
    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        ModelAndView mv = new ModelAndView(new BaseJsonView());
        SnmpSettings settings = new SnmpSettings();
        propertiesRepository.loadBean(settings);

        String ewsPassword = settings.getEwsPassword();
        // Null and empty passwords pass through unmasked, so only a set password shows as the
        // mask. For example, "" stays "", while any non-empty value, whatever its length, becomes
        // seven asterisks.
        if (ewsPassword != null && ewsPassword.length() > 0) {
            settings.setEwsPassword("*******");
        }

        String privPassword = settings.getPrivPassword();
        if (privPassword != null && privPassword.length() > 0) {
            settings.setPrivPassword("*******");
        }

        String authPassword = settings.getAuthPassword();
        if (authPassword != null && authPassword.length() > 0) {
            settings.setAuthPassword("*******");
        }

        String localPassword = settings.getLocalPassword();
        if (localPassword != null && localPassword.length() > 0) {
            settings.setLocalPassword("*******");
        }

        mv.addObject("success", true);
        mv.addObject("data", settings);
        return mv;
    }
}
