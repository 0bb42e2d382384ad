/*
 * Lists the available portlets for the dashboard/portletRepository view, reading the count and the
 * list from the injected PortletManager. createResult turns a list into the model: result "ok"
 * with total and data, or result "failed" with no other entries when the list is null.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetPortletRepositoryController extends AbstractCommandController {

    private PortletManager portletManager;

    public void setPortletManager( PortletManager portletManager ) {
        this.portletManager = portletManager;
    }

    /**
     * A null list is the failure signal. Total and data are then omitted, so the view must cope
     * with their absence.
     */
    private ModelAndView createResult( final List<Portlet> portlets, final Long totalNumber ) {
        final ModelAndView modelAndView = new ModelAndView( "dashboard/portletRepository" );
        modelAndView.addObject( "result", portlets != null ? "ok" : "failed" );
        if( portlets != null ) {
            modelAndView.addObject( "total", totalNumber );
            modelAndView.addObject( "data", portlets );            
        }
        return modelAndView;
    }

    @Override
    protected ModelAndView handle( final HttpServletRequest request, final HttpServletResponse response,
                                   final Object command, final BindException bindException ) throws Exception {
        // Long.valueOf boxes the count for the model; the comparison with 0 below unboxes it
        // again.
        final Long totalNumber = Long.valueOf( portletManager.getPortletsTotalNumber() );
        // An empty catalog answers ok with an empty list and total 0, without calling
        // getPortletList.
        if( totalNumber == 0 ) {
            return createResult( new ArrayList<Portlet>( 0 ), totalNumber );
        }
        return createResult( portletManager.getPortletList(), totalNumber );
    }

}
