/*
 * Advertises this server over SLP under a service:syncthru URL.
 */
package com.samsung.dpd.sirius.syncthrudiscovery;

import ch.ethz.iks.slp.Advertiser;
import ch.ethz.iks.slp.ServiceLocationException;
import ch.ethz.iks.slp.ServiceLocationManager;
import ch.ethz.iks.slp.ServiceURL;

import java.util.Hashtable;
import java.util.Locale;

public class SyncThruAgent {
    private ServiceURL service;

    /**
     * Synchronized because it replaces the shared service field; any earlier registration is
     * withdrawn first.
     */
    public synchronized void start(String scheme, String host, int port) {
        try {
            Advertiser advertiser = ServiceLocationManager.getAdvertiser(new Locale("en"));
            if (service != null) {
                advertiser.deregister(service);
                service = null;
            }

            String url = "service:syncthru:" + scheme + host + ":" + Integer.toString(port);
            service = new ServiceURL(url, -1);
            Hashtable attributes = new Hashtable();
            attributes.put("persistent", Boolean.TRUE);
            advertiser.register(service, attributes);

        } catch (ServiceLocationException e) {
            throw new RuntimeException(e);
        }
    }
}
