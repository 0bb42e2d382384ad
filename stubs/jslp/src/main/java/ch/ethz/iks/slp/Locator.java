/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.Locator (jSLP is on no registry): an SLP v2 user agent without directory
 * agents. A lookup sends a SrvRqst to the SLP port (net.slp.port) of an address and collects the URLs of the
 * SrvRply answers, repeating the request with the responders so far listed until a round brings no new responder
 * (multicast convergence, RFC 2608 section 6.3).
 */
package ch.ethz.iks.slp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Locator {

    /** How long each round waits for answers, in ms. */
    private static final int[] ROUNDS = {500, 750, 1000, 1500, 3000};
    private static final Random XIDS = new Random();

    private final Locale locale;

    Locator(Locale locale) {
        this.locale = locale;
    }

    public ServiceLocationEnumeration findServices(ServiceType type, List<?> scopes, String searchFilter)
            throws ServiceLocationException {
        return findServices(type, scopes, searchFilter, 255, null);
    }

    /**
     * @param radius  time-to-live of a multicast request
     * @param address where the request goes: a multicast, broadcast or host address; null for net.slp.multicastAddress
     */
    public ServiceLocationEnumeration findServices(ServiceType type, List<?> scopes, String searchFilter, int radius,
            String address) throws ServiceLocationException {
        Map<String, ServiceURL> found = new LinkedHashMap<String, ServiceURL>();
        Set<String> responders = new LinkedHashSet<String>();
        try (MulticastSocket socket = new MulticastSocket()) {
            InetAddress target = address == null ? ServiceLocationManager.multicastAddress() : InetAddress.getByName(address);
            socket.setBroadcast(true);
            socket.setTimeToLive(radius);
            SlpMessage request = new SlpMessage(SlpMessage.SRV_RQST, XIDS.nextInt(0x10000),
                    locale.getLanguage().isEmpty() ? "en" : locale.getLanguage());
            request.flags = target.isMulticastAddress() ? SlpMessage.REQUEST_MCAST : 0;
            request.serviceType = type.toString();
            request.scopes = scopes == null || scopes.isEmpty() ? "DEFAULT" : join(scopes);
            byte[] buffer = new byte[65535];
            for (int round = 0; round < ROUNDS.length; round++) {
                request.responders = join(responders);
                byte[] data = request.encode();
                socket.send(new DatagramPacket(data, data.length, target, ServiceLocationManager.port()));
                boolean answered = false;
                long end = System.currentTimeMillis() + ROUNDS[round];
                for (long left = ROUNDS[round]; left > 0; left = end - System.currentTimeMillis()) {
                    socket.setSoTimeout((int) left);
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    SlpMessage reply;
                    try {
                        socket.receive(packet);
                        reply = SlpMessage.decode(buffer, packet.getLength());
                    } catch (SocketTimeoutException e) {
                        break;
                    } catch (IOException e) {
                        continue;
                    }
                    if (reply.function == SlpMessage.SRV_RPLY && reply.xid == request.xid && reply.error == 0) {
                        answered |= responders.add(packet.getAddress().getHostAddress());
                        for (ServiceURL url : reply.urls) {
                            found.put(url.toString(), url);
                        }
                    }
                }
                if (!answered && round > 0) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new ServiceLocationException("SLP request for " + type + " failed", e);
        }
        return new ServiceLocationEnumeration(found.values());
    }

    private static String join(Collection<?> items) {
        StringBuilder list = new StringBuilder();
        for (Object item : items) {
            list.append(list.length() == 0 ? "" : ",").append(item);
        }
        return list.toString();
    }
}
