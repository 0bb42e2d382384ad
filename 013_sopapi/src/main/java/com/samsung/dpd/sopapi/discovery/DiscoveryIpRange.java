/*
 * Scans every IP address from a first to a last address, inclusive, checking each one on a thread
 * pool for SNMP devices and, when local discovery is enabled, for devices reachable over a local
 * connection. Each located device goes to newDeviceFound. The run loop walks a mutable octet array
 * up to an exclusive end and submits one DeviceChecker per address, with a semaphore keeping the
 * number of checks in flight at the pool size. Checkers finish out of order, so they share a set
 * of finished addresses and use it to advance firstNonCheckedAddress. After the pool drains, run
 * posts the dispatcher's end sentinel.
 */
package com.samsung.dpd.sopapi.discovery;

import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;
import com.samsung.dpd.sopapi.utils.DeviceDetector;
import com.samsung.dpd.sopapi.wmi.LocalDevice;
import com.samsung.dpd.sopapi.wmi.LocalDeviceConnector;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Provides discovery for devices in IP range.
 * 
 * 
 */
public class DiscoveryIpRange extends DiscoveryBase {
    /**
     * SMB port, probed before trying a local connection.
     */
    private final static int SMB_PORT = 445;
    private static final Logger log = Logger.getLogger(DiscoveryIpRange.class.getName());
    private final int concurrentRequestsNumber;
    /**
     * Limits checks in flight to concurrentRequestsNumber: run takes a permit before each
     * submission, and the checker returns it in its finally block.
     */
    private final Semaphore semaphore;
    /**
     * Limits concurrent SMB probes and local queries. Only enableLocal creates it, and enableLocal
     * is also the only place that sets localDiscovery, so tryLocal never sees it null.
     */
    private Semaphore tcpSemaphore;
    private final long timeout;
    /**
     * Unsigned octets of the next address to submit; run advances it in place, so it serves as the
     * scan cursor.
     */
    private final int[] fromAddress;
    /**
     * Octets one past lastIP; the constructor makes the end exclusive so that the scan can stop on
     * equality.
     */
    private final int[] toAddress;
    /**
     * IPv6 scope of firstIP, reapplied to every generated address; 0 for IPv4.
     */
    private final int addressScopeId;
    /**
     * A fraction from 0 to 1, not a percentage: each finished check adds progress, and run sets it
     * to 1.0 at the end.
     */
    private double percentComplete = 0;
    private double progress = 0;
    /**
     * Finished addresses that the watermark has not yet passed; entries are removed as it moves,
     * so the set holds only completions that arrived out of order.
     */
    private final Set<InetAddress> checkedAddresses = new HashSet<InetAddress>();
    /**
     * Lowest address whose check has not finished; every address from firstIP up to it is done.
     */
    private InetAddress firstNonCheckedAddress;
    private boolean snmp1Discovery = false;
    private String snmp1ReadComunity;
    private String snmp1WriteCommunity;
    private boolean snmp2Discovery = false;
    private String snmp2ReadComunity;
    private String snmp2WriteCommunity;
    private boolean snmp3Discovery = false;
    private String snmp3UserName;
    private String snmp3ContextName;
    private SnmpAuthProtocol snmp3AuthProtocol;
    private String snmp3AuthPassword;
    private SnmpPrivProtocol snmp3PrivProtocol;
    private String snmp3PrivPassword;
    private boolean localDiscovery;
    private String localAccount;
    private String localPassword;

    /**
     * Checks one address, then records it as finished; run submits one of these per address.
     */
    private class DeviceChecker implements Runnable {
        private final InetAddress address;

        DeviceChecker(InetAddress address) {
            this.address = address;
        }

