/*
 * Checks each address supplied by an iterator on a private pool of concurrentRequestsNumber
 * threads, never more at once, and reports findings to the base class queue. run resolves each
 * string, takes a permit from semaphore and runs a DeviceChecker. That checker pings with the
 * enabled SNMP versions and builds a locator for the preferred answering version; failing that, it
 * either probes the SMB port and lists local devices, or reports the address as an exception
 * entry. When the loop ends, run waits for every started check, then posts the dispatcher's poison
 * pill; percentComplete is set to 1 when run finishes.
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Discover devices from list of addresses using pings and SNMP discovery. All
 * discovered devices created DeviceLocator and issue discovery callback.
 */
public class DiscoveryFromIterator extends DiscoveryBase {

    /**
     * Checks one address and always releases a slot of semaphore when done, so run can start the
     * next check.
     */
    private class DeviceChecker implements Runnable {

        private final InetAddress address;

        DeviceChecker(final InetAddress address) {
            this.address = address;
        }

        @Override
        public void run() {
            try {
                // Only enabled versions are tried; with none enabled the list is empty.
                final Collection<Integer> versions = new ArrayList<Integer>();
                if (snmp1Discovery) {
                    versions.add(1);
                }
                if (snmp2Discovery) {
                    versions.add(2);
                }
                if (snmp3Discovery) {
                    versions.add(3);
                }
                // pingHost receives both read communities and the version list; its result is
                // tested for version numbers below.
                final Collection<Integer> res =
                        DeviceDetector.pingHost(address, timeout,
                        snmp1ReadComunity,
                        snmp2ReadComunity,
                        versions);
                // Preference when several versions answer is SNMPv2, then SNMPv1, then SNMPv3.
                // Example: a result of {1, 2} yields one SNMP2 locator only.
                if (res.contains(2)) {
                    newDeviceFound(
                            DeviceLocator.create(address.getHostAddress(),
                            DeviceLocatorSnmp.ProtocolVersion.SNMP2,
                            snmp2ReadComunity, snmp2WriteCommunity));
                } else if (res.contains(1)) {
                    newDeviceFound(
                            DeviceLocator.create(address.getHostAddress(),
                            DeviceLocatorSnmp.ProtocolVersion.SNMP1,
                            snmp1ReadComunity, snmp1WriteCommunity));
                } else if (res.contains(3)) {
                    newDeviceFound(
                            DeviceLocator.create(address.getHostAddress(),
                            snmp3UserName, snmp3ContextName, snmp3AuthProtocol,
                            snmp3AuthPassword, snmp3PrivProtocol,
                            snmp3PrivPassword));
                } else if (localDiscovery) {
                    // Local discovery runs only for addresses that answered no SNMP version.
                    try {
                        // limit concurrent local discovery requests
                        localSeaphore.acquire();
                        // First, we sniff SMB port 
                        Socket s = null;
                        try {
                            s = new Socket();
                            // A failed or timed-out connect throws IOException, caught below, and
                            // the address is dropped without any report.
                            s.connect(new InetSocketAddress(address, SMB_PORT),
                                    (int) timeout);
                            s.shutdownInput();
                            s.shutdownOutput();
                        } finally {
                            if (s != null) {
                                s.close();
                            }
                        }
                        // We got some SMB response, so <b>assume</b> we can use 
                        // WMI to discover some devices
                        final List<LocalDevice> devices;
                        final LocalDeviceConnector connector
                                = new LocalDeviceConnector();
                        // Each device the connector returns is reported with this address and its
                        // serial number; a null or empty list reports nothing.
                        devices = connector.getDevices(address.getHostAddress(),
                                localAccount, localPassword);
                        if (devices != null) {
                            for (final LocalDevice ld : devices) {
                                final DeviceLocator devLocator =
                                        DeviceLocator.create(
                                        address.getHostAddress(),
                                        ld.getSerialNumber(), localAccount,
                                        localPassword);
                                newDeviceFound(devLocator);
                            }
                        }
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (IOException ex) {
                        // no SMB found -- proceed with next address
                    } finally {
                        localSeaphore.release();
                    }
                } else {
                    // With local discovery off, an unanswered address becomes an exception entry
                    // with a null cause; getHostName may perform a reverse lookup here.
                    newDeviceFoundException(address.getHostName(), null);
                }
                //increase progress
                percentComplete += progress;
            } catch (InterruptedException ex) {
                //interrupted: exit thread
                Thread.currentThread().interrupt();
            } finally {
                // Frees the slot taken in run even when the check was interrupted; progress is
                // added only when the check runs to its end.
                semaphore.release();
            }
        }
    }

