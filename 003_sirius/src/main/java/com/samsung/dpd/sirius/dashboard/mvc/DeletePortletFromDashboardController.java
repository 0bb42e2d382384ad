/*
 * Removes one portlet instance from the dashboard by index and reports the outcome as JSON. The
 * bound DashboardPortletIndexCommand supplies the index. The injected PortletInstanceManager is
 * first asked whether a portlet exists there and then told to delete it. The BaseJsonView model
 * carries a single result entry: "no changes" when nothing was found, "ok" after deletion.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DeletePortletFromDashboardController extends AbstractCommandController {

    private static final String CLASS_NAME = DeletePortletFromDashboardController.class.getName();
    private static final Logger LOGGER = Logger.getLogger( CLASS_NAME );

    private PortletInstanceManager portletInstanceManager;

    public void setPortletInstanceManager( PortletInstanceManager portletInstanceManager ) {
        this.portletInstanceManager = portletInstanceManager;
    }

    @Override
    protected ModelAndView handle( final HttpServletRequest request, final HttpServletResponse response,
                                   final Object command, final BindException bindException ) throws Exception {
        final DashboardPortletIndexCommand pageCommand = (DashboardPortletIndexCommand)command;

        final Portlet portlet = portletInstanceManager.getPortlet( pageCommand.getIndex() );
        // Checking existence before del lets a request for an unknown index answer "no changes"
        // instead of calling del on it. The portlet object itself is used only for this test.
        if( portlet == null ) {
            LOGGER.warning( "no portlet with index: " + pageCommand.getIndex() );
            return new ModelAndView( new BaseJsonView(), "result", "no changes" );
        }

        // Deletion is keyed by the same index that was just looked up, and its outcome is not
        // inspected before answering "ok".
        portletInstanceManager.del( pageCommand.getIndex() );
        return new ModelAndView( new BaseJsonView(), "result", "ok" );
    }

}
