/*
 * Runs one container operation, fixed at construction, for an application and blocks until its
 * jobs end. startManagementTask either streams the PAR from IParRequestor into the container or
 * finds the installed application through IApplicationMatcher. It then registers the returned jobs
 * in IJobRegistry and waits on them with JobCompletionTracker. It returns the first registry id
 * together with the first job's application, and failures reach the caller as
 * AppRuntimeManagerException with a message code.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks.impl;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.IJobRegistry;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks.AppRuntimeManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks.IAppRuntimeManager;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.utils.IApplicationMatcher;
import com.samsung.solution.app.xoahappmgt.common.localapi.ipcjob.JobCompletionTracker;
import com.samsung.solution.app.xoahappmgt.common.localapi.parmanager.IParRequestor;
import com.samsung.solution.app.xoahappmgt.common.localapi.parmanager.ParRequestorException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ProcessedApplication;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.application.Application;
import net.xoaframework.app.job.AppJob;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

/**
 * Installs (the application's PAR from the central repository), starts, stops or uninstalls an application in the
 * app container, registers the job and waits until it is done.
 */
public class AppRuntimeManager implements IAppRuntimeManager {

    private static final List<String> OPERATIONS = Arrays.asList("install", "uninstall", "start", "stop");

    private final String operation;
    private final XOAAppContainer xoaAppContainer;
    private final IParRequestor parRequestor;
    private final IApplicationMatcher applicationMatcher;
    private final IJobRegistry jobRegistry;
    private final JobCompletionTracker jobCompletionTracker;
    private final IMessageCodeManagerService messageCodeManagerService;

    public AppRuntimeManager(String operation, XOAAppContainer xoaAppContainer, IParRequestor parRequestor,
            IApplicationMatcher applicationMatcher, IJobRegistry jobRegistry, JobCompletionTracker jobCompletionTracker,
            IMessageCodeManagerService messageCodeManagerService) {
        // Rejecting other strings here lets startManagementTask treat every operation that is not
        // install, start or stop as uninstall.
        if (!OPERATIONS.contains(operation)) {
            throw new IllegalArgumentException("Operation " + operation + " is not one of " + OPERATIONS);
        }
        this.operation = operation;
        this.xoaAppContainer = xoaAppContainer;
        this.parRequestor = parRequestor;
        this.applicationMatcher = applicationMatcher;
        this.jobRegistry = jobRegistry;
        this.jobCompletionTracker = jobCompletionTracker;
        this.messageCodeManagerService = messageCodeManagerService;
    }

    @Override
    public ProcessedApplication startManagementTask(ApplicationIdentificator aid) throws AppRuntimeManagerException {
        List<AppJob> jobs;
        try {
            if ("install".equals(operation)) {
                InputStream par = parRequestor.getParInputStream(aid);
                // A null stream means no PAR was found for aid, and this is raised as an error
                // with a message code instead of being passed to the container.
                if (par == null) {
                    throw error("xoahappmgt.par.requestor.file.not.found", null);
                }
                try {
                    jobs = xoaAppContainer.installAppPackage(xoaAppContainer.loadAppPackage(par));
                } finally {
                    // The stream is closed after both loading and installing, whether they succeed
                    // or throw; closeQuietly drops any IOException from close.
                    IOUtils.closeQuietly(par);
                }
            } else {
                Application application = find(aid);
                jobs = Collections.singletonList("start".equals(operation) ? xoaAppContainer.startApplication(application)
                        : "stop".equals(operation) ? xoaAppContainer.stopApplication(application)
                        : xoaAppContainer.uninstallApplication(application));
            }
        } catch (ParRequestorException e) {
            // The new exception takes over the requestor's message and message code and keeps the
            // requestor's exception as its cause.
            throw new AppRuntimeManagerException(e);
        } catch (XOAAppException e) {
            throw error("xoahappmgt.par.starter.application.start.error", e);
        }
        Map<Long, AppJob> registered = jobRegistry.add(jobs);
        // If the thread is interrupted, waitForComplete returns early with the interrupt flag set,
        // so the jobs may still be running when this method returns.
        jobCompletionTracker.waitForComplete(registered);
        // add keeps input order in a LinkedHashMap, so the first key is the id of jobs.get(0).
        // Both calls need at least one job, since next() and get(0) throw on an empty list.
        return new ProcessedApplication(registered.keySet().iterator().next(), jobs.get(0).getApplication());
    }

    private Application find(ApplicationIdentificator aid) throws AppRuntimeManagerException {
        // The first application the matcher accepts is used. With ApplicationMatcher that needs
        // the same unique id and version, so a request naming another version ends in the
        // not-installed error.
        for (Application application : xoaAppContainer.getAllApplications()) {
            if (applicationMatcher.doesMatch(application, aid)) {
                return application;
            }
        }
        throw error("xoahappmgt.app.not.installed.error", null);
    }

    private AppRuntimeManagerException error(String messageId, Exception cause) {
        IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, messageId);
        // Every failure built here has type Error and severity High, and its text is the code's
        // message format applied with no arguments.
        return new AppRuntimeManagerException(messageCode.getMessageFormat().format(null), messageCode, cause);
    }
}
