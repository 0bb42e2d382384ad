package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static com.samsung.dpd.sirius.runtime.DevicesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.printer.PrinterStandIn;

/**
 * LDAP servers, sign-in through a directory and LDAP discovery against Debian's slapd, started on 127.0.0.1 at a free
 * port with a small tree in the names of the Active Directory that the code searches (defaultNamingContext of the root,
 * users and computers, print queues with their port names): a user with an account, one without, and the print queues
 * of two printer stand-ins and of an address where none answers.
 */
public class LdapTest {

    /**
     * User extends inetOrgPerson so it can hold uid and userPassword, and computer extends user. A
     * print queue may carry objectCategory, compared case-insensitively, and portName.
     */
    private static final String SCHEMA = ""
            + "attributetype ( 1.3.6.1.4.1.4203.666.23.1 NAME 'defaultNamingContext'"
            + " SYNTAX 1.3.6.1.4.1.1466.115.121.1.12 )\n"
            + "attributetype ( 1.3.6.1.4.1.4203.666.23.2 NAME 'objectCategory' EQUALITY caseIgnoreMatch"
            + " SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )\n"
            + "attributetype ( 1.3.6.1.4.1.4203.666.23.3 NAME 'portName' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )\n"
            + "objectclass ( 1.3.6.1.4.1.4203.666.23.4 NAME 'user' SUP inetOrgPerson STRUCTURAL MAY name )\n"
            + "objectclass ( 1.3.6.1.4.1.4203.666.23.5 NAME 'computer' SUP user STRUCTURAL )\n"
            + "objectclass ( 1.3.6.1.4.1.4203.666.23.6 NAME 'printQueue' SUP top STRUCTURAL MUST cn"
            + " MAY ( objectCategory $ portName ) )\n";

    /**
     * LDIF records need the blank line that ends each entry. Only the first user has a name
     * attribute, and the account search expects that name.
     */
    private static final String TREE = ""
            + "dn: dc=h23,dc=test\nobjectClass: dcObject\nobjectClass: organization\ndc: h23\no: H23\n\n"
            + "dn: ou=office,dc=h23,dc=test\nobjectClass: organizationalUnit\nou: office\n\n"
            + "dn: cn=Alice Liddell,ou=office,dc=h23,dc=test\nobjectClass: user\ncn: Alice Liddell\nsn: Liddell\n"
            + "name: Alice Liddell\nuid: alice\nuserPassword: wonderland\n\n"
            + "dn: cn=Bob,ou=office,dc=h23,dc=test\nobjectClass: user\ncn: Bob\nsn: Bob\nuid: bob\n"
            + "userPassword: looking-glass\n\n"
            + queue(141) + queue(142) + queue(143);

    private static Process slapd;
    private static int port;
    /**
     * Id the program gave the added server; tests find it in the list by this id, and teardown
     * deletes it.
     */
    private static long serverId;
    private static PrinterStandIn printer141;
    private static PrinterStandIn printer142;
    /**
     * The current HTTPS port, sent back unchanged each time sign-in is switched, so that switch
     * does not move the port.
     */
    private static String httpsPort;

    private final Browser admin = new Browser("admin", "admin");

    private static String queue(int host) {
        return "dn: cn=printer" + host + ",ou=office,dc=h23,dc=test\nobjectClass: printQueue\ncn: printer" + host + "\n"
                + "objectCategory: printQueue\nportName: IP_127.0.0." + host + "\n\n";
    }

