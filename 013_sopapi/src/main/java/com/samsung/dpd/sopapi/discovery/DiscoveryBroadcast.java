/*
 * Finds printers by broadcasting one SNMP GETNEXT for the Printer MIB from each IPv4 address of
 * each interface judged working, once per enabled SNMP version, and reporting every valid reply
 * through newDeviceFound. run executes on the shared discovery executor, while replies arrive on
 * SNMP listener threads. Each accepted reply takes a permit from stopSemaphore and schedules a
 * DelayTask that returns it after timeout ms. run waits until every permit is back, so discovery
 * ends once timeout ms pass with no new reply; it then posts the dispatcher's poison pill and
 * closes all sessions. Versions are configured with enableSnmp1, enableSnmp2 and enableSnmp3
 * before start().
 */
package com.samsung.dpd.sopapi.discovery;

import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Broadcast SNMP discovery.
 * <p>
 * Sends broadcast SNMP packages and collects responding printers.
 * </p>
 */
public class DiscoveryBroadcast extends DiscoveryBase {

    private final Logger log =
            Logger.getLogger(DiscoveryBroadcast.class.getName());
    /**
     * Destination of every request; each one is sent to UDP port 161 at this address.
     */
    private final InetAddress broadcastAddress;
    /**
     * Quiet period: discovery ends once this long has passed after the last accepted reply, and it
     * is also the delay of every DelayTask.
     */
    private final long timeout; // msec
    /**
     * Starts with Integer.MAX_VALUE permits, and each pending DelayTask stands for one permit held
     * out, so run's acquire(Integer.MAX_VALUE) succeeds only when no DelayTask is still pending.
     */
    private final Semaphore stopSemaphore = new Semaphore(Integer.MAX_VALUE,
            false);
    /**
     * Runs the DelayTasks; it is cancelled in run's finally block, which discards pending tasks
     * and lets its thread end.
     */
    private final Timer timer = new Timer("DiscoveryBroadcastTimer");
    /**
     * Applied to each UDP transport before it listens; the same value sizes the results queue
     * through the super constructor.
     */
    private final int receiveBufferSize;

    // SNMPv1 session parameters
    private boolean snmp1Discovery = false;
    /**
     * The read community goes into the request, and both communities are copied into every SNMPv1
     * locator built from a reply.
     */
    private String snmp1ReadComunity;
    private String snmp1WriteCommunity;
    // SNMPv2 session parameters
    private boolean snmp2Discovery = false;
    private String snmp2ReadComunity;
    private String snmp2WriteCommunity;
    // SNMPv3 session parameters 
    private boolean snmp3Discovery = false;
    private String snmp3UserName;
    private String snmp3ContextName;
    private SnmpAuthProtocol snmp3AuthProtocol;
    private String snmp3AuthPassword;
    private SnmpPrivProtocol snmp3PrivProtocol;
    private String snmp3PrivPassword;

    /**
     * Counts only devices reported from replies, unlike the base class counter, which also counts
     * the poison pill; it is the denominator of getDiscoveryPercentComplete.
     */
    private final AtomicInteger deviceCount = new AtomicInteger(0);

    /**
     * Returns one permit to stopSemaphore when its delay expires; every schedule call in this
     * class is preceded by one acquire, which keeps the permit count balanced.
     */
    private class DelayTask extends TimerTask {

        @Override
        public void run() {
            stopSemaphore.release();
        }
    }

    /**
     * 
     * @param broadcastAddress address the SNMP requests are sent to
     * @param timeout time in msec to wait for further responses
     * @param dispatchLimit passed to the results dispatcher
     * @param snmpReceiveBufferSize SNMP receive buffer size, also used as
     *        results queue capacity
     */
    public DiscoveryBroadcast(final InetAddress broadcastAddress,
            final long timeout, final int dispatchLimit,
            final int snmpReceiveBufferSize) {
        // snmpReceiveBufferSize doubles as the results queue capacity, so newDeviceFound blocks in
        // put while that many results await dispatch.
        super(snmpReceiveBufferSize, dispatchLimit);
        this.broadcastAddress = broadcastAddress;
        this.timeout = timeout;
        this.receiveBufferSize = snmpReceiveBufferSize;
    }

