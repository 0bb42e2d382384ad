/*
 * Builds the localized title of one dashboard portlet and returns it as JSON. The portlet is
 * looked up by index through PortletInstanceManager. If its params are not Groupable, the title is
 * just the localized portlet name. Otherwise the group id from the params is resolved through
 * DeviceRepository, and the title combines the portlet name and the group name through a localized
 * format pattern. The Localizator is obtained from the current request.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.mvc.AbstractLocaleController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetDashboardPortletTitleController extends AbstractLocaleController {

    private static final Logger LOGGER = Logger.getLogger( GetDashboardPortletTitleController.class.getName() );

    /**
     * Set once in the constructor, unlike the setter-injected managers of the other dashboard
     * controllers.
     */
    private final PortletInstanceManager portletInstanceManager;
    private DeviceRepository deviceRepository;

    public GetDashboardPortletTitleController( PortletInstanceManager portletInstanceManager,
                                               DeviceRepository deviceRepository ) {
        this.portletInstanceManager = portletInstanceManager;
        this.deviceRepository = deviceRepository;
    }

    /**
     * Overload that resolves the request's Localizator and delegates to the Localizator variant.
     */
    protected String getLocalGroupName( final Group group, final HttpServletRequest request ) {
        return getLocalGroupName( group, getLocalizator( request ) );
    }

    protected String getLocalGroupName( final Group group, final Localizator localizator ) {
        // Only a root group, one with no parent, is translated, and only when its lowercased name
        // is a key of NAME_IDS. A child group with the same name is never looked up and keeps its
        // stored name.
        final Enum rootGroupNameId = group.getParentGroup() == null
                ? AbstractGroupableController.NAME_IDS.get( group.getName().toLowerCase() ) : null;
        return rootGroupNameId != null ? localizator.getString( rootGroupNameId ) : group.getName();
    }

    /**
     * Returns whatever DeviceRepository gives for the id; handle treats null as a missing group.
     */
    protected Group getGroup( final Long groupId ) {
        return deviceRepository.getGroup( groupId );
    }


    @Override
    protected ModelAndView handle( final HttpServletRequest request, final HttpServletResponse response,
                                   final Object command, final BindException bindException ) throws Exception {
        final DashboardPortletIndexCommand pageCommand = (DashboardPortletIndexCommand)command;

        //Sanity check
        final Portlet portlet = portletInstanceManager.getPortlet( pageCommand.getIndex() );
        if( portlet == null ) {
            LOGGER.warning( "no portlet with index:" + pageCommand.getIndex() );
            return new ModelAndView( new BaseJsonView(), "result", "failed" );
        }

        final Localizator localizator = getLocalizator( request );

        //Not groupable portlet
        final Object portletParams = portlet.getParams();
        // A null params value also fails instanceof, so a portlet without params takes this
        // plain-title branch.
        if( !( portletParams instanceof Groupable ) ) {
            final ModelAndView modelAndView = new ModelAndView( new BaseJsonView(), "result", "ok" );
            modelAndView.addObject( "title", localizator.getString( portlet.getName() ) );
            return modelAndView;
        }

        //Groupable portlet; the group may be missing
        final Group group = getGroup( ( (Groupable)portletParams ).getGroupId() );
        final ModelAndView modelAndView = new ModelAndView( new BaseJsonView(), "result", "ok" );
        // With a group, the format pattern gets the localized portlet name as argument 0 and the
        // group display name as argument 1. Without one, the title is the information-unavailable
        // text and the result is still ok.
        modelAndView.addObject( "title", group != null
                ? MessageFormat.format( localizator.getString( I18NKeys.CORE_DS_FORMAT_GROUPABLE_PORTLET_TITLE ),
                                        localizator.getString( portlet.getName() ), getLocalGroupName( group, localizator ) )
                : localizator.getString( I18NKeys.CORE_DS_INFORMATION_UNAVAILABLE ) );
        return modelAndView;
    }
}
