/*
 * Turns off the groups summary for a dashboard page, clears that page's group registrations and
 * answers with a JSON result. The page id comes from AbstractDashboardCommandController. Settings
 * are read and written through getDashboardPageRepositoryManager().getRepository(), and the
 * registrations go through the injected GroupRegistrationRepository.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;
import com.samsung.dpd.sirius.dashboard.GroupRegistrationRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.logging.Logger;

import org.springframework.web.servlet.ModelAndView;

public class DisableGroupsSummaryController extends AbstractDashboardCommandController {

    private static final Logger LOGGER = Logger.getLogger( DisableGroupsSummaryController.class.getName() );

    private GroupRegistrationRepository groupRegistrationRepository;

    public void setGroupRegistrationRepository( GroupRegistrationRepository groupRegistrationRepository ) {
        this.groupRegistrationRepository = groupRegistrationRepository;
    }

    @Override
    protected ModelAndView handle( final Long pageId, final Object command ) throws Exception {
        //Sanity check
        final DashboardPageSettings oldSettings = getDashboardPageRepositoryManager().getRepository().getSettings( pageId );
        // Missing settings mean the page is unknown. The result is "failed" and nothing is
        // changed.
        if( oldSettings == null ) {
            LOGGER.warning( "no settings, pageId: " + pageId );
            return new ModelAndView( new BaseJsonView(), "result", "failed" );
        }

        // When the summary is already disabled, returning "no changes" skips both the flag write
        // and the deleteAll, so repeated requests change nothing.
        if( !oldSettings.isGroupsSummaryEnable() ) {
            return new ModelAndView( new BaseJsonView(), "result", "no changes" );
        }

        // The flag is cleared first, then every registration stored for the page is removed with
        // deleteAll.
        getDashboardPageRepositoryManager().getRepository().setGroupsSummaryEnable( pageId, false );
        groupRegistrationRepository.deleteAll( pageId );
        return new ModelAndView( new BaseJsonView(), "result", "ok" );
    }
}
