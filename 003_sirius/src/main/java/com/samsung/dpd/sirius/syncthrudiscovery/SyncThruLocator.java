/*
 * Looks up service:syncthru services via SLP and returns one SyncThruInfo per found URL, or an
 * empty list when none answer. SLP failures surface as a RuntimeException.
 */
package com.samsung.dpd.sirius.syncthrudiscovery;

import ch.ethz.iks.slp.Locator;
import ch.ethz.iks.slp.ServiceLocationEnumeration;
import ch.ethz.iks.slp.ServiceLocationException;
import ch.ethz.iks.slp.ServiceLocationManager;
import ch.ethz.iks.slp.ServiceType;
import ch.ethz.iks.slp.ServiceURL;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SyncThruLocator {
    public List<SyncThruInfo> findSyncThrus() {
        List<SyncThruInfo> result = new ArrayList<SyncThruInfo>();
        try {
            Locator locator = ServiceLocationManager.getLocator(Locale.getDefault());
            ServiceType serviceType = new ServiceType("service:syncthru");
            ServiceLocationEnumeration urls = locator.findServices(serviceType, null, null);
            while (urls.hasMoreElements()) {
                ServiceURL serviceURL = (ServiceURL) urls.nextElement();
                SyncThruInfo info = new SyncThruInfo();
                info.setUrl(serviceURL.getServiceType().getConcreteTypeName() + "://"
                        + serviceURL.getHost() +  ":"
                        + Integer.toString(serviceURL.getPort()));
                result.add(info);
            }
        } catch (ServiceLocationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