    /**
     * Binding port 0 lets the system pick a free port, and closing the socket leaves it with no
     * listener for slapd or for the dead-server test to use.
     */
    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int free = socket.getLocalPort();
        socket.close();
        return free;
    }

    @BeforeClass
    public static void startDirectory() throws Exception {
        port = freePort();
        // The port in the folder name gives each run its own database.
        File dir = new File("slapd-" + port).getAbsoluteFile();
        FileUtils.forceMkdir(new File(dir, "db"));
        FileUtils.writeStringToFile(new File(dir, "ad.schema"), SCHEMA);
        // The rootDSE line of slapd.conf serves this entry, so the root's defaultNamingContext
        // names the suffix.
        FileUtils.writeStringToFile(new File(dir, "root.ldif"), "dn:\ndefaultNamingContext: dc=h23,dc=test\n");
        FileUtils.writeStringToFile(new File(dir, "tree.ldif"), TREE);
        FileUtils.writeStringToFile(new File(dir, "slapd.conf"), ""
                + "include /etc/ldap/schema/core.schema\ninclude /etc/ldap/schema/cosine.schema\n"
                + "include /etc/ldap/schema/inetorgperson.schema\ninclude " + dir + "/ad.schema\n"
                + "modulepath /usr/lib/ldap\nmoduleload back_mdb\nrootDSE " + dir + "/root.ldif\n"
                + "database mdb\nsuffix dc=h23,dc=test\nrootdn cn=admin,dc=h23,dc=test\nrootpw secret\n"
                + "directory " + dir + "/db\n");
        // Loads the tree into the database before slapd opens it; a nonzero exit stops setup.
        assertEquals(0, new ProcessBuilder("/usr/sbin/slapadd", "-f", dir + "/slapd.conf", "-l", dir + "/tree.ldif")
                .inheritIO().start().waitFor());
        // With -d, slapd stays in the foreground, so destroy() in teardown reaches it. It listens
        // only on the loopback at the chosen port.
        slapd = new ProcessBuilder("/usr/sbin/slapd", "-d", "0", "-h", "ldap://127.0.0.1:" + port + "/", "-f",
                dir + "/slapd.conf").inheritIO().start();
        // Tries a new connection every 100 ms and fails after about 10 s, or as soon as the
        // process has exited.
        for (int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                break;
            } catch (IOException e) {
                assertTrue("slapd does not answer", i < 100 && slapd.isAlive());
                Thread.sleep(100);
            }
        }
        printer141 = printer(141);
        printer142 = printer(142);

        for (Object left : json("/core/settings/getldapservers.djs").getJSONArray("data")) { // by a stopped run
            if (((JSONObject) left).getString("name").matches("127.0.0.1|localhost")) {
                json("/core/settings/deleteldapservers.djs", "servers", ((JSONObject) left).getString("id"));
            }
        }
        // The bind dn and password are the rootdn and rootpw written to slapd.conf.
        JSONObject added = json("/core/settings/addldapserver.djs", "name", "127.0.0.1", "port", "" + port, "login",
                "cn=admin,dc=h23,dc=test", "password", "secret", "accountField", "uid");
        assertTrue(added.toString(), added.getBoolean("success"));
        serverId = added.getLong("ldapServerId");
        httpsPort = json("/core/settings/gethttpsettings.djs").getJSONObject("data").getString("httpsPort");
    }

    private static PrinterStandIn printer(int host) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0." + host);
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", "H23-" + host);
        return new PrinterStandIn(properties).start();
    }

    @AfterClass
    public static void stopDirectory() throws Exception {
        try {
            json("/core/settings/deleteldapservers.djs", "servers", "" + serverId);
        } finally {
            slapd.destroy();
            slapd.waitFor();
            printer141.stop();
            printer142.stop();
        }
    }

    @Test
    public void addedServerIsListedAndItsConnectionTestAnswers() throws Exception {
        // Stays null if the id is not listed, and the next line then throws.
        JSONObject listed = null;
        for (Object server : json("/core/settings/getldapservers.djs").getJSONArray("data")) {
            if (((JSONObject) server).getLong("id") == serverId) {
                listed = (JSONObject) server;
            }
        }
        assertEquals("127.0.0.1:" + port + " uid", listed.getString("name") + ":" + listed.getInt("port") + " "
                + listed.getString("accountField"));
        JSONObject check = json("/core/settings/checkldapserver.djs", "name", "127.0.0.1", "port", "" + port, "login",
                "cn=admin,dc=h23,dc=test", "password", "secret");
        assertFalse(check.toString(), check.has("errors"));
    }

    @Test
    public void directoryUserWithAnAccountSignsInWithItsRoles() throws Exception {
        // The uri the program gives a directory account: server address, port and uid.
        String uri = "ldap://127.0.0.1:" + port + "/alice";
        String found = json("/core/accounts/getldapaccounts.djs", "ldapserverid", "" + serverId, "ldapsearchstring",
                "alice").getJSONArray("accounts").toString();
        assertTrue(found, found.contains("\"name\":\"Alice Liddell\"") && found.contains("\"uri\":\"" + uri + "\""));
        run("/core/accounts/createldapaccount.djs", "ldapserverid", "" + serverId, "accounts", "alice");
        // Stays -1 if no account has that uri, and then setroles gets an id that matches no
        // account.
        long accountId = -1;
        for (Object account : json("/core/accounts/getaccounts.djs?search=alice&start=0&limit=100")
                .getJSONArray("accounts")) {
            if (uri.equals(((JSONObject) account).getString("uri"))) {
                accountId = ((JSONObject) account).getLong("id");
            }
        }
        JSONObject roles = json("/core/accounts/setroles.djs", "accountId", "" + accountId, "roles", "1"); // Admin
        assertFalse(roles.toString(), roles.has("errors"));

        Browser alice = new Browser("alice", "wonderland");
        try {
            // From here sign-in goes through the directory, so the admin account known only to the
            // program gets 401. That is why the finally block switches back through the directory
            // user's browser.
            JSONObject set = httpSettings(admin, "basic", "" + serverId);
            assertTrue(set.toString(), set.getBoolean("success"));
            alice.request("/core/accounts/accounts.html");
            assertEquals(200, alice.status);
            assertTrue(alice.body, alice.body.contains("<h1>"));
            // Wrong password, a directory user with no program account, and the program's own
            // admin are all refused.
            for (Browser refused : new Browser[] {new Browser("alice", "wrong"), new Browser("bob", "looking-glass"),
                    admin}) {
                refused.request("/core/i18n.djs");
                assertEquals(401, refused.status);
            }
        } finally {
            // Digest sign-in is restored; the admin request after it proves the admin can sign in
            // again.
            assertTrue(alice.body, httpSettings(alice, "digest").getBoolean("success"));
        }
        admin.request("/core/i18n.djs");
        assertEquals(200, admin.status);
    }

    /** sets the sign-in (and the LDAP server's id) as the HTTP settings page does, the ports kept */
    private static JSONObject httpSettings(Browser browser, String authenticationType, String... ldapServerId)
            throws Exception {
        // The HTTP port comes from the running program's URL and the HTTPS port from setup, so
        // only the sign-in changes. With no server id, an empty ldapServerId is sent.
        return JSONObject.fromObject(browser.request("/core/settings/sethttpsettings.djs", "httpPort",
                "" + new URL(Program.url("/")).getPort(), "httpsPort", httpsPort, "enableSsl", "false",
                "authenticationType", authenticationType, "ldapServerId",
                ldapServerId.length > 0 ? ldapServerId[0] : ""));
    }

    @Test
    public void ldapDiscoveryAddsThePrintersOfThePrintQueues() throws Exception {
        assertEquals("[127.0.0.141, 127.0.0.142]", discover("" + serverId).toString());
    }

    /** Runs an LDAP discovery through that server now; returns the addresses of the devices its run found. */
    private Set<String> discover(String ldapServerId) throws Exception {
        // The name is unique, so this run's task can be found by it.
        String name = "ldap" + System.nanoTime();
        admin.request("/core/discovery/savediscoverysettings.djs", "taskName", name, "ldap", "true", "ldapserverid",
                ldapServerId);
        assertFalse(admin.body, admin.body.contains("errors"));
        Set<String> addresses = new TreeSet<String>();
        // Waits through the discovery tests' helpers for the run of that task to finish, then
        // takes the devices it found.
        for (Object device : DiscoveryTest.finishedRun(DiscoveryTest.task(name).getString("taskId"))
                .getJSONArray("devices")) {
            addresses.add(((JSONObject) device).getString("ipAddress"));
        }
        return addresses;
    }

    @Test
    public void serverThatDoesNotAnswerIsRefused() throws Exception {
        // A port that was free a moment ago, with no listener on it.
        String dead = "" + freePort();
        JSONObject check = json("/core/settings/checkldapserver.djs", "name", "127.0.0.1", "port", dead, "login",
                "cn=admin,dc=h23,dc=test", "password", "secret");
        assertEquals(check.toString(), 16002, check.getJSONObject("errors").getInt("code"));

        // Named localhost, so a later run's setup also removes it if this test stops before its
        // finally block.
        JSONObject added = json("/core/settings/addldapserver.djs", "name", "localhost", "port", dead, "login",
                "cn=admin,dc=h23,dc=test", "password", "secret", "accountField", "uid");
        try {
            JSONObject set = httpSettings(admin, "basic", added.getString("ldapServerId"));
            // Adding the dead server succeeds, but selecting it for sign-in is refused, and
            // discovery through it finds no devices.
            assertEquals(set.toString(), 17006, set.getJSONObject("errors").getInt("code"));
            assertEquals("[]", discover(added.getString("ldapServerId")).toString());
        } finally {
            // Deleted whatever the assertions above give.
            json("/core/settings/deleteldapservers.djs", "servers", added.getString("ldapServerId"));
        }
    }
}
