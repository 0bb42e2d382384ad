/*
 * Lists one page of a dashboard's group-summary registrations for the
 * dashboard/groupsSummaryRegistration view. Settings come from the dashboard page repository,
 * while the registrations and their total come from getRepository(). Every exit goes through
 * createResult with a list and a total.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;
import com.samsung.dpd.sirius.dashboard.GroupRegistration;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.springframework.web.servlet.ModelAndView;

public class GetGroupsSummaryRegistrationController extends AbstractGroupSummaryController<GroupRegistration, DashboardSettingsCommand> {

    private static final Logger LOGGER = Logger.getLogger( GetGroupsSummaryRegistrationController.class.getName() );

    @Override
    protected final ModelAndView createModelAndView() {
        return new ModelAndView( "dashboard/groupsSummaryRegistration" );
    }

    @Override
    protected ModelAndView handle( final Long pageId, final Object command ) throws Exception {
        final DashboardPageSettings dashboardPageSettings =
                getDashboardPageRepositoryManager().getRepository().getSettings( pageId );
        if( dashboardPageSettings == null ) {
            LOGGER.warning( "no settings, pageId: " + pageId );
            // A null list and a null total mark the failed lookup, unlike the empty list used
            // below for a successful empty answer.
            return createResult( null, null );
        }

        if( !dashboardPageSettings.isGroupsSummaryEnable() ) {
            //No result but success
            return createResult( new ArrayList<GroupRegistration>( 0 ), 0L );
        }

        final Long totalNumber = getRepository().getTotalNumber( pageId );
        // With zero registrations, getList is skipped; total 0 answers with an empty list and
        // total 0 whatever start and limit were sent.
        if( totalNumber == 0 ) {
            return createResult( new ArrayList<GroupRegistration>( 0 ), totalNumber );
        }

        // The cast assumes the bound command is a DashboardSettingsCommand; another type throws
        // ClassCastException here.
        final DashboardSettingsCommand pageCommand = (DashboardSettingsCommand)command;
        LOGGER.warning( "command: " + pageCommand );
        // start and limit come from the command and are passed unchanged to getList. The total
        // sent is the full count, not the size of the returned slice.
        return createResult( getRepository().getList( pageId, pageCommand.getStart(), pageCommand.getLimit() ), totalNumber );
    }

}
