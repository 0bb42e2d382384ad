/*
 * STAND-IN for the SNMP agent of a Samsung network printer: answers GET, GETNEXT, GETBULK and SET for SNMPv1/v2c
 * (communities) and SNMPv3 (one USM user) from a table of OID values, and sends a printer alert trap on request.
 * A SET stores the value in the table; there is no printer logic. Table file, one value a line ('#' starts a comment):
 *   OID TYPE VALUE     TYPE: s string, x hex string, i integer, c counter32, g gauge32, t timeticks, o OID, a IP address
 * Settings (see PrinterStandIn):
 *   snmp.port                 UDP port (default 161; 0 = a free port)
 *   snmp.table                table file (default: the built-in printer-mib.txt)
 *   snmp.community.read       read community (default public)
 *   snmp.community.write      write community (default private)
 *   snmp.v3.user              SNMPv3 user (none when unset)
 *   snmp.v3.auth, snmp.v3.authPassword    MD5 or SHA
 *   snmp.v3.priv, snmp.v3.privPassword    DES, 3DES, AES128, AES192 or AES256
 */
package stubs.printer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpAgent implements CommandResponder {

    private static final OID ALERT_TABLE = new OID("1.3.6.1.2.1.43.18.1.1");
    private static final OID PRINTER_ALERT_PREFIX = new OID("1.3.6.1.2.1.43.18.2");

    private final TreeMap<OID, Variable> table = new TreeMap<OID, Variable>();
    private final String readCommunity;
    private final String writeCommunity;
    private final String v3User;
    private final String host;
    private final Snmp snmp;
    private final Transport transport;

    private static class Transport extends DefaultUdpTransportMapping {
        Transport(UdpAddress address) throws IOException {
            super(address);
        }

        int getPort() {
            return socket.getLocalPort();
        }
    }

    public SnmpAgent(String host, Properties settings) throws IOException {
        this.host = host;
        readCommunity = settings.getProperty("snmp.community.read", "public");
        writeCommunity = settings.getProperty("snmp.community.write", "private");
        String tableFile = settings.getProperty("snmp.table");
        load(tableFile == null ? SnmpAgent.class.getResourceAsStream("printer-mib.txt") : new FileInputStream(tableFile));
        if (settings.getProperty("serial") != null) {
            table.put(new OID("1.3.6.1.2.1.43.5.1.1.17.1"), new OctetString(settings.getProperty("serial")));
        }

        // Here the engine ID is new for each agent object and engineBoots stays 0, whereas a
        // standard SNMPv3 agent keeps its engine ID and counts boots across restarts.
        USM usm = new USM(SecurityProtocols.getInstance(),
                new OctetString(MPv3.createLocalEngineID(new OctetString("printer" + System.identityHashCode(this)))), 0);
        String user = settings.getProperty("snmp.v3.user");
        v3User = user;
        if (user != null) {
            String auth = settings.getProperty("snmp.v3.auth");
            String priv = settings.getProperty("snmp.v3.priv");
            usm.addUser(new OctetString(user), new UsmUser(new OctetString(user),
                    auth == null ? null : "SHA".equals(auth) ? AuthSHA.ID : AuthMD5.ID,
                    auth == null ? null : new OctetString(settings.getProperty("snmp.v3.authPassword")),
                    priv == null ? null : privProtocol(priv),
                    priv == null ? null : new OctetString(settings.getProperty("snmp.v3.privPassword"))));
        }
        SecurityProtocols.getInstance().addDefaultProtocols();
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        transport = new Transport(new UdpAddress(InetAddress.getByName(host),
                Integer.parseInt(settings.getProperty("snmp.port", "161"))));
        snmp = new Snmp(dispatcher, transport);
        snmp.addCommandResponder(this);
    }

    private static OID privProtocol(String name) {
        if ("3DES".equals(name)) {
            return Priv3DES.ID;
        } else if ("AES128".equals(name)) {
            return PrivAES128.ID;
        } else if ("AES192".equals(name)) {
            return PrivAES192.ID;
        } else if ("AES256".equals(name)) {
            return PrivAES256.ID;
        }
        return PrivDES.ID;
    }

    private void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                table.put(new OID(parts[0]), parse(parts[1].charAt(0), parts.length > 2 ? parts[2] : ""));
            }
        } finally {
            reader.close();
        }
    }

    private static Variable parse(char type, String value) {
        switch (type) {
            case 'i': return new Integer32(Integer.parseInt(value));
            case 'c': return new Counter32(Long.parseLong(value));
            case 'g': return new Gauge32(Long.parseLong(value));
            case 't': return new TimeTicks(Long.parseLong(value));
            case 'o': return new OID(value);
            case 'a': return new IpAddress(value);
            case 'x': return OctetString.fromString(value, ' ', 16);
            default: return new OctetString(value);
        }
    }

    public void start() throws IOException {
        snmp.listen();
    }

    public void stop() {
        try {
            snmp.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return transport.getPort();
    }

    /** The value at an OID, e.g. to see what a SET stored. */
    public synchronized Variable get(OID oid) {
        return table.get(oid);
    }

    /** Puts a value in the table, as a SET does; a null value takes the OID and those under it out of the table. */
    public synchronized void put(OID oid, Variable value) {
        if (value == null) {
            table.subMap(oid, true, oid.nextPeer(), false).clear();
        } else {
            table.put(oid, value);
        }
    }

    /** Sends an SNMPv1 printer alert trap (RFC 3805 printerV2Alert) carrying the alert table. */
    public synchronized void sendTrap(String managerHost, int managerPort) throws IOException {
        PDUv1 trap = new PDUv1();
        trap.setType(PDU.V1TRAP);
        trap.setEnterprise(PRINTER_ALERT_PREFIX);
        trap.setAgentAddress(new IpAddress(host));
        trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        trap.setSpecificTrap(1);
        Variable upTime = table.get(SnmpConstants.sysUpTime);
        // The timestamp is whatever sysUpTime value the table holds, or 0 when it has none, so it
        // does not advance as a real agent's uptime does.
        trap.setTimestamp(upTime == null ? 0 : upTime.toLong());
        for (Map.Entry<OID, Variable> entry : table.tailMap(ALERT_TABLE).entrySet()) {
            if (!entry.getKey().startsWith(ALERT_TABLE)) {
                break;
            }
            trap.add(new VariableBinding(entry.getKey(), entry.getValue()));
        }
        CommunityTarget target = new CommunityTarget(new UdpAddress(InetAddress.getByName(managerHost), managerPort),
                new OctetString(readCommunity));
        target.setVersion(SnmpConstants.version1);
        snmp.send(trap, target);
    }

    public synchronized void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null) {
            return;
        }
        boolean v1 = event.getMessageProcessingModel() == MPv1.ID;
        boolean writable = true;
        if (event.getSecurityModel() != SecurityModel.SECURITY_MODEL_USM) {
            String community = new String(event.getSecurityName());
            if (!community.equals(readCommunity) && !community.equals(writeCommunity)) {
                return;
            }
            writable = community.equals(writeCommunity);
        }
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        if (event.getSecurityModel() == SecurityModel.SECURITY_MODEL_USM
                && !new String(event.getSecurityName()).equals(v3User)) {
            // RFC 3414: a user the agent does not know (e.g. the empty one) is answered with a report
            response.clear();
            response.setType(PDU.REPORT);
            // The report always carries a count of 1, while a standard USM agent reports its
            // running count of such messages.
            response.add(new VariableBinding(SnmpConstants.usmStatsUnknownUserNames, new Counter32(1)));
        } else switch (request.getType()) {
            case PDU.GET:
                for (int i = 0; i < response.size(); i++) {
                    VariableBinding vb = response.get(i);
                    Variable value = table.get(vb.getOid());
                    if (value == null && v1) {
                        error(response, PDU.noSuchName, i);
                        break;
                    }
                    // A missing OID always gets noSuchObject. A standard SNMPv2 agent answers
                    // noSuchInstance when the object exists but that instance does not.
                    vb.setVariable(value == null ? Null.noSuchObject : value);
                }
                break;
            case PDU.GETNEXT:
                for (int i = 0; i < response.size(); i++) {
                    if (!next(response.get(i)) && v1) {
                        error(response, PDU.noSuchName, i);
                        break;
                    }
                }
                break;
            case PDU.GETBULK:
                response.clear();
                int nonRepeaters = Math.min(Math.max(request.getNonRepeaters(), 0), request.size());
                for (int i = 0; i < nonRepeaters; i++) {
                    VariableBinding vb = new VariableBinding(request.get(i).getOid());
                    next(vb);
                    response.add(vb);
                }
                OID[] cursors = new OID[request.size() - nonRepeaters];
                for (int i = 0; i < cursors.length; i++) {
                    cursors[i] = request.get(nonRepeaters + i).getOid();
                }
                for (int r = 0; r < request.getMaxRepetitions() && cursors.length > 0; r++) {
                    boolean more = false;
                    for (int i = 0; i < cursors.length; i++) {
                        VariableBinding vb = new VariableBinding(cursors[i]);
                        more |= next(vb);
                        cursors[i] = vb.getOid();
                        response.add(vb);
                    }
                    if (!more) {
                        break;
                    }
                }
                break;
            case PDU.SET:
                if (!writable) {
                    error(response, v1 ? PDU.readOnly : PDU.noAccess, 0);
                    break;
                }
                for (int i = 0; i < request.size(); i++) {
                    // Any OID and value are stored as sent, including new OIDs and any type,
                    // whereas a standard agent refuses such a SET with errors such as notWritable
                    // or wrongType.
                    table.put(request.get(i).getOid(), request.get(i).getVariable());
                }
                break;
            default:
                return;
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the binding to the next OID in the table and its value; false (endOfMibView) past the end. */
    private boolean next(VariableBinding vb) {
        OID next = table.higherKey(vb.getOid());
        if (next == null) {
            vb.setVariable(Null.endOfMibView);
            return false;
        }
        vb.setOid(next);
        vb.setVariable(table.get(next));
        return true;
    }

    private static void error(PDU response, int status, int index) {
        response.setErrorStatus(status);
        response.setErrorIndex(index + 1);
    }
}
