/*
 * Callback through which passive discovery reports each new device address.
 */
package com.samsung.dpd.sirius.discovery.network;

public interface PassiveNetworkDiscoveryListener {
    void deviceFound(PassiveNetworkDiscovery passiveNetworkDiscovery, String address);
}
