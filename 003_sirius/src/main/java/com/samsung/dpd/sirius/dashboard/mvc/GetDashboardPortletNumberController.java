/*
 * Reports how many portlet instances a dashboard page holds, as JSON with result "ok" and the
 * count from PortletInstanceManager.size under dashboardRepositorySize. The page id is resolved by
 * AbstractDashboardCommandController.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import org.springframework.web.servlet.ModelAndView;

public class GetDashboardPortletNumberController extends AbstractDashboardCommandController {

    private PortletInstanceManager portletInstanceManager;

    public void setPortletInstanceManager( PortletInstanceManager portletInstanceManager ) {
        this.portletInstanceManager = portletInstanceManager;
    }

    @Override
    protected ModelAndView handle( final Long pageId, final Object command ) throws Exception {
        final ModelAndView modelAndView = new ModelAndView( new BaseJsonView() );
        modelAndView.addObject( "result", "ok" );
        // There is no failure branch. Whatever size returns for the page id, including zero, is
        // sent with result ok.
        modelAndView.addObject( "dashboardRepositorySize", portletInstanceManager.size( pageId ) );
        return modelAndView;
    }

}
