package com.samsung.dpd.sopapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp3;
import com.samsung.dpd.sopapi.discovery.DiscoveryBroadcast;
import com.samsung.dpd.sopapi.discovery.DiscoveryIpRange;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.printer.PrinterStandIn;

/** Discovery of printers on this machine: the discovery code asks port 161, so the stand-ins listen there. */
public class DiscoveryTest {
    private static PrinterStandIn printer2;
    private static PrinterStandIn printer3;

    @BeforeClass
    public static void startPrinters() throws Exception {
        printer2 = Printers.start("127.0.0.2", 161);
        printer3 = Printers.start("127.0.0.3", 161);
    }

    @AfterClass
    public static void stopPrinters() {
        printer2.stop();
        printer3.stop();
    }

    private static class Found implements DiscoveryListener {
        /**
         * The TreeSet sorts hosts so toString gives a fixed order, and the synchronized wrapper
         * allows calls from several discovery threads.
         */
        final Set<String> hosts = Collections.synchronizedSet(new TreeSet<String>());

        public void newDeviceFound(DeviceLocator deviceLocator) {
            DeviceLocatorSnmp locator = (DeviceLocatorSnmp) deviceLocator;
            // Even with SNMPv1 enabled as well in the range test, each printer must be reported as
            // SNMPv2.
            assertEquals(DeviceLocatorSnmp.ProtocolVersion.SNMP2, locator.getProtocolVersion());
            hosts.add(locator.getHostName());
        }

        public void newDeviceFoundException(String ip, Throwable t) {
            // Any error reported for an address becomes an AssertionError.
            throw new AssertionError(ip + ": " + t);
        }
    }

    @Test
    public void findsThePrintersOfAnIpRange() throws Exception {
        DiscoveryIpRange discovery = new DiscoveryIpRange(InetAddress.getByName("127.0.0.1"),
                InetAddress.getByName("127.0.0.4"), 1000, 10, 4);
        discovery.enableSnmp1("public", "private");
        discovery.enableSnmp2("public", "private");
        Found found = new Found();
        discovery.addDiscoveryListener(found);
        discovery.start();
        // waitDiscovery blocks until the scan ends, after which the progress must read 1.0.
        discovery.waitDiscovery();
        assertEquals("[127.0.0.2, 127.0.0.3]", found.hosts.toString());
        assertEquals(1.0, discovery.getPercentComplete(), 0.001);
    }

    /** the broadcast is sent from each non-loopback interface that is up */
    private static void assumeInterfaceUp() throws Exception {
        boolean hasInterface = false;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            // |= keeps the flag true once any interface qualifies.
            hasInterface |= networkInterface.isUp() && !networkInterface.isLoopback();
        }
        // assumeTrue marks the test as skipped, not failed, when no such interface exists.
        assumeTrue(hasInterface);
    }

    @Test
    public void findsAPrinterByBroadcast() throws Exception {
        assumeInterfaceUp();
        DiscoveryBroadcast discovery = new DiscoveryBroadcast(InetAddress.getByName("127.0.0.2"), 1000, 1, 65535);
        discovery.enableSnmp2("public", "private");
        Found found = new Found();
        discovery.addDiscoveryListener(found);
        discovery.start();
        discovery.waitDiscovery();
        assertEquals("[127.0.0.2]", found.hosts.toString());
    }

    @Test
    public void findsAnSnmp3PrinterByBroadcast() throws Exception {
        assumeInterfaceUp();
        PrinterStandIn printer5 = Printers.start("127.0.0.5", 161, "snmp.v3.user", "admin", "snmp.v3.auth", "SHA",
                "snmp.v3.authPassword", "authpass123", "snmp.v3.priv", "AES128", "snmp.v3.privPassword", "privpass123");
        try {
            DiscoveryBroadcast discovery = new DiscoveryBroadcast(InetAddress.getByName("127.0.0.5"), 1000, 1, 65535);
            // Only SNMPv3 is enabled here, so each locator reported is cast to DeviceLocatorSnmp3.
            discovery.enableSnmp3("admin", null, SnmpAuthProtocol.SHA, "authpass123", SnmpPrivProtocol.AES128,
                    "privpass123");
            final Set<String> hosts = Collections.synchronizedSet(new TreeSet<String>());
            discovery.addDiscoveryListener(new DiscoveryListener() {
                public void newDeviceFound(DeviceLocator deviceLocator) {
                    hosts.add(((DeviceLocatorSnmp3) deviceLocator).getHostName());
                }

                public void newDeviceFoundException(String ip, Throwable t) {
                    throw new AssertionError(ip + ": " + t);
                }
            });
            discovery.start();
            discovery.waitDiscovery();
            assertEquals("[127.0.0.5]", hosts.toString());
        } finally {
            printer5.stop();
        }
    }
}
