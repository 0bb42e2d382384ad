/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.ServiceLocationManager (jSLP is on no registry): hands out the user agent
 * (Locator) and the service agent (Advertiser) of this process. System properties:
 *   net.slp.port              UDP port of SLP (default 427)
 *   net.slp.multicastAddress  where requests go when the caller names no address, and the group that the
 *                             service agent joins when it is a multicast address (default 239.255.255.253);
 *                             a broadcast address such as 127.255.255.255 keeps SLP on this machine
 */
package ch.ethz.iks.slp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public final class ServiceLocationManager {

    private static Advertiser advertiser;

    private ServiceLocationManager() {
    }

    public static Locator getLocator(Locale locale) {
        return new Locator(locale);
    }

    public static synchronized Advertiser getAdvertiser(Locale locale) throws ServiceLocationException {
        if (advertiser == null) {
            advertiser = new Advertiser(port());
        }
        return advertiser;
    }

    static int port() {
        return Integer.getInteger("net.slp.port", 427);
    }

    static InetAddress multicastAddress() throws UnknownHostException {
        return InetAddress.getByName(System.getProperty("net.slp.multicastAddress", "239.255.255.253"));
    }
}
