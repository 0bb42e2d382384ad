package com.samsung.dpd.sopapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.Counter;
import com.samsung.dpd.sopapi.attributes.DeviceStatus;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.InputTray;
import com.samsung.dpd.sopapi.attributes.MarkerSupplies;
import com.samsung.dpd.sopapi.attributes.PrinterStatus;
import com.samsung.dpd.sopapi.attributes.RowOperationTable;
import com.samsung.dpd.sopapi.attributes.RowOperationType;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.device.DeviceSessionImplementation;
import com.samsung.dpd.sopapi.device.SetOperationResult;
import com.samsung.dpd.sopapi.device.SetOperationValue;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.commonssslsocketfactory.EasySSLProtocolSocketFactory;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;
import com.samsung.dpd.sopapi.snmp.trap.TrapListener;
import com.samsung.dpd.sopapi.snmp.trap.TrapServer;
import com.samsung.dpd.sopapi.storage.DeviceStorage;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.security.sasl.AuthenticationException;

import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

import stubs.printer.PrinterStandIn;

/** The device jobs through DeviceSession, as the core's DeviceManagerImplementation and TroubleManager call it. */
public class DeviceSessionTest {
    private static PrinterStandIn printer;
    private static final DeviceSession session = new DeviceSessionImplementation();

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = Printers.start("127.0.0.1", 0, "serial", "SN-TEST-1", "snmp.v3.user", "admin",
                "snmp.v3.auth", "SHA", "snmp.v3.authPassword", "authpass123",
                "snmp.v3.priv", "AES128", "snmp.v3.privPassword", "privpass123");
        session.setSnmpTimeout(1000);
    }

    @AfterClass
    public static void stopPrinter() {
        printer.stop();
    }

    /**
     * Reads use community public and writes use the given community, so snmp2("public") gives a
     * locator without write rights.
     */
    private static DeviceLocator snmp2(String writeCommunity) {
        DeviceLocator locator = DeviceLocator.create("127.0.0.1", DeviceLocatorSnmp.ProtocolVersion.SNMP2, "public",
                writeCommunity);
        ((DeviceLocatorNetwork) locator).setPort(printer.getSnmpAgent().getPort());
        return locator;
    }

    private static DeviceLocator snmp3(String authPassword) {
        DeviceLocator locator = DeviceLocator.create("127.0.0.1", "admin", null, SnmpAuthProtocol.SHA, authPassword,
                SnmpPrivProtocol.AES128, "privpass123");
        ((DeviceLocatorNetwork) locator).setPort(printer.getSnmpAgent().getPort());
        return locator;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readsIdentityStatusCountersAndSupplies() throws Exception {
        DeviceLocator locator = snmp2("private");
        String[] names = {"serialNumber", "modelName", "deviceStatus", "printerStatus", "pagesPrinted",
                "markerSupplies", "alerts", "inputTrays", "counters"};
        Object[] values = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = session.getAttribute(locator, names[i]);
        }
        // getAttribute returns Attribute wrappers, and this loop replaces each with its value so
        // the assertions index plain values by their position in names.
        for (int i = 0; i < names.length; i++) {
            values[i] = ((com.samsung.dpd.sopapi.device.Attribute) values[i]).getValue();
        }
        assertEquals("SN-TEST-1", values[0]);
        assertEquals("Samsung CLX-6260 Series", values[1]);
        assertEquals(DeviceStatus.WARNING, values[2]);
        assertEquals(PrinterStatus.IDLE, values[3]);
        assertEquals(15230L, values[4]);

        // Supplies come in the agent's table order: index 3 is the yellow toner and index 1 is at
        // level 45.
        List<MarkerSupplies> supplies = (List<MarkerSupplies>) values[5];
        assertEquals(4, supplies.size());
        assertEquals("yellow", supplies.get(3).getColor());
        assertEquals(MarkerSupplies.MarkerSuppliesType.TONER, supplies.get(3).getMarkerSuppliesType());
        assertEquals(Integer.valueOf(45), supplies.get(1).getMarkerSuppliesLevel());

        Alert alert = ((List<Alert>) values[6]).get(0);
        assertEquals(Alert.Code.MARKER_TONER_EMPTY, alert.getCode());
        assertEquals(Alert.Group.MARKER_SUPPLIES, alert.getGroup());
        assertEquals(Alert.SeverityLevel.WARNING, alert.getSeverityLevel());
        assertEquals(Long.valueOf(80000000L), alert.getTime());

        List<InputTray> trays = (List<InputTray>) values[7];
        assertEquals(InputTray.Type.SHEET_FEED_MANUAL, trays.get(1).getType());
        assertEquals(Integer.valueOf(120), trays.get(0).getCurrentLevel());

        Counter copies = ((List<Counter>) values[8]).get(1);
        assertEquals(Counter.JobType.COPY, copies.getJobType());
        assertEquals(Counter.Color.FULL_COLOR, copies.getColor());
        assertEquals(Long.valueOf(5430L), copies.getValue());

        assertTrue(session.isFirmwareUpdateSupported(locator));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void setsAttributesAndRowOperations() throws Exception {
        DeviceLocator locator = snmp2("private");
        SetOperationResult location = session.setAttributes(locator,
                Arrays.asList(new SetOperationValue("location", "Room 101"))).get(0);
        assertTrue(location.isSuccess());
        // The read uses a new locator, so the value comes back from the device rather than from
        // the locator used for the write.
        assertEquals("Room 101", session.getAttribute(snmp2("private"), "location").getValue());

        // TroubleManager: the trap destination table is managed through row operations
        RowOperationTable rowOperations =
                ((List<RowOperationTable>) session.getAttribute(locator, "rowOperationTables").getValue()).get(0);
        assertEquals("trapServers", rowOperations.getTable());
        assertEquals(Enabled.ENABLE, rowOperations.getEnabled());
        // The setSerialNo just read goes back in one setAttributes call together with the table
        // name and CREATE_ROW.
        int setSerialNo = (Integer) session.getAttribute(locator, "setSerialNo").getValue();
        List<SetOperationResult> results = session.setAttributes(locator, Arrays.asList(
                new SetOperationValue("setSerialNo", setSerialNo),
                new SetOperationValue("rowOperationName", "scmHrNetworkSNMPTrapTable"),
                new SetOperationValue("rowOperationType", RowOperationType.CREATE_ROW)));
        for (SetOperationResult result : results) {
            assertTrue(result.getName(), result.isSuccess());
        }
        // The agent holds the table name, and CREATE_ROW appears there as 1.
        assertEquals("scmHrNetworkSNMPTrapTable",
                printer.getSnmpAgent().get(new OID("1.3.6.1.4.1.236.11.5.11.53.61.1.0")).toString());
        assertEquals(1, printer.getSnmpAgent().get(new OID("1.3.6.1.4.1.236.11.5.11.53.61.2.0")).toInt());

        List<com.samsung.dpd.sopapi.attributes.TrapServer> trapServers = (List<com.samsung.dpd.sopapi.attributes.TrapServer>) session.getAttribute(locator, "trapServers").getValue();
        com.samsung.dpd.sopapi.attributes.TrapServer trapServer = trapServers.get(0);
        assertEquals(Enabled.DISABLE, trapServer.getEnableServer());
        trapServer.setEnableServer(Enabled.ENABLE);
        trapServer.setAddress("127.0.0.1");
        // The single trapServers value with two changed fields comes back as two set results.
        results = session.setAttributes(locator, Arrays.asList(new SetOperationValue("trapServers", trapServers)));
        assertEquals(2, results.size());
        trapServer = ((List<com.samsung.dpd.sopapi.attributes.TrapServer>) session.getAttribute(locator, "trapServers").getValue()).get(0);
        assertEquals(Enabled.ENABLE, trapServer.getEnableServer());
        assertEquals("127.0.0.1", trapServer.getAddress());

        // the read community only: the device refuses the set
        SetOperationResult refused = session.setAttributes(snmp2("public"),
                Arrays.asList(new SetOperationValue("location", "Room 102"))).get(0);
        assertFalse(refused.isSuccess());
        assertEquals(6, refused.getErrorCode());
    }

    @Test
    public void snmp3SessionReadsWithTheRightCredentialsOnly() throws Exception {
        assertEquals("SN-TEST-1", session.getAttribute(snmp3("authpass123"), "serialNumber").getValue());
        try {
            // The wrong auth password must throw AuthenticationException, and reaching fail means
            // the device answered anyway.
            session.getAttribute(snmp3("wrongpass123"), "serialNumber").getValue();
            fail("wrong credentials must not read the device");
        } catch (AuthenticationException expected) {
        }
    }

    @Test
    public void receivesThePrintersAlertTrap() throws Exception {
        DatagramSocket socket = new DatagramSocket(0);
        // A free UDP port is found by binding to 0 and closing before TrapServer is handed the
        // port.
        int port = socket.getLocalPort();
        socket.close();
        // Capacity 1 makes offer drop further traps instead of blocking the listener's caller.
        final BlockingQueue<PDU> traps = new ArrayBlockingQueue<PDU>(1);
        TrapListener listener = new TrapListener() {
            public void trap(Address fromAddress, PDU pdu) {
                traps.offer(pdu);
            }
        };
        TrapServer.addListener(listener, port);
        try {
            printer.getSnmpAgent().sendTrap("127.0.0.1", port);
            // poll waits up to 10 seconds and returns null on timeout.
            PDUv1 trap = (PDUv1) traps.poll(10, TimeUnit.SECONDS);
            assertEquals("127.0.0.1", trap.getAgentAddress().toString());
            // One binding must be Integer32 1101 under the alert-table OID asserted here.
            assertTrue(trap.getVariableBindings().contains(
                    new VariableBinding(new OID("1.3.6.1.2.1.43.18.1.1.7.1.1"), new Integer32(1101))));
        } finally {
            TrapServer.removeListener(listener);
        }
    }

    @Test
    public void aTrapPortBusyAtTheFirstListenerIsOpenedLater() throws Exception {
        // The socket stays open while the listener is added, so the port is busy at that moment
        // and is freed only afterwards.
        DatagramSocket socket = new DatagramSocket(0);
        int port = socket.getLocalPort();
        final BlockingQueue<PDU> traps = new ArrayBlockingQueue<PDU>(1);
        TrapListener listener = new TrapListener() {
            public void trap(Address fromAddress, PDU pdu) {
                traps.offer(pdu);
            }
        };
        TrapServer.addListener(listener, port);
        socket.close();
        try {
            PDU trap = null;
            // Retries for up to three watchdog periods, one trap and a one-second poll per round;
            // a WATCHDOG_PERIOD of 10000 ms would allow 30 rounds.
            for (int i = 0; i < 3 * TrapServer.WATCHDOG_PERIOD / 1000 && trap == null; i++) {
                // A trap sent before the port is open is lost, so a new one is sent each round.
                printer.getSnmpAgent().sendTrap("127.0.0.1", port);
                trap = traps.poll(1, TimeUnit.SECONDS);
            }
            assertNotNull(trap);
        } finally {
            TrapServer.removeListener(listener);
        }
    }

    @Test
    public void httpsToAPrinterLeavesTheOtherHttpsOfTheJvmChecked() throws Exception {
        // The CSV transaction goes over HTTPS to port 443, and DeviceStorage targets port 1 where
        // nothing listens, so the IOException there is expected.
        session.createCsvConfigurationTransaction("127.0.0.1", 443, true, "admin", "secret",
                CsvConfigurationType.ADRESS_BOOK);
        try {
            new DeviceStorage("127.0.0.1", 1, true, "admin", "secret").deleteFile("font", FileInformation.Type.PCL_FONT, 1);
        } catch (IOException noPrinterThere) {
        }
        // After both calls the https protocol registered with commons-httpclient must still not
        // use EasySSLProtocolSocketFactory.
        assertFalse(Protocol.getProtocol("https").getSocketFactory() instanceof EasySSLProtocolSocketFactory);
    }
}