    /**
     * run reads these fields on the executor thread while sending, so they take effect when set
     * before start().
     */
    public void enableSnmp1(final String readCommunity,
            final String writeCommunity) {
        snmp1Discovery = true;
        this.snmp1ReadComunity = readCommunity;
        this.snmp1WriteCommunity = writeCommunity;
    }

    public void enableSnmp2(final String readCommunity,
            final String writeCommunity) {
        snmp2Discovery = true;
        this.snmp2ReadComunity = readCommunity;
        this.snmp2WriteCommunity = writeCommunity;
    }

    /**
     * A null user skips adding the USM user and the security name; null or unrecognised protocols
     * lower the security level, as worked out in run.
     */
    public void enableSnmp3(final String user, final String contextName,
            final SnmpAuthProtocol sap, final String authPassword,
            final SnmpPrivProtocol spp, final String privPassword) {
        snmp3Discovery = true;
        this.snmp3UserName = user;
        this.snmp3ContextName = contextName;
        this.snmp3AuthProtocol = sap;
        this.snmp3AuthPassword = authPassword;
        this.snmp3PrivProtocol = spp;
        this.snmp3PrivPassword = privPassword;
    }

    /**
     * Return 0 if nothing found, otherwise the share of found devices already
     * dispatched.
     * @return dispatched devices divided by found devices
     */
    @Override
    protected double getDiscoveryPercentComplete() {
        // Example: 4 devices reported and 2 already added by the dispatcher give 0.5; with none
        // reported yet it returns 0 instead of dividing by zero.
        if (deviceCount.get() == 0) {
            return 0;
        }
        return (double) discoveryResultsDispatcher.getDeviceAddedCount()
                / (double) deviceCount.get();
    }

