/*
 * Stores one name/value pair for the requesting client and answers with an empty JSON view. The
 * client id is read from a request attribute, not a parameter, so it must be set earlier in
 * request handling. Without it, nothing is stored but the reply is the same.
 */
package com.samsung.dpd.sirius.clientdata;

import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class AddClientDataController extends AbstractController {

    private static final String PROPERTYNAME_ATTRIBUTE_NAME = "name";
    private static final String PROPERTYNAME_ATTRIBUTE_VALUE = "value";

    private ClientDataStorage clientDataStorage;

    @Required
    public void setClientDataStorage(ClientDataStorage clientDataStorage) {
        this.clientDataStorage = clientDataStorage;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {

        Object clientIdObj = request.getAttribute("clientId");

        if (clientIdObj != null) {
            // String.valueOf turns a missing parameter into the text "null". An absent name or
            // value is therefore stored as that string rather than skipped.
            String propertyName = String.valueOf(request.getParameter(PROPERTYNAME_ATTRIBUTE_NAME));
            String propertyValue = String.valueOf(request.getParameter(PROPERTYNAME_ATTRIBUTE_VALUE));
            clientDataStorage.addProperty(clientIdObj.toString(), propertyName, propertyValue);
        }
        return new ModelAndView(new BaseJsonView());
    }

}
