/*
 * Saves the settings posted for a dashboard page and rebuilds that page's group-summary
 * registrations. The bound command is stored through the dashboard page repository and the
 * settings are read back. Inside a TransactionTemplate transaction, every registration of the page
 * is deleted. When the stored settings have the group summary enabled, the registrations from the
 * command are added again with positions 0, 1, 2 in list order. The answer is a JSON result: "ok",
 * or "failed" when no settings can be read for the page.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;
import com.samsung.dpd.sirius.dashboard.GroupRegistration;
import com.samsung.dpd.sirius.dashboard.GroupRegistrationRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.List;
import java.util.logging.Logger;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.servlet.ModelAndView;

public class SetDashboardSettingsController extends AbstractDashboardCommandController {

    private static final Logger LOGGER = Logger.getLogger( SetDashboardSettingsController.class.getName() );

    private GroupRegistrationRepository groupRegistrationRepository;
    /**
     * Drives the TransactionTemplate in handle; it must be set before the first request.
     */
    private PlatformTransactionManager transactionManager;

    public void setGroupRegistrationRepository( GroupRegistrationRepository groupRegistrationRepository ) {
        this.groupRegistrationRepository = groupRegistrationRepository;
    }

    public void setTransactionManager( PlatformTransactionManager transactionManager ) {
        this.transactionManager = transactionManager;
    }

    @Override
    protected ModelAndView handle( final Long pageId, final Object command ) throws Exception {
        // Written before the read below, so the groups-summary flag that decides the rebuild is
        // taken from the repository after this write.
        getDashboardPageRepositoryManager().getRepository().setSettings( pageId, (DashboardSettingsCommand)command );

        // A second cast of the same command. setSettings needs the base type, while the
        // registration list needs SetDashboardSettingsCommand.
        final SetDashboardSettingsCommand pageCommand = (SetDashboardSettingsCommand)command;
        
        //Sanity check
        final DashboardPageSettings oldSettings = getDashboardPageRepositoryManager().getRepository().getSettings( pageId );
        if( oldSettings == null ) {
            LOGGER.warning( "no settings, pageId: " + pageId );
            return new ModelAndView( new BaseJsonView(), "result", "failed" );
        }

        // The delete and the adds run in one transaction opened by the template. With a repository
        // that joins it, a runtime failure while adding also rolls back the delete.
        new TransactionTemplate( transactionManager ).execute( new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult( TransactionStatus transactionStatus ) {
                updateRepository( pageId, oldSettings.isGroupsSummaryEnable(), pageCommand.getGroupRegistrationList() );
            }
        } );
        return new ModelAndView( new BaseJsonView(), "result", "ok" );
    }

    @Transactional
    private void updateRepository( final Long pageId, final boolean rebuild,
                                   final List<GroupRegistration> registrationList ) {
        // Existing registrations are removed first. A disabled summary therefore ends with none
        // stored, and an enabled one ends with exactly the command's list.
        groupRegistrationRepository.deleteAll( pageId );
        if( !rebuild ) {
            return;
        }

        // Positions restart at 0 on each save; three registrations get positions 0, 1 and 2 in the
        // order the client sent them.
        long position = 0;
        for( GroupRegistration item : registrationList ) {
            // The command's own GroupRegistration objects are modified in place with the page id
            // and position before being added.
            item.setPageId( pageId );
            item.setPosition( position++ );
            groupRegistrationRepository.add( item );
        }
    }

}