    //progress change per discovered item
    private final double progress;
    /**
     * Each completed check adds progress to this value, and run sets it to 1 at the end.
     */
    private double percentComplete = 0.;

    /**
     * Sizes the private thread pool, the check semaphore and, through the super constructor, the
     * results queue.
     */
    private final int concurrentRequestsNumber;
    private final Semaphore semaphore;
    /**
     * Passed to pingHost and used, cast to int, as the SMB connect timeout.
     */
    private final long timeout; // msec.
    private final Iterator<String> iterator;
    private static final Logger log =
            Logger.getLogger(DiscoveryIpRange.class.getName());

    // SNMPv1 session parameters
    private boolean snmp1Discovery = false;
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

    // Local devices discovery parameters
    private boolean localDiscovery;
    private String localAccount;
    private String localPassword;
    /**
     * Created by enableLocal; bounds concurrent SMB probes and device listings.
     */
    private Semaphore localSeaphore;
    private static final int SMB_PORT = 445;

    /**
     *
     * @param iterator addresses to check
     * @param progressChunks number of addresses expected
     * @param timeout_ms timeout of a single check in msec
     * @param dispatchLimit passed to the results dispatcher
     * @param concurrentRequestsNumber maximum simultaneous checks, also used
     *        as results queue capacity
     */
    public DiscoveryFromIterator(final Iterator<String> iterator,
            final int progressChunks, final long timeout_ms,
            final int dispatchLimit, final int concurrentRequestsNumber) {
        // A concurrentRequestsNumber of zero or less fails here, since the results queue capacity
        // must be positive.
        super(concurrentRequestsNumber, dispatchLimit);
        this.timeout = timeout_ms;
        this.concurrentRequestsNumber = concurrentRequestsNumber;
        this.semaphore = new Semaphore(concurrentRequestsNumber);
        this.iterator = iterator;
        // Example: progressChunks 200 gives 0.005 per finished check; 0 gives Infinity, since this
        // is double division.
        this.progress = 1. / progressChunks;
    }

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
     *
     * @param userName account used for local discovery
     * @param password password of the account
     * @param concurrency maximum simultaneous local discovery requests
     */
    public void enableLocal(final String userName, final String password,
            final int concurrency) {
        // Applies only to addresses without an SNMP answer; the semaphore is created here, so call
        // this before start().
        localDiscovery = true;
        localAccount = userName;
        localPassword = password;
        localSeaphore = new Semaphore(concurrency);
    }

    @Override
    protected double getDiscoveryPercentComplete() {
        // Counts completed checks in units of progress and reaches 1 only when run ends.
        return percentComplete;
    }

    @Override
    public void run() {
        final ExecutorService executorService =
                Executors.newFixedThreadPool(concurrentRequestsNumber);
        try {
            // stop() sets the flag, so no further address is taken once it is seen.
            while (!isStopped() && iterator.hasNext()) {
                final String str = iterator.next();
                try {
                    // A literal IP is only parsed, while a host name may need a DNS lookup.
                    final InetAddress address = InetAddress.getByName(str);
                    //limit maximum simultaneous requests number
                    semaphore.acquire();
                    executorService.execute(new DeviceChecker(address));
                } catch (UnknownHostException ex) {
                    //ip address is invalid, do not ping
                    newDeviceFoundException(str, ex);
                    // The string is reported as an entry carrying the exception, so listeners also
                    // see addresses that cannot be resolved.
                    log.log(Level.WARNING, "Wrong address", ex);
                }
            }
            //no more addresses: stop accepting new checks
            executorService.shutdown();
            //wait all devices for being pinged and analyzed
            executorService.awaitTermination(Long.MAX_VALUE,
                    TimeUnit.NANOSECONDS);
            //issue stop dispatcher poison-pill device
            newDeviceFound(DiscoveryResultsDispatcher.lastDevice);
        } catch (InterruptedException ex) {
            // Interrupted while waiting for a slot or for termination: running checks are
            // interrupted, and no poison pill is posted on this path.
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
        } catch (RejectedExecutionException ex) {
            executorService.shutdownNow();
        }

        //progress is 100%
        percentComplete = 1.;
    }

}
