/*
 * Logs managed domain add, delete and update events, taking the domain from the event's
 * EventResourceKey property; the two managers passed in are only checked for null.
 */
package com.samsung.solution.app.xoahappmgt.central.business.eventhandlers.domains;

import com.samsung.solution.app.xoahappmgt.central.business.domains.IManagedDomainInfoManager;
import com.samsung.solution.app.xoahappmgt.central.business.sites.ISiteInfoManager;

import net.xoaframework.manageddomain.IManagedDomain;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Event handler of Domain events
 * 
 */
public class DomainEventHandler implements EventHandler {

	private static final Logger logger = Logger.getLogger(DomainEventHandler.class);
	
	public DomainEventHandler(IManagedDomainInfoManager managedDomainInfoManager, ISiteInfoManager siteInfoManager) {
		// Validate.notNull throws IllegalArgumentException, so construction fails if either
		// manager is null.
		Validate.notNull(managedDomainInfoManager);
		Validate.notNull(siteInfoManager);
	}
	
	public void handleEvent(Event event) {
		String topic = event.getTopic();
		// The cast throws ClassCastException if the property holds a value of another type.
		IManagedDomain managedDomain = (IManagedDomain) event.getProperty("EventResourceKey");
		// Events without the domain property, and topics other than the three below, produce no
		// log line.
		if(null != managedDomain) {
			Long mdResourceId = managedDomain.getResourceId();
			if(topic.equals("net/xoaframework/manageddomain/ADDED")) {
				logger.info("Managed domain addeed: " + mdResourceId);
			} else if(topic.equals("net/xoaframework/manageddomain/DELETED")) {
				logger.info("Managed domain removed: " + mdResourceId);
			} else if(topic.equals("net/xoaframework/manageddomain/UPDATED")) {
				logger.info("Managed domain updated: " + mdResourceId);
			}
		}
	}

}