    @Override
    public void run() {
        // Every Snmp session that was opened, kept so the finally block can close each one even
        // when a later address fails.
        final List<Snmp> objs = new ArrayList<Snmp>();
        // One listener per SNMP version, where the version decides which credentials go into the
        // locator; all three exist even when a version is disabled.
        final Listener listenerV1 = new Listener(1);
        final Listener listenerV2 = new Listener(2);
        final Listener listenerV3 = new Listener(3);
        try {
            final Enumeration<NetworkInterface> interfaceEnum =
                    NetworkInterface.getNetworkInterfaces();
            while (interfaceEnum.hasMoreElements()) {
                final NetworkInterface inter = interfaceEnum.nextElement();
                // Loopback, down and virtual interfaces are skipped.
                if (!isNetworkIntefaceWorking(inter)) {
                    continue;
                }
                final Enumeration<InetAddress> addressEnum =
                        inter.getInetAddresses();
                while (addressEnum.hasMoreElements()) {
                    final InetAddress address = addressEnum.nextElement();
                    // check that address is IPv4
                    if (address.getAddress().length != 4) {
                        continue;
                    }
                    // Port 0 lets the system pick a free local port on this address.
                    UdpAddress udpAddress = new UdpAddress(address, 0);
                    try {
                        final DefaultUdpTransportMapping transport =
                                new DefaultUdpTransportMapping(udpAddress);
                        transport.setReceiveBufferSize(receiveBufferSize);
                        final Snmp snmp = new Snmp(transport);
                        //For SNMPv3
                        final USM usm = new USM(SecurityProtocols.getInstance(),
                                new OctetString(MPv3.createLocalEngineID()), 0);
                        SecurityModels.getInstance().addSecurityModel(usm);

                        // listen() runs before any send() so replies to the asynchronous requests
                        // are received; the session is recorded right after, so the finally block
                        // closes it.
                        snmp.listen();
                        objs.add(snmp);

                        //SNMP Version 1
                        if (snmp1Discovery) {
                            // GETNEXT on the Printer MIB root returns the first object under it; a
                            // reply whose object lies outside that subtree is rejected by
                            // Listener.
                            PDU pdu = new PDU();
                            pdu.add(new VariableBinding(PRINTER_OID));
                            pdu.setType(PDU.GETNEXT);
                            CommunityTarget ct = new CommunityTarget();
                            ct.setCommunity(new OctetString(snmp1ReadComunity));
                            // Per-request SNMP timeout of 60000 ms, separate from the quiet-period
                            // timeout field.
                            ct.setTimeout(60000);
                            ct.setVersion(SnmpConstants.version1);
                            ct.setAddress(new UdpAddress(broadcastAddress, 161));
                            // Asynchronous: the reply, or a null response on timeout, reaches
                            // listenerV1; the user handle is null.
                            snmp.send(pdu, ct, null, listenerV1);
                        }

                        //SNMP Version 2
                        if (snmp2Discovery) {
                            PDU pdu = new PDU();
                            pdu.add(new VariableBinding(PRINTER_OID));
                            pdu.setType(PDU.GETNEXT);
                            CommunityTarget ct = new CommunityTarget();
                            ct.setCommunity(new OctetString(snmp2ReadComunity));
                            ct.setTimeout(60000);
                            ct.setVersion(SnmpConstants.version2c);
                            ct.setAddress(new UdpAddress(broadcastAddress, 161));
                            snmp.send(pdu, ct, null, listenerV2);
                        }
                        //SNMP Version 3
                        if (snmp3Discovery) {
                            ScopedPDU pdu = new ScopedPDU();
                            // Without a context name the ScopedPDU keeps its default context.
                            if (snmp3ContextName != null) {
                                pdu.setContextName(new OctetString(
                                        snmp3ContextName));
                            }
                            pdu.add(new VariableBinding(PRINTER_OID));
                            pdu.setType(PDU.GETNEXT);
                            // A null or unrecognised protocol leaves auth or priv null, and that
                            // lowers the security level below.
                            OID auth = null;
                            if (snmp3AuthProtocol == SnmpAuthProtocol.MD5) {
                                auth = AuthMD5.ID;
                            } else if (snmp3AuthProtocol == SnmpAuthProtocol.SHA) {
                                auth = AuthSHA.ID;
                            }
                            OID priv = null;
                            if (snmp3PrivProtocol == SnmpPrivProtocol.DES) {
                                priv = PrivDES.ID;
                            } else if (snmp3PrivProtocol == SnmpPrivProtocol.DES3) {
                                priv = Priv3DES.ID;
                            } else if (snmp3PrivProtocol == SnmpPrivProtocol.AES128) {
                                priv = PrivAES128.ID;
                            } else if (snmp3PrivProtocol == SnmpPrivProtocol.AES192) {
                                priv = PrivAES192.ID;
                            } else if (snmp3PrivProtocol == SnmpPrivProtocol.AES256) {
                                priv = PrivAES256.ID;
                            }
                            UserTarget ct = new UserTarget();
                            // Example: MD5 with AES128 gives AUTH_PRIV, MD5 with a null privacy
                            // protocol gives AUTH_NOPRIV, and a privacy protocol without
                            // authentication still gives NOAUTH_NOPRIV.
                            if (auth == null) {
                                ct.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);
                            } else if (priv == null) {
                                ct.setSecurityLevel(SecurityLevel.AUTH_NOPRIV);
                            } else {
                                ct.setSecurityLevel(SecurityLevel.AUTH_PRIV);
                            }
                            if (snmp3UserName != null) {
                                // The user is keyed by its name; a passphrase is passed only when
                                // its protocol is set and the password is non-null.
                                usm.addUser(new OctetString(snmp3UserName),
                                        new UsmUser(new OctetString(snmp3UserName),
                                        auth, auth == null || snmp3AuthPassword == null
                                                ? null : new OctetString(snmp3AuthPassword),
                                        priv, priv == null || snmp3PrivPassword == null
                                                ? null : new OctetString(snmp3PrivPassword)));
                                ct.setSecurityName(new OctetString(snmp3UserName));
                            }
                            ct.setTimeout(60000);
                            ct.setVersion(SnmpConstants.version3);
                            ct.setAddress(new UdpAddress(broadcastAddress, 161));

                            snmp.send(pdu, ct, null, listenerV3);
                        }

                    } catch (IOException | RuntimeException ex) {
                        // RuntimeException: snmp4j refuses SNMPv3 passwords (e.g. shorter than 8)
                        log.severe(ex.getMessage() + address.getHostAddress());
                    }
                }
            }
            //hold one permit until the end timer task releases it
            stopSemaphore.acquire();
            //run end timer task
            timer.schedule(new DelayTask(), timeout);
            //wait until all pending timer tasks have released their permits
            stopSemaphore.acquire(Integer.MAX_VALUE);
            // Example with timeout 3000: with no reply, the one held permit returns at 3000 ms; a
            // reply at 2000 ms holds another until 5000 ms, so run continues only then. Releasing
            // all permits afterwards keeps listener calls that arrive late from blocking in
            // acquire.
            stopSemaphore.release(Integer.MAX_VALUE);
            //issue stop dispatcher poison pill
            newDeviceFound(DiscoveryResultsDispatcher.lastDevice);
        } catch (IOException ex) {
            // Reached when the interfaces cannot be listed; the poison pill is not posted on this
            // path.
            log.severe(ex.toString());
        } catch (InterruptedException ex) {
            // stop() cancels the future with interruption, which lands here while run waits on the
            // semaphore; stop() interrupts the dispatcher itself.
            log.severe("Broadcast discovery is terminated");
            Thread.currentThread().interrupt();
        } finally {
            // Closes each opened session, also after a failure, which ends its listening.
            for (final Snmp m : objs) {
                try {
                    m.close();
                } catch (IOException ex) {
                    log.severe("Error during snmp.close(): " + ex.toString());
                }
            }
            // Discards any DelayTask still pending.
            timer.cancel();
        }
    }

    /**
     * Queries the interface state by reflection, and a missing or failing method leaves the result
     * true, so an interface of unknown state is still used. Example: an up, non-virtual,
     * non-loopback interface gives true, while a loopback one gives false without isUp being
     * queried.
     */
    private static boolean isNetworkIntefaceWorking(final NetworkInterface inter)
    {
        boolean res = true;
        try {
            Method m = inter.getClass().getMethod("isLoopback");
            if ((boolean) (Boolean) m.invoke(inter)) {
                res = false;
            } else {
                m = inter.getClass().getMethod("isUp");
                if (!(boolean) (Boolean) m.invoke(inter)) {
                    res = false;
                } else {
                    m = inter.getClass().getMethod("isVirtual");
                    res = !(boolean) (Boolean) m.invoke(inter);
                }
            }
        } catch (NoSuchMethodException ex) {
            // interface state unknown: treat it as working
        } catch (InvocationTargetException ex) {
            // interface state unknown: treat it as working
        } catch (IllegalAccessException ex) {
            // interface state unknown: treat it as working
        }
        return res;
    }

    /**
     * Validates each reply and reports it; it runs on SNMP threads, concurrently with run and with
     * other replies.
     */
    private class Listener implements ResponseListener {

        private final int version;

        public Listener(int version) {
            this.version = version;
        }

        @Override
        public void onResponse(final ResponseEvent event) {
            // getResponse() is null when the request timed out, and the check below rejects that.
            final PDU response = event.getResponse();
            // check if response is correct:
            // all OIDs are reported correctly, data are right
            if (response != null
                    && response.getErrorStatus() == PDU.noError
                    && response.getType() == PDU.RESPONSE
                    && response.size() == 1
                    && response.get(0).getOid().startsWith(PRINTER_OID)) {
                DeviceLocator locator = null;
                // The peer address identifies the responding device, not the broadcast address.
                final UdpAddress addr = (UdpAddress) event.getPeerAddress();
                // version is 1, 2 or 3, as run creates only those three listeners.
                switch (version) {
                    case 1:
                        locator = DeviceLocator.create(
                                addr.getInetAddress().getHostAddress(),
                                DeviceLocatorSnmp.ProtocolVersion.SNMP1,
                                snmp1ReadComunity, snmp1WriteCommunity);
                        break;
                    case 2:
                        locator = DeviceLocator.create(
                                addr.getInetAddress().getHostAddress(),
                                DeviceLocatorSnmp.ProtocolVersion.SNMP2,
                                snmp2ReadComunity, snmp2WriteCommunity);
                        break;
                    case 3:
                        locator = DeviceLocator.create(
                                addr.getInetAddress().getHostAddress(),
                                snmp3UserName, snmp3ContextName,
                                snmp3AuthProtocol, snmp3AuthPassword,
                                snmp3PrivProtocol, snmp3PrivPassword);
                        break;
                }
                // May block while the results queue is full, which delays this reply's timer
                // extension.
                newDeviceFound(locator);
                deviceCount.incrementAndGet();
                //every found device extends discovery by another timeout
                try {
                    // The permit taken here is returned by the DelayTask, keeping run's final
                    // acquire waiting until timeout ms after this reply.
                    stopSemaphore.acquire();
                    timer.schedule(new DelayTask(), timeout);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }

    }

}
