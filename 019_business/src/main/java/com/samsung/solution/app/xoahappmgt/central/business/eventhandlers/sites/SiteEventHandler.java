/*
 * Logs one line for each site add, delete or update topic and ignores every other topic; no event
 * data goes into the message.
 */
package com.samsung.solution.app.xoahappmgt.central.business.eventhandlers.sites;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Event handler of site events
 * 
 */
public class SiteEventHandler implements EventHandler {

	private static final Logger logger = Logger.getLogger(SiteEventHandler.class);
	
	public void handleEvent(Event event) {
		String topic = event.getTopic();
		// Topics are compared exactly as strings, and the event's properties are never read.
		if(topic.equals("net/xoaframework/xoacommunication/xoasite/ADDED")) {
			logger.info("Site Manager addeed");
		} else if(topic.equals("net/xoaframework/xoacommunication/xoasite/DELETED")) {
			logger.info("Site Manager removed");
		} else if(topic.equals("net/xoaframework/xoacommunication/xoasite/UPDATED")) {
			logger.info("Site Manager updated");
		}
	}

}
