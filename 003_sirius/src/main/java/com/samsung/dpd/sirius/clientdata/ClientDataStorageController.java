/*
 * Renders the storedProperties view with the calling client's stored data as text, under the model
 * key "properties".
 */
package com.samsung.dpd.sirius.clientdata;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class ClientDataStorageController extends AbstractController {

    private static final String PROPERTIES_OBJECT_NAME = "properties";
    private static final String VIEW_NAME = "storedProperties";

    private ClientDataStorage clientDataStorage;

    @Required
    public void setClientDataStorage(ClientDataStorage clientDataStorage) {
        this.clientDataStorage = clientDataStorage;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ModelAndView mv = new ModelAndView(VIEW_NAME);
        // The clientId request attribute must be present. Unlike AddClientDataController, there is
        // no null check here, so a missing attribute raises NullPointerException.
        final ClientData properties = clientDataStorage.getStoredProperties(request.getAttribute("clientId").toString());
        // With the Hibernate storage, a client with nothing stored gets the shared empty object,
        // so the view receives "{}".
        mv.addObject(PROPERTIES_OBJECT_NAME, properties.getValueString());

        return mv;
    }


}
