/*
 * Redirects the entry request for a dashboard page. The target is /core/dashboard/dashboard.html
 * when the page's settings mark it as the first page or when no settings exist, and devices.html
 * otherwise.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;

import java.util.logging.Logger;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class WelcomeController extends AbstractDashboardController {

    private static final Logger LOGGER = Logger.getLogger( WelcomeController.class.getName() );

    @Override
    protected ModelAndView handleRequestInternal( final Long pageId ) throws Exception {
        final DashboardPageSettings dashboardPageSettings =
                getDashboardPageRepositoryManager().getRepository().getSettings( pageId );
        if( dashboardPageSettings == null ) {
            LOGGER.warning( "no settings, pageId: " + pageId );
            return new ModelAndView( new RedirectView( "/core/dashboard/dashboard.html" ) );
        }

        return new ModelAndView( 
                new RedirectView( dashboardPageSettings.isFirstPage() ? "/core/dashboard/dashboard.html" : "devices.html" ) );
    }

}
