/*
 * Callbacks a NetworkDiscovery makes from its worker thread: found devices, reported failures, and
 * runs that end on their own.
 */
package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sopapi.device.DeviceLocator;

public interface NetworkDiscoveryListener {

    public void deviceFound(NetworkDiscovery networkDiscovery, DeviceLocator deviceLocator);

    public void deviceFoundException(NetworkDiscovery networkDiscovery, String message, Throwable ex);
    
    public void discoveryCompleted(NetworkDiscovery networkDiscovery);

}
