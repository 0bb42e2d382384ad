/*
 * Discovers printers listed in a directory. It searches for print queues, reads each queue's
 * portname, and takes the first dotted numeric address in it, or the whole name when there is
 * none. The resulting set of targets is fed to the discovery library's iterator-based discovery
 * with SNMP v1, v2 and v3. Runtime failures, whether from the search, from property parsing or
 * from stopping, are logged, and the run still reaches discoveryCompleted.
 */
package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryFromIterator;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class NetworkDiscoveryLdap extends NetworkDiscovery {

    private static final Logger logger = Logger.getLogger(NetworkDiscoveryLdap.class.getName());

    private LdapInfo ldapInfo;

    private DiscoveryFromIterator discoveryInstance = null;

    private boolean stopped = false;

    /**
     * Matches four dot-separated runs of one to three digits. It checks only the digit counts, not
     * the value of each group.
     */
    private Pattern pattern = Pattern.compile("(?:\\d{1,3}\\.){3}\\d{1,3}");

    public LdapInfo getLdapInfo() {
        return ldapInfo;
    }

    public void setLdapInfo(LdapInfo ldapInfo) {
        this.ldapInfo = ldapInfo;
    }

    @Override
    public synchronized int getPercent() {
        if (discoveryInstance == null) {
            return 0;
        }
        return (int) (discoveryInstance.getPercentComplete() * 100);
    }

    @Override
    public void processDiscovery(boolean firstRun, final PropertiesRepository propertiesRepository) {
        try {
            // A set, so queues that share a port yield one target. Its iteration order is
            // unspecified, and its size becomes the progress total.
            final Collection<String> ipList = new HashSet<>();
            // The search runs before the lock and before stopped is checked. A stop during the
            // search sets the flag at once but is acted on only after the search returns, when the
            // run is skipped.
            LdapUtil.search(ldapInfo, "(objectCategory=printQueue)", new String[] {"portname"}, new LdapUtil.SearchResultCallback() {
                @Override
                public void process(SearchResult searchResult) throws NamingException {
                    Attribute attribute = searchResult.getAttributes().get("portname");
                    if (attribute != null) {
                        String portName = (String) attribute.get();
                        // A port name with no dotted numeric address is used unchanged as the
                        // target string.
                        String ip = getIpAddress(portName);
                        if (ip == null) {
                            ipList.add(portName);
                        } else {
                            ipList.add(ip);
                        }
                    }
                }
            });

            final DiscoveryFromIterator discInst;
            final boolean brInterrupted;
            synchronized (this) {
                if (!stopped) {
                    SnmpSettings snmpSettings = new SnmpSettings();
                    propertiesRepository.loadBean(snmpSettings);

                    final String authPassword;
                    final String privPassword;
                    if (snmpSettings.isHexPasswords()) {
                        authPassword = "0x" + snmpSettings.getAuthPassword();
                        privPassword = "0x" + snmpSettings.getPrivPassword();
                    } else {
                        authPassword = snmpSettings.getAuthPassword();
                        privPassword = snmpSettings.getPrivPassword();
                    }

                    // A missing or non-numeric property throws NumberFormatException. As a
                    // RuntimeException, it is caught below and logged.
                    int pingTimeout = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.timeout"));
                    int concurentInsert = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.insert"));
                    int concurentRequest = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.request"));

                    discoveryInstance = new DiscoveryFromIterator(ipList.iterator(), ipList.size(), pingTimeout,
                        concurentInsert, concurentRequest);
                    discoveryInstance.enableSnmp1(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp2(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp3(snmpSettings.getUserName(), snmpSettings.getContextName(),
                        snmpSettings.getAuthProtocolEnum(), authPassword,
                        snmpSettings.getPrivProtocolEnum(), privPassword);
                    discoveryInstance.addDiscoveryListener(new DiscoveryListener() {
                        @Override
                        public void newDeviceFound(DeviceLocator deviceLocator) {
                            NetworkDiscoveryLdap.this.deviceFound(deviceLocator);
                        }

                        @Override
                        public void newDeviceFoundException(String ip, Throwable ex) {
                            // ignore
                        }
                    });
                    discoveryInstance.start();
                }
                brInterrupted = stopped;
                discInst = discoveryInstance;
            }
            if (!brInterrupted) {
                // The wait is outside the lock so that terminateDiscovery can take the lock and
                // stop the instance, which lets this call return.
                discInst.waitDiscovery();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) { // the directory does not answer
            logger.log(Level.WARNING, "LDAP discovery failed", e);
        }

        synchronized (this) {
            // Reset so the next start is not cancelled by this run's termination.
            this.stopped = false;
        }

        discoveryCompleted();
    }

    @Override
    protected void terminateDiscovery(Thread thread) {
        try {
            synchronized (this) {
                // The flag and the stop are set together under the lock. A run still configuring
                // its instance finishes that first, and a run not yet there skips building one.
                stopped = true;
                if (discoveryInstance != null) {
                    discoveryInstance.stop();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) { // the directory does not answer
            logger.log(Level.WARNING, "LDAP discovery failed", e);
        }
    }

    private String getIpAddress(String value) {
        // find returns the first match anywhere in the value, so text before or after the address
        // is ignored. The caller treats null as "use the whole port name".
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }
}
