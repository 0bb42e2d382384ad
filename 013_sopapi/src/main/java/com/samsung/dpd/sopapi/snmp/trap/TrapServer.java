package com.samsung.dpd.sopapi.snmp.trap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Receives SNMP traps on a UDP port and forwards them to the registered
 * listeners.
 */
public class TrapServer {
    
    // Logging utility
    private static final Logger log = Logger.getLogger(
            TrapServer.class.getName());
    private static Map<Integer, TrapServer> servers = null;
    // Interval of the transport watchdog in milliseconds
    public static final int WATCHDOG_PERIOD = 6000;
    private final List<TrapListener> listeners =
            new CopyOnWriteArrayList<TrapListener>();
    // SNMP session
    private final Snmp snmp = new Snmp();
    private DefaultUdpTransportMapping udpTransportMapping = null;
    
    //----------------------------------------------------------------------
    
    /**
     * Constructor
     *
     * @param port port number that Trap will listen to
     */
    public TrapServer(int port) {
        
        try {
            // getMessageDispatcher() can be a handy place for filling out
            // more than one option at
            // the same time
            MessageDispatcher dispatcher = snmp.getMessageDispatcher();
            dispatcher.addCommandResponder(snmp);
            dispatcher.addMessageProcessingModel(new MPv2c());
            dispatcher.addMessageProcessingModel(new MPv1());
            // Allow to receive V3 if any
            dispatcher.addMessageProcessingModel(new MPv3());
            // Get the different V3 Security Protocols enabled by default.
            // Required to support encrypted V3 traps
            SecurityProtocols.getInstance().addDefaultProtocols();
            
            CommandResponder aTrapListener = new CommandResponder() {
                
                public synchronized void processPdu(
                        CommandResponderEvent e) {
                    for (Iterator i = listeners.iterator(); i.hasNext();) {
                        TrapListener listener = (TrapListener) i.next();
                        listener.trap(e.getPeerAddress(), e.getPDU());
                    }
                }
            };
            snmp.addCommandResponder(aTrapListener);
            
            new Timer("Trap watchdog", true).
                    schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // Trigger if the transport has stopped
                                ensureTransport(port);
                            } catch (IOException e) {
                                log.warning(
                                        "Error ensuring transport.");
                            }
                        }
                    }, TrapServer.WATCHDOG_PERIOD, 
                            TrapServer.WATCHDOG_PERIOD);
            
            // Set up trap listener
            // Open up the requested 
            // SnmpListener to be able to receive
            // the TRAPs
            ensureTransport(port);
        } catch (IOException e) {
            log.warning("Trap port is in use. The watchdog tries it again.");
        }
    }
    
    //----------------------------------------------------------------------
    
    /**
     * @param port int
     * @throws java.io.IOException IOException
     */
    private void ensureTransport(int port) throws IOException {
        // Open up the requested SnmpListener to be able to receive
        // the TRAPs
        synchronized (snmp) {
            if (udpTransportMapping == null
                    || !udpTransportMapping.isListening()) {
                if (udpTransportMapping != null) {
                    log.severe("Listener has died so "
                            + "have to refresh listener");
                    snmp.removeTransportMapping(udpTransportMapping);
                }
                Address listenAddress =
                        GenericAddress.parse("udp:0.0.0.0/" + port);
                udpTransportMapping =
                        new DefaultUdpTransportMapping(
                        (UdpAddress) listenAddress);
                
                snmp.addTransportMapping(udpTransportMapping);
                snmp.listen();
            }
        }
    }
    
    //----------------------------------------------------------------------
    
    /**
     * Takes the 'listener' as a parameter and adds it into the listeners list.
     *
     * @param listener TrapListener
     * @param port int port number that Trap will listen to
     */
    public static synchronized void addListener(TrapListener listener,
            int port) {
        
        if (servers == null) {
            servers = new HashMap<Integer, TrapServer>();
        }
        TrapServer server = servers.get(port);
        if (server == null) {
            server = new TrapServer(port);
            servers.put(port, server);
        }
        
        if (!server.listeners.contains(listener)) {
            server.listeners.add(listener);
        }
        
    }
    
    /**
     * Takes the 'listener' as a parameter and adds it into the listeners list.
     *
     * @param listener TrapListener
     */
    public static synchronized void addListener(TrapListener listener) {
        addListener(listener, 162);
    }
    
    //----------------------------------------------------------------------
    
    /**
     * The user-defined trap listener is removed.
     *
     * @param listener TrapListener
     */
    public static synchronized void removeListener(TrapListener listener) {
        if (servers == null) {
            throw new IllegalArgumentException();
        }
        
        for (Map.Entry<Integer, TrapServer> entry : servers.entrySet()) {
            entry.getValue().listeners.remove(listener);
        }
    }
    
}
