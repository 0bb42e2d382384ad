package com.samsung.dpd.sopapi.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Class for methods helping to detect the presence of a device in the network.
 */
public class DeviceDetector {

    /**
     * These values double as the tags passed to each request and read back in the listener, and
     * they are what pingHost returns.
     */
    private static final Integer SNMP_V1 = 1;
    private static final Integer SNMP_V2 = 2;
    private static final Integer SNMP_V3 = 3;

    private static final Collection<Integer> ALL_PROTOCOLS = Collections.unmodifiableCollection(Arrays.asList(SNMP_V1, SNMP_V2, SNMP_V3));

    private static final Logger log = Logger.getLogger(DeviceDetector.class.getName());

    /**
     * Root of the printer subtree. A GETNEXT on it returns the first object inside it, so a device
     * without printer objects answers with an OID outside this prefix.
     */
    private static final OID PRINTER_OID = new OID(new int[]{1, 3, 6, 1, 2, 1, 43});

    /**
     * Receive buffer size in bytes for the UDP transport.
     */
    private final static int maximumPacketSize = 10_000;

    /**
     * One session and transport are shared by every caller. Access to the transport goes through
     * ensureTransport, which locks on this object.
     */
    private static final Snmp snmp = new Snmp();
    private static DefaultUdpTransportMapping udpTransportMapping = null;

