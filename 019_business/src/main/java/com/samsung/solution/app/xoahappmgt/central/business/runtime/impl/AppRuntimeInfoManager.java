/*
 * Answers running-application queries by fetching every application from the XOAAppContainer on
 * each call and handing the list to SMApplicationListCreator, which does all the conversion.
 * Nothing is cached: the object holds only its two collaborators, and both must be non-null at
 * construction. When the container returns null, each method returns a new empty ArrayList instead
 * of calling the creator.
 */
package com.samsung.solution.app.xoahappmgt.central.business.runtime.impl;

import com.samsung.solution.app.xoahappmgt.central.business.repliers.SMApplicationListCreator;
import com.samsung.solution.app.xoahappmgt.central.business.runtime.AppRuntimeInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.business.runtime.IAppRuntimeInfoManger;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.app.application.Application;

import org.apache.commons.lang.Validate;

public class AppRuntimeInfoManager implements IAppRuntimeInfoManger {

    // //////////////////////////////////////////////////////////////////////////
    // Variables
    // //////////////////////////////////////////////////////////////////////////

    private XOAAppContainer           xoaAppContainer;

    private SMApplicationListCreator smApplicationListCreator;

    // //////////////////////////////////////////////////////////////////////////
    // Construction
    // //////////////////////////////////////////////////////////////////////////

    public AppRuntimeInfoManager(final XOAAppContainer xoaAppContainer,
                    final SMApplicationListCreator smApplicationListCreator) {
        // Validate.notNull throws IllegalArgumentException, so a missing collaborator fails at
        // construction rather than at the first query.
        Validate.notNull(xoaAppContainer);
        Validate.notNull(smApplicationListCreator);
        this.xoaAppContainer = xoaAppContainer;
        this.smApplicationListCreator = smApplicationListCreator;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Methods and logic
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public List<ApplicationIdentificator> getRunningSiteApplicationsList()
                    throws AppRuntimeInfoManagerException {

        // Preset to an empty list so that a null container result gives an empty list rather than
        // null.
        List<ApplicationIdentificator> result = new ArrayList<ApplicationIdentificator>();

        List<Application> applications = xoaAppContainer.getAllApplications();
        if (null != applications) {
            // The creator's list replaces the empty default and is returned as is.
            result = smApplicationListCreator.createSMApplicationList(applications);
        }
        return result;
    }

    @Override
    public List<Map<String, String>> getRunningSiteMappedApplicationList()
                    throws AppRuntimeInfoManagerException {

        List<Map<String, String>> result = new ArrayList<Map<String, String>>();

        List<Application> applications = xoaAppContainer.getAllApplications();
        if (null != applications) {
            // Same flow as getRunningSiteApplicationsList, but using the creator's map-building
            // method instead.
            result = smApplicationListCreator.createSMMappedApplicationList(applications);
        }
        return result;
    }
}