        public void run() {
            try {
                Collection<Integer> foundVersions = new ArrayList<Integer>();
                if (snmp1Discovery) {
                    foundVersions.add(1);
                }
                if (snmp2Discovery) {
                    foundVersions.add(2);
                }
                if (snmp3Discovery) {
                    foundVersions.add(3);
                }
                // pingHost receives the enabled version numbers. The tests below prefer SNMP2,
                // then SNMP1, then SNMP3, so each address yields at most one SNMP locator.
                Collection<Integer> versions = DeviceDetector
                        .pingHost(address, timeout, snmp1ReadComunity, snmp2ReadComunity, foundVersions);
                DeviceLocator deviceLocator = null;
                if (versions.contains(2)) {
                    deviceLocator = DeviceLocator.create(address.getHostAddress(),
                            DeviceLocatorSnmp.ProtocolVersion.SNMP2, snmp2ReadComunity,
                            snmp2WriteCommunity);
                    newDeviceFound(deviceLocator);
                } else if (versions.contains(1)) {
                    deviceLocator = DeviceLocator.create(address.getHostAddress(),
                            DeviceLocatorSnmp.ProtocolVersion.SNMP1, snmp1ReadComunity,
                            snmp1WriteCommunity);
                    newDeviceFound(deviceLocator);
                } else if (versions.contains(3)) {
                    deviceLocator = DeviceLocator.create(address.getHostAddress(), snmp3UserName,
                            snmp3ContextName, snmp3AuthProtocol, snmp3AuthPassword,
                            snmp3PrivProtocol, snmp3PrivPassword);
                    newDeviceFound(deviceLocator);
                } else {
                    // Local discovery runs only when no SNMP version matched.
                    if (localDiscovery) {
                        tryLocal();
                    }
                }
                // Each finished address adds 1/rangeSize, so a full scan of n addresses sums to
                // about 1.
                percentComplete += progress;
                synchronized (checkedAddresses) {
                    checkedAddresses.add(address);
                    while (checkedAddresses.contains(firstNonCheckedAddress)) {
                        checkedAddresses.remove(firstNonCheckedAddress);
                        int[] firstNonCheckedAddressA = addressToArray(firstNonCheckedAddress);
                        increaseAddressArray(firstNonCheckedAddressA);
                        firstNonCheckedAddress = arrayToAddress(firstNonCheckedAddressA,
                                addressScopeId);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted check skips the bookkeeping above, so the watermark stays at this
                // address; the interrupt flag is restored for the pool thread.
                Thread.currentThread().interrupt();
            } finally {
                // Released on every path; otherwise run's acquire loop would eventually block for
                // good.
                semaphore.release();
            }
        }

        private void tryLocal() throws InterruptedException {
            // The permit is held through both the port probe and the device query.
            tcpSemaphore.acquire();
            Socket socket = null;
            try {
                try {
                    socket = new Socket();
                    // The connection only tests reachability. A refused or timed-out connect
                    // throws IOException, which skips the device query and lands in the catch
                    // below.
                    socket.connect(new InetSocketAddress(address, SMB_PORT),
                            (int) timeout);
                    socket.shutdownInput();
                    socket.shutdownOutput();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                // Creates one locator per device the connector reports, each carrying the same
                // account and password.
                LocalDeviceConnector connector = new LocalDeviceConnector();
                for (LocalDevice device : connector
                        .getDevices(address.getHostAddress(), localAccount, localPassword)) {
                    DeviceLocator locator = DeviceLocator.create(address.getHostAddress(), device
                            .getSerialNumber(), localAccount, localPassword);
                    newDeviceFound(locator);
                }
            } catch (IOException e) {
                // TODO: think if we should log this exception
            } finally {
                tcpSemaphore.release();
            }

        }
    }

    /**
     * Create an IP-range discovery job.
     *
     * @param firstIP the first IP addresses in range
     * @param lastIP the last IP address in range
     * @param timeout the timeout of each discovery request
     * @param resQueueSize the size of discovery result queue
     * @param concurrentRequestsNumber the number of concurrently processing requests
     */
    public DiscoveryIpRange(InetAddress firstIP, InetAddress lastIP,
            long timeout, int resQueueSize, int concurrentRequestsNumber) {
        super(concurrentRequestsNumber, resQueueSize);
        this.timeout = timeout;
        this.concurrentRequestsNumber = concurrentRequestsNumber;
        semaphore = new Semaphore(concurrentRequestsNumber);
        // The watermark starts at the first address of the range.
        this.firstNonCheckedAddress = firstIP;
        fromAddress = addressToArray(firstIP);
        toAddress = addressToArray(lastIP);
        if (firstIP instanceof Inet6Address) {
            addressScopeId = ((Inet6Address) firstIP).getScopeId();
        } else {
            addressScopeId = 0;
        }
        // Both ends must be the same family: 4 octets for IPv4, 16 for IPv6.
        if (fromAddress.length != toAddress.length) {
            // TODO: Add message
            // TODO: Extract to Message
            log.severe("fromAddress length is not equal to toAddress length");
            throw new IllegalArgumentException();
        }
        // check is range is in right order
        for (int i = 0; i < fromAddress.length; i++) {
            // Compares from the most significant octet, and the first differing octet decides.
            // Equal addresses pass, which gives a one-address scan.
            if (fromAddress[i] > toAddress[i]) {
                // TODO: Add message
                // TODO: Extract to Message
                log.severe("fromAddress is greater than toAddress");
                throw new IllegalArgumentException();
            } else if (fromAddress[i] < toAddress[i]) {
                break;
            }
        }
        increaseAddressArray(toAddress);
    }

    /**
     * Makes this discovery job to use SNMP1 protocol for discovery.
     *
     * @param snmp1ReadComunity SNMP1 Read community string
     * @param snmp1WriteCommunity SNMP1 Write community string
     */
    public void enableSnmp1(String snmp1ReadComunity, String snmp1WriteCommunity) {
        // Call before run, because checkers read these fields while the scan is running.
        this.snmp1Discovery = true;
        this.snmp1ReadComunity = snmp1ReadComunity;
        this.snmp1WriteCommunity = snmp1WriteCommunity;
    }

    /**
     * Makes this discovery job to use SNMP2 protocol for discovery.
     *
     * @param snmp2ReadComunity
     * @param snmp2WriteCommunity
     */
    public void enableSnmp2(String snmp2ReadComunity, String snmp2WriteCommunity) {
        // If an address answers both SNMP2 and SNMP1, the SNMP2 credentials are used.
        this.snmp2Discovery = true;
        this.snmp2ReadComunity = snmp2ReadComunity;
        this.snmp2WriteCommunity = snmp2WriteCommunity;
    }

    /**
     * Makes this discovery job to use SNMP3 protocol for discovery.
     *
     * @param snmp3UserName
     * @param snmp3ContextName
     * @param snmp3AuthProtocol
     * @param snmp3AuthPassword
     * @param snmp3PrivProtocol
     * @param snmp3PrivPassword
     */
    public void enableSnmp3(String snmp3UserName, String snmp3ContextName,
            SnmpAuthProtocol snmp3AuthProtocol, String snmp3AuthPassword,
            SnmpPrivProtocol snmp3PrivProtocol, String snmp3PrivPassword) {
        // These credentials are used only when neither SNMP2 nor SNMP1 matched.
        this.snmp3Discovery = true;
        this.snmp3UserName = snmp3UserName;
        this.snmp3ContextName = snmp3ContextName;
        this.snmp3AuthProtocol = snmp3AuthProtocol;
        this.snmp3AuthPassword = snmp3AuthPassword;
        this.snmp3PrivProtocol = snmp3PrivProtocol;
        this.snmp3PrivPassword = snmp3PrivPassword;
    }

    /**
     * Makes this discovery job to use LocalConnection API for device discovery.
     *
     * @param localAccount
     * @param localPassword
     * @param tcpConcurrency number of concurrent TCP connections for probing local ports.
     */
    public void enableLocal(String localAccount, String localPassword, int tcpConcurrency) {
        this.localDiscovery = true;
        this.localAccount = localAccount;
        this.localPassword = localPassword;
        // tcpConcurrency becomes the permit count; calling this again replaces the semaphore.
        this.tcpSemaphore = new Semaphore(tcpConcurrency);
    }

    @Override
    protected double getDiscoveryPercentComplete() {
        return percentComplete;
    }

    public void run() {
        ExecutorService execService = Executors
                .newFixedThreadPool(concurrentRequestsNumber);
        try {
            progress = 1.0d / rangeSize(fromAddress, toAddress);
            // Ends early once isStopped reports true; otherwise ends when the cursor reaches the
            // exclusive end.
            while (!isStopped() && !Arrays.equals(fromAddress, toAddress)) {
                InetAddress curAddress = arrayToAddress(fromAddress, addressScopeId);
                // When the limit is reached, blocks until a checker finishes before submitting the
                // next one.
                semaphore.acquire();
                execService.execute(new DeviceChecker(curAddress));
                // Advancing after submission is fine, because the checker already holds its own
                // address object.
                increaseAddressArray(fromAddress);
            }
            execService.shutdown();
            // Waits for every submitted check, so the sentinel is posted after every device the
            // checks reported.
            execService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            newDeviceFound(DiscoveryResultsDispatcher.lastDevice);
        } catch (InterruptedException e) {
            // Interruption or rejection abandons the scan without posting the sentinel;
            // shutdownNow interrupts the checks that are running.
            execService.shutdownNow();
            Thread.currentThread().interrupt();
        } catch (RejectedExecutionException e) {
            execService.shutdownNow();
        }
        // Reached on every path above, so the scan reports complete even when it was stopped or
        // interrupted.
        percentComplete = 1.0d;
    }

    public InetAddress getFirstNonCheckedAddress() {
        return firstNonCheckedAddress;
    }

    private static int[] addressToArray(InetAddress address) {
        byte[] addressBytes = address.getAddress();
        int[] result = new int[addressBytes.length];
        for (int i = 0; i < addressBytes.length; i++) {
            // Masking with 0xFF turns each signed byte into 0 to 255, so octets compare and
            // increment as unsigned values.
            result[i] = addressBytes[i] & 0xFF;
        }
        return result;
    }

    private static InetAddress arrayToAddress(int[] array, int scopeId) {
        byte[] addressBytes = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            addressBytes[i] = (byte) array[i];
        }

        try {
            // The scope is attached only to IPv6 addresses with a positive scope; otherwise plain
            // getByAddress is used, which does no name lookup.
            if (addressBytes.length == 16 && scopeId > 0) {
                return Inet6Address.getByAddress(null, addressBytes, scopeId);
            } else {
                return InetAddress.getByAddress(addressBytes);
            }
        } catch (UnknownHostException e) {
            // getByAddress throws this only for an unsupported byte length; the octet arrays here
            // come from real addresses.
            throw new RuntimeException(e);
        }
    }

    private static void increaseAddressArray(int[] array) {
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i] == 0xFF) {
                array[i] = 0;
            } else {
                array[i]++;
                return;
            }
        }
    }

    private static int rangeSize(int[] a1, int[] a2) {
        int result = 0;
        int multiplier = 1;
        for (int i = a1.length - 1; i >= 0; i--) {
            result += (a2[i] - a1[i]) * multiplier;
            multiplier *= 256;
        }
        return result;
    }
}