    static {
        // The message processing models and the USM must be registered before the first request so
        // that v1, v2c and v3 replies can all be decoded. If opening the transport fails here,
        // class initialization fails.
        try {
            MessageDispatcher messageDispatcher = snmp.getMessageDispatcher();
            messageDispatcher.addCommandResponder(snmp);
            messageDispatcher.addMessageProcessingModel(new MPv2c());
            messageDispatcher.addMessageProcessingModel(new MPv1());
            messageDispatcher.addMessageProcessingModel(new MPv3());
            SecurityProtocols.getInstance().addDefaultProtocols();
            USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
            SecurityModels.getInstance().addSecurityModel(usm);
            ensureTransport();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * It creates a UDP listener for messages sent on this computer. If the listener is missing or no longer
     * listening, it is recreated and the previous transport is removed from the SNMP session.
     * @throws IOException Thrown if there is any problem creating the transport listener.
     */
    private static void ensureTransport() throws IOException {
        // Locking keeps concurrent callers from each replacing the mapping and leaving an extra
        // listener registered.
        synchronized (snmp) {
            if ( udpTransportMapping == null || !udpTransportMapping.isListening() ) {
                // The dead mapping is removed before the new one is added, so the session holds at
                // most one mapping from this method.
                if ( udpTransportMapping != null ) snmp.removeTransportMapping(udpTransportMapping);
                udpTransportMapping = new DefaultUdpTransportMapping();
                udpTransportMapping.setReceiveBufferSize(maximumPacketSize);
                snmp.addTransportMapping(udpTransportMapping);
                snmp.listen();
            }
        }
    }

    /**
     * Collects the SNMP versions that one host answered for. Callbacks arrive on the session's
     * threads, not on the thread that waits.
     */
    private static class Listener implements ResponseListener {

        private final Collection<Integer> results;
        private final Address address;
        private final CountDownLatch allResponsesLatch;

        public Listener(@NotNull Address address, @NotNull Collection<Integer> results, int responseCount) {
            this.address = address;
            this.results = results;
            // One count per requested version. Only positive answers count down, so the wait ends
            // early only if every requested version answered. Otherwise it runs to the full
            // timeout.
            this.allResponsesLatch = new CountDownLatch(responseCount);
        }

        public void onResponse(ResponseEvent event) {
            PDU response = event.getResponse();
            Integer snmpVersion = (Integer) event.getUserObject();
            // The peer address is checked so a reply from another host cannot be credited to this
            // target.
            if ( address.equals(event.getPeerAddress()) &&
                    (response != null) &&
                    ((response.getType() == PDU.RESPONSE) || (response.getType() == PDU.REPORT) ) ) {
                if ( snmpVersion.intValue() == SNMP_V3 ) {
                    // For SNMPv3 any response or report counts as a positive answer.
                    results.add(snmpVersion);
                    allResponsesLatch.countDown();
                } else {
                    // A v1/v2c answer counts only if it has no error, holds exactly one binding,
                    // and that binding lies under the printer subtree.
                    if ( response.getErrorStatus() == PDU.noError &&
                            (response.size() == 1) &&
                            response.get(0).getOid().startsWith(PRINTER_OID) ) {
                        results.add(snmpVersion);
                        allResponsesLatch.countDown();
                    }
                }
            }
            ((Snmp) event.getSource()).cancel(event.getRequest(), this);
        }

        public void waitForResponses(long timeoutInMillis) throws InterruptedException {
            // Wait until all expected responses are received or the timeout expires.
            allResponsesLatch.await(timeoutInMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * It checks whether there is a device with the given IP address that simulates a printer via SNMP. The
     * maximum time waited for the responses is 5 seconds.
     * @param address IP address of the device of interest.
     * @return The collection of found SNMP supported protocols that the device supports. If no version can be found,
     * an empty list is returned.
     */
    public static Collection<Integer> pingHost(@NotNull InetAddress address) throws InterruptedException {
        // Both community strings default to "public".
        return pingHost(address, 5000, "public", "public");
    }

    /**
     * It checks whether there is a device with the given IP address that simulates a printer via SNMP. All SNMP
     * versions are used in the requests.
     * @param address IP address of the device of interest.
     * @param timeoutInMillis The number of milliseconds used as the maximum timeout when the SNMP response is being
     *                        waited.
     * @param v1Community The community used in the SNMPv1 requests. Specify null to keep the target's default community.
     * @param v2Community The community used in the SNMPv2c requests. Specify null to keep the target's default community.
     * @return The collection of found SNMP supported protocols that the device supports. If no version can be found,
     * an empty list is returned.
     */
    public static Collection<Integer> pingHost(@NotNull InetAddress address, long timeoutInMillis,
                                               String v1Community, String v2Community) throws InterruptedException {
        return pingHost(address, timeoutInMillis, v1Community, v2Community, ALL_PROTOCOLS);
    }

    /**
     * It checks whether there is a device with the given IP address and some configured SOP SNMP protocols that
     * simulates a printer via SNMP. It allows to customize the protocols to be used.
     * @param address IP address of the device of interest.
     * @param timeoutInMillis The number of milliseconds used as the maximum timeout when the SNMP response is being
     *                        waited.
     * @param v1Community The community used in the SNMPv1 requests. Specify null to keep the target's default community.
     * @param v2Community The community used in the SNMPv2c requests. Specify null to keep the target's default community.
     * @param protocolsToBeChecked The SNMP protocol versions to request.
     * @return The collection of found SNMP supported protocols that the device supports. If no version can be found,
     * an empty list is returned.
     */
    public static Collection<Integer> pingHost(@NotNull InetAddress address, long timeoutInMillis,
                                               String v1Community, String v2Community, Collection<Integer> protocolsToBeChecked)
            throws InterruptedException {
        // Filled by the listener from other threads. The caller gets a copy taken after the wait.
        HashSet<Integer> results = new HashSet<Integer>();
        // A null collection yields null and an empty collection yields an empty set. In both cases
        // nothing is sent and an empty set is returned.
        Collection<Integer> includedVersions = computeProtocolsToBeRequested(protocolsToBeChecked);
        if ( includedVersions != null && includedVersions.size() > 0 ) {
            // 161 is the standard SNMP agent port.
            UdpAddress target = new UdpAddress(address, 161);

            // The latch count is the number of distinct supported versions. For example, {1, 3, 3,
            // 7} becomes {1, 3}, which gives a count of 2.
            Listener listener = new Listener(target, results, includedVersions.size());
            if ( includedVersions.contains(SNMP_V1) ) {
                CommunityTarget requestTarget = new CommunityTarget();
                if ( v1Community != null ) requestTarget.setCommunity(new OctetString(v1Community));
                // 1500 ms per attempt with 10 retries allows up to 11 sends, about 16.5 s per
                // request. That can outlast timeoutInMillis, and answers arriving after the wait
                // do not reach the returned set.
                requestTarget.setTimeout(1500);
                requestTarget.setRetries(10);
                requestTarget.setVersion(SnmpConstants.version1);
                requestTarget.setAddress(target);

                PDU request = new PDU();
                request.add(new VariableBinding(PRINTER_OID));
                try {
                    // The transport may have stopped listening since the last call, so it is
                    // checked before every send.
                    ensureTransport();
                    snmp.getNext(request, requestTarget, SNMP_V1, listener);
                } catch (IOException e) {
                    // A failed send is only logged. Its latch count is never released, so the wait
                    // runs to the full timeout.
                    log.log(Level.WARNING, "Error sending SNMP request: " + address.getHostName(), e);
                }
            }
            if ( includedVersions.contains(SNMP_V2) ) {
                CommunityTarget requestTarget = new CommunityTarget();
                if ( v2Community != null ) requestTarget.setCommunity(new OctetString(v2Community));
                requestTarget.setTimeout(1500);
                requestTarget.setRetries(10);
                requestTarget.setVersion(SnmpConstants.version2c);
                requestTarget.setAddress(target);

                PDU request = new PDU();
                request.add(new VariableBinding(PRINTER_OID));
                try {
                    ensureTransport();
                    snmp.getNext(request, requestTarget, SNMP_V2, listener);
                } catch (IOException e) {
                    log.log(Level.WARNING, "Error sending SNMP request: " + address.getHostName(), e);
                }
            }
            if ( includedVersions.contains(SNMP_V3) ) {
                Target requestTarget = new UserTarget();
                requestTarget.setTimeout(1500);
                requestTarget.setRetries(10);
                requestTarget.setVersion(SnmpConstants.version3);
                requestTarget.setAddress(target);

                ScopedPDU request = new ScopedPDU();
                request.add(new VariableBinding(PRINTER_OID));
                try {
                    ensureTransport();
                    snmp.getNext(request, requestTarget, SNMP_V3, listener);
                } catch (IOException e) {
                    log.log(Level.WARNING, "Error sending SNMP request: " + address.getHostName(), e);
                }
            }
            // Returns after all requested versions answer or after timeoutInMillis, whichever
            // comes first.
            listener.waitForResponses(timeoutInMillis);
        }
        return new HashSet<Integer>(results);
    }

    /**
     * Keeps only the versions 1, 2 and 3 and drops anything else.
     */
    private static Collection<Integer> computeProtocolsToBeRequested(Collection<Integer> protocolsToBeChecked) {
        Collection<Integer> includedVersions = null;
        if ( protocolsToBeChecked != null ) {
            includedVersions = new HashSet<Integer>();
            if ( protocolsToBeChecked.contains(SNMP_V1) ) includedVersions.add(SNMP_V1);
            if ( protocolsToBeChecked.contains(SNMP_V2) ) includedVersions.add(SNMP_V2);
            if ( protocolsToBeChecked.contains(SNMP_V3) ) includedVersions.add(SNMP_V3);
        }
        return includedVersions;
    }
}
