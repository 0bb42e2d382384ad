/*
 * Returns the stored email settings as JSON under "data" with success true. The settings are
 * loaded into a new EmailSettings bean. Before serialization, a non-empty password is replaced by
 * a fixed asterisk string and the passwordChanged and testSend properties are left out of the
 * output.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.email.EmailSettings;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetEmailSettingsController extends AbstractController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        EmailSettings emailSettings = new EmailSettings();
        propertiesRepository.loadBean(emailSettings);

        BaseJsonView baseJsonView = new BaseJsonView();
        baseJsonView.setExcludedProperties(new String[]{"passwordChanged", "testSend"});
        ModelAndView modelAndView = new ModelAndView(baseJsonView);

        modelAndView.addObject("success", true);
        String password = emailSettings.getPassword();
        // Null or empty passwords stay unchanged, so the asterisks tell the client that a password
        // is set without revealing it.
        if (password != null && password.length() > 0)
            emailSettings.setPassword("*******");
        modelAndView.addObject("data", emailSettings);

        return modelAndView;
    }
}
