/*
 * Declares how callers start and stop each passive discovery type, read its status and trigger
 * cleanup.
 */
package com.samsung.dpd.sirius.discovery;

public interface PassiveDiscoveryManager {

	void startDiscovery(PassiveDiscovery.Type type);
	
	void stopDiscovery(PassiveDiscovery.Type type);
	
	PassiveDiscovery.Status getStatus(PassiveDiscovery.Type discoveryType);
	
	void performCleaning();
}
