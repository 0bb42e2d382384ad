package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.discovery.PassiveDiscovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PassiveNetworkDiscovery {

    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    private static final long RETENTION_PERIOD = 6 * 60 * 60 * 1000;

    private InetAddress address;
    private int port;
    /**
     * Socket receive timeout in milliseconds; it sets how soon the loop notices a stop, so stop
     * can block for about this long.
     */
    private int timeout = 5000;
    private volatile boolean stopped;
    private PassiveNetworkDiscoveryListener listener;
    private Thread discoveryThread;
    private PassiveDiscovery.Type discoveryType;

    /**
     * Maps each sender address to the time it was first reported; the receive thread writes it and
     * performCleaning prunes it, so the map is synchronized.
     */
    private final Map<InetAddress, Date> ips = Collections.synchronizedMap(new HashMap<InetAddress, Date>());


    public void setListener(PassiveNetworkDiscoveryListener listener) {
        this.listener = listener;
    }

    /**
     * The name is resolved immediately, and an unknown host is rethrown unchecked as a
     * RuntimeException.
     */
    public void setAddress(String address) {
        try {
            this.address = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * If a thread already exists, only the flag is reset; port, address and timeout are read when
     * the new thread opens its socket, so changes take effect on the next start after stop.
     */
    public synchronized void start() {
        stopped = false;
        if (discoveryThread == null) {
            discoveryThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MulticastSocket s = null;
                    try {
                        s = new MulticastSocket(port);

                        s.setSoTimeout(timeout);
                        s.joinGroup(address);

                        // Receive buffer of 1400 bytes
                        byte[] buffer = new byte[1400];
                        DatagramPacket p = new DatagramPacket(buffer,  buffer.length);
                        while (!isStopped()) {
                            try {
                                s.receive(p);
                            } catch (SocketTimeoutException e) {
                                // Just to keep running.
                                continue;
                            }
                            final InetAddress address = p.getAddress();
                            if(!ips.containsKey(address)) {
                                ips.put(address, new Date());
                                deviceFound("snmp://" + address.getHostAddress());
                            }
                        }
                    } catch (IOException e) {
                        Logger.getAnonymousLogger().log(Level.SEVERE, "Exception during passive discovery.", e.toString());
                        return;
                    } finally {
                        if (s != null) {
                            s.close();
                        }
                    }
                }
            });
            discoveryThread.start();
        }
    }

    public synchronized void stop() {
        if (discoveryThread != null) {
            try {
                stopped = true;
                // Blocks until the receive loop sees the flag, which can take up to one receive
                // timeout.
                discoveryThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            discoveryThread = null;
        }
    }

    /**
     * Calls the listener directly, so setListener must be called before any packet arrives.
     */
    protected void deviceFound(String address) {
        listener.deviceFound(this, address);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    boolean isStopped() {
        return stopped;
    }

    public PassiveDiscovery.Type getDiscoveryType() {
        return discoveryType;
    }

    public void setDiscoveryType(PassiveDiscovery.Type discoveryType) {
        this.discoveryType = discoveryType;
    }

    public void performCleaning() {
        Date now = new Date();
        // Iterating a synchronized map requires holding its lock; holding it also keeps the
        // receive thread from adding entries during the pass.
        synchronized (ips) {
            for(Iterator<Map.Entry<InetAddress, Date>> it = ips.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<InetAddress, Date> e = it.next();
                if(now.getTime() - e.getValue().getTime() >= RETENTION_PERIOD)
                    it.remove();
            }
        }
    }
}
