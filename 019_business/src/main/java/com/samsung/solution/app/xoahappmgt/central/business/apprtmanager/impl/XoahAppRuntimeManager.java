/*
 * Carries out plug-in install, uninstall, start and stop requests by handing each one to its own
 * injected IAppRuntimeManager, then writes the outcome to the event log. Each public method calls
 * startManagementTask and passes the returned ProcessedApplication to sendEvent. Any
 * AppRuntimeManagerException is wrapped in XoahAppRuntimeManagerException. Success is judged by
 * looking up the result's id in the job registry and comparing the stored job result with
 * AppJob.EJobResult.Success. Install, start and stop then call releaseAuthentication when that
 * check passes; uninstall returns without doing so.
 */
package com.samsung.solution.app.xoahappmgt.central.business.apprtmanager.impl;

import com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager.IXoahAppRuntimeManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager.XoahAppRuntimeManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.IJobRegistry;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.JobData;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks.AppRuntimeManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks.IAppRuntimeManager;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ProcessedApplication;

import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.job.AppJob;
import net.xoaframework.ext.log.EventTypeEnum;
import net.xoaframework.ext.log.IEventLogEntry;
import net.xoaframework.ext.log.IEventLogService;
import net.xoaframework.ext.log.LogException;
import net.xoaframework.solutionplatform.aa.IAaManagerSpiService;
import net.xoaframework.solutionplatform.aa.SecurityUtils;

import org.apache.commons.lang.WordUtils;

public class XoahAppRuntimeManager implements IXoahAppRuntimeManager {
	/**
	 * Lower-case operation verbs passed to sendEvent. They read mid-sentence in the description
	 * and are capitalized by WordUtils for the event title.
	 */
	final static private String OP_INSTALL = "install";
	final static private String OP_UNINSTALL = "uninstall";
	final static private String OP_START = "start";
	final static private String OP_STOP = "stop";
	
	/**
	 * Fragments that sendEvent joins into messages. For example, command start and app name Scan
	 * give the description "Succeed to start Scan plug-in."
	 */
	final static private String EV_MSG_PLUGIN = " plug-in.";
	final static private String EV_MSG_SUCCEED_TO = "Succeed to ";
	final static private String EV_MSG_FAILED_TO = "Failed to ";
	final static private String EV_MSG_SPACE = " ";
	final static private String EV_MSG_DOT = ".";
	final static private String EV_MSG_ERR_REASON_IS = " Error reason is ";
	final static private String EV_MSG_ERR_REASON_UNKNOWN = "unknown";

	/**
	 * Source and category get the same text on every entry this class logs.
	 */
	final static private String EVENT_SOURCE = "Plug-in Management";
	final static private String EVENT_CATEGORY = "Plug-in Management";
	
	/**
	 * One runtime manager per operation; each public method calls exactly one of them.
	 */
	private IAppRuntimeManager installManager;
	private IAppRuntimeManager uninstallManager;
	private IAppRuntimeManager startManager;
	private IAppRuntimeManager stopManager;
	
	private IEventLogService eventLogService;
	
	/**
	 * Keyed by the ProcessedApplication id; both isSucceed and getFailureReason read from it.
	 */
	private IJobRegistry jobRegistry;
	
	private IAaManagerSpiService aaManagerSpiService;
	
	public XoahAppRuntimeManager(IAppRuntimeManager installManager,
			IAppRuntimeManager uninstallManager,
			IAppRuntimeManager startManager,
			IAppRuntimeManager stopManager,
			IEventLogService eventLogService,
			IJobRegistry jobRegistry,
			IAaManagerSpiService aaManagerSpiService) {
		super();
		this.installManager = installManager;
		this.uninstallManager = uninstallManager;
		this.startManager = startManager;
		this.stopManager = stopManager;
		this.eventLogService = eventLogService;
		this.jobRegistry = jobRegistry;
		this.aaManagerSpiService = aaManagerSpiService;
	}

	public ProcessedApplication uninstallPlugin(
			ApplicationIdentificator applicationIdentificator)
			throws XoahAppRuntimeManagerException {
		ProcessedApplication result = null;
		try {
			// The event is logged only after the task call returns. If startManagementTask throws,
			// nothing is logged and the exception is rewrapped.
			result = uninstallManager.startManagementTask(applicationIdentificator);
			
			sendEvent(result, OP_UNINSTALL);
		} catch (AppRuntimeManagerException e) {
			throw new XoahAppRuntimeManagerException(e);
		}
		
		return result;
	}

