/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.Advertiser (jSLP is on no registry): an SLP v2 service agent without
 * directory agents. It keeps the registered URLs in memory and answers each SrvRqst on its UDP port whose type and
 * scope (DEFAULT) match some of them and whose responder list does not name this host; attributes are not kept.
 * Several agents, in this process or others, may listen on one port: each gets the multicast and broadcast requests.
 */
package ch.ethz.iks.slp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Dictionary;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Advertiser {

    private static final Logger logger = Logger.getLogger(Advertiser.class.getName());

    private final Map<String, ServiceURL> services = new LinkedHashMap<String, ServiceURL>();
    private final MulticastSocket socket;

    /** Listens on the given UDP port of all addresses. */
    public Advertiser(int port) throws ServiceLocationException {
        try {
            socket = new MulticastSocket(new InetSocketAddress(port));
            InetAddress group = ServiceLocationManager.multicastAddress();
            if (group.isMulticastAddress()) {
                socket.joinGroup(group);
            }
        } catch (IOException e) {
            throw new ServiceLocationException("Cannot listen for SLP requests on port " + port, e);
        }
        Thread thread = new Thread(this::answer, "SLP service agent on port " + port);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The attributes are dropped in this stub, unlike jSLP, which registers them with the URL.
     */
    public void register(ServiceURL url, Dictionary<?, ?> attributes) throws ServiceLocationException {
        synchronized (services) {
            services.put(url.toString(), url);
        }
    }

    public void deregister(ServiceURL url) throws ServiceLocationException {
        synchronized (services) {
            services.remove(url.toString());
        }
    }

    /** Stops answering. */
    public void close() {
        socket.close();
    }

    private void answer() {
        byte[] buffer = new byte[65535];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                SlpMessage request = SlpMessage.decode(buffer, packet.getLength());
                if (request.function != SlpMessage.SRV_RQST || !inDefaultScope(request.scopes)
                        || answeredBefore(request.responders)) {
                    continue;
                }
                ServiceType type = new ServiceType(request.serviceType);
                SlpMessage reply = new SlpMessage(SlpMessage.SRV_RPLY, request.xid, request.language);
                synchronized (services) {
                    for (ServiceURL url : services.values()) {
                        if (type.matches(url.getServiceType())) {
                            reply.urls.add(url);
                        }
                    }
                }
                if (!reply.urls.isEmpty()) {
                    byte[] data = reply.encode();
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    logger.log(Level.FINE, "SLP request not answered", e);
                }
            }
        }
    }

    private static boolean inDefaultScope(String scopes) {
        return scopes.isEmpty() || ("," + scopes.toUpperCase(Locale.ENGLISH) + ",").contains(",DEFAULT,");
    }

    /** Whether the responder list of a request names an address of this host. */
    private static boolean answeredBefore(String responders) throws IOException {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (("," + responders + ",").contains("," + address.getHostAddress() + ",")) {
                    return true;
                }
            }
        }
        return false;
    }
}
