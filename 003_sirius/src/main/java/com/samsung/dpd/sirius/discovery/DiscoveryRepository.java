/*
 * Persistence contract for discovery records: saves device-to-task and device-to-passive links,
 * and loads or saves a passive discovery keyed by its type.
 */
package com.samsung.dpd.sirius.discovery;

public interface DiscoveryRepository {

	void saveDeviceDiscovery(DeviceDiscovery deviceDiscovery);

	void saveDevicePassive(DevicePassive devicePassive);

	PassiveDiscovery getPassiveDiscovery(PassiveDiscovery.Type discoveryType);

	void savePassiveDiscovery(PassiveDiscovery passiveDiscovery);

}