	public ProcessedApplication startPlugin(ApplicationIdentificator applicationIdentificator) throws XoahAppRuntimeManagerException {
		ProcessedApplication result = null;
		
		try {
			result = startManager.startManagementTask(applicationIdentificator);
			
			sendEvent(result, OP_START);
		} catch (AppRuntimeManagerException e) {
			throw new XoahAppRuntimeManagerException(e);
		}
		
		// The release happens only on success. A failed start still returns the result rather than
		// throwing, so callers must inspect it.
		if(isSucceed(result.getId()) == true){
			aaManagerSpiService.releaseAuthentication();
		}
		
		return result;
	}

	public ProcessedApplication stopPlugin(
			ApplicationIdentificator applicationIdentificator)
			throws XoahAppRuntimeManagerException {
		ProcessedApplication result = null;
		
		try {
			result = stopManager.startManagementTask(applicationIdentificator);
			
			sendEvent(result, OP_STOP);
		} catch (AppRuntimeManagerException e) {
			throw new XoahAppRuntimeManagerException(e);
		}
		
		if(isSucceed(result.getId()) == true){
			aaManagerSpiService.releaseAuthentication();
		}
		
		return result;
	}

	public ProcessedApplication installPlugin(
			ApplicationIdentificator applicationIdentificator)
			throws XoahAppRuntimeManagerException {
		ProcessedApplication result = null;
		
		try {
			result = installManager.startManagementTask(applicationIdentificator);
			
			sendEvent(result, OP_INSTALL);
		} catch (AppRuntimeManagerException e) {
			throw new XoahAppRuntimeManagerException(e);
		}
		
		if(isSucceed(result.getId()) == true){
			aaManagerSpiService.releaseAuthentication();
		}
		
		return result;
	}
	
	/**
	 * send an event to event log service
	 * @param opResult
	 * @param command
	 */
	private void sendEvent(ProcessedApplication opResult, String command) {
		// Builds a title and a description from the operation and the app name, then adds them as
		// one entry to the Application system log.
		String event = "";
		String description = "";
		boolean isSucceed = isSucceed(opResult.getId());
		// The name comes from the application's metadata under EAppKey.NAME and appears in both
		// title and description.
		String appName = opResult.getApplication().getMetaInfo(EAppKey.NAME);
		
		// For install and app Scan, the title is "Install Scan plug-in." whatever the outcome;
		// only the event type and the description differ.
		event += WordUtils.capitalize(command) + EV_MSG_SPACE + appName + EV_MSG_PLUGIN;
		EventTypeEnum eventType = isSucceed ? EventTypeEnum.Information : EventTypeEnum.Error;
		
		if(isSucceed){
    		description += EV_MSG_SUCCEED_TO+ command + EV_MSG_SPACE + appName + EV_MSG_PLUGIN;	
    	}else{
    		description += EV_MSG_FAILED_TO+ command + EV_MSG_SPACE + appName + EV_MSG_PLUGIN;	
    		// The reason is the raw job result string from the registry, or "unknown" when no job
    		// data exists. For example: "Failed to stop Scan plug-in. Error reason is unknown."
    		description += EV_MSG_ERR_REASON_IS + getFailureReason(opResult.getId()) + EV_MSG_DOT;
    	}
	
		// The current user's id from SecurityUtils is attached to the entry.
		String userId = SecurityUtils.getUserId();
		IEventLogEntry eventLogEntry = eventLogService.instance(
				event, 
				EVENT_SOURCE, 
				eventType, 
				description, 
				EVENT_CATEGORY, 
				userId);
		
		try {
			// A LogException is printed and swallowed, so a logging failure never turns a finished
			// plug-in operation into an error.
			eventLogService.addEvent(IEventLogService.SystemEventLogIds.Application.toString(), eventLogEntry);
		} catch (LogException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the registry has no job data for the id. A missing record therefore
	 * counts as a failure and suppresses the authentication release.
	 */
	private boolean isSucceed(Long id) {
		boolean result = false;
		
		JobData jobData = jobRegistry.get(id);
		
		if(null != jobData){
			result = jobData.getJobResult().equals(AppJob.EJobResult.Success.toString());
		}
		
		return result;
	}

	/**
	 * Called only on the failure path of sendEvent. It returns the stored job result text as the
	 * reason, falling back to "unknown".
	 */
	private String getFailureReason(Long id) {
		String result = "";
		
		JobData jobData = jobRegistry.get(id);
				
		if(null != jobData){
			result = jobData.getJobResult();
		}else{
			result = EV_MSG_ERR_REASON_UNKNOWN;
		}
		
		return result;
	}
}
