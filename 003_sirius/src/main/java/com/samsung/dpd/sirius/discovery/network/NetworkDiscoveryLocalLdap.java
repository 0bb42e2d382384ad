/*
 * Discovers devices on hosts listed as computer objects in an LDAP directory and probes them using
 * a local account and password. processDiscovery first collects host names from the directory. It
 * then builds, starts and waits on a DiscoveryFromIterator, and every device that instance reports
 * goes to deviceFound. terminateDiscovery and processDiscovery share the stopped flag and
 * discoveryInstance under this object's lock, which getPercent also takes.
 */
package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryFromIterator;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class NetworkDiscoveryLocalLdap extends NetworkDiscovery {

    private static final Logger logger = Logger.getLogger(NetworkDiscoveryLocalLdap.class.getName());

    private LdapInfo ldapInfo;
    private String localAccount;
    private String localPassword;

    /**
     * Instance of the current or most recent run; it is null until a run gets past the directory
     * search and creates one, so getPercent reports 0 until then.
     */
    private DiscoveryFromIterator discoveryInstance = null;
    /**
     * Set by terminateDiscovery and read by processDiscovery under the lock; processDiscovery
     * clears it when it finishes, so the next run starts unstopped.
     */
    private boolean stopped = false;

    public LdapInfo getLdapInfo() {
        return ldapInfo;
    }

    public void setLdapInfo(LdapInfo ldapInfo) {
        this.ldapInfo = ldapInfo;
    }

    public String getLocalAccount() {
        return localAccount;
    }

    public void setLocalAccount(String localAccount) {
        this.localAccount = localAccount;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    @Override
    public synchronized int getPercent() {
        // The completed fraction is scaled by 100 and truncated, so 0.456 becomes 45.
        if(discoveryInstance == null)
            return 0;
        else
            return (int) (discoveryInstance.getPercentComplete() * 100.0);
    }

    @Override
    protected void processDiscovery(boolean force, PropertiesRepository propertiesRepository) {
        try {
            // A set, so a host name returned by several directory entries is probed only once.
            final Collection hosts = new HashSet();

            LdapUtil.search(ldapInfo, "(objectClass=computer)", new String[] {"name"}, new LdapUtil.SearchResultCallback() {
                @Override
                public void process(SearchResult result) throws NamingException {
                    Attribute nameAttr = result.getAttributes().get("name");
                    if(nameAttr != null)
                        hosts.add((String)nameAttr.get());
                }
            });

            DiscoveryFromIterator runningInstance;
            boolean wasStopped;
            synchronized (this) {
                // A stop requested during the directory search means no instance is created or
                // started for this run.
                if(!stopped) {
                    // A non-numeric property value makes parseInt throw NumberFormatException out
                    // of the method; the finally block still resets the flag and reports
                    // completion.
                    int timeout = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.timeout"));
                    int insertLimit = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.insert"));
                    int requestLimit = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.request"));

                    discoveryInstance = new DiscoveryFromIterator(hosts.iterator(),
                            hosts.size(),
                            timeout,
                            insertLimit,
                            requestLimit);

                    // Parallelism limit for local-account probing, with "3" passed as the default
                    // argument.
                    int maxPara = Integer.parseInt(propertiesRepository.getProperty("concurrent.local", "3"));
                    discoveryInstance.enableLocal(localAccount, localPassword, maxPara);
                    discoveryInstance.addDiscoveryListener(new DiscoveryListener() {

                        @Override
                        public void newDeviceFound(DeviceLocator loc) {
                            deviceFound(loc);
                        }

                        @Override
                        public void newDeviceFoundException(String message, Throwable t) {
                        }

                    });

                    discoveryInstance.start();
                }
                // Both values are copied inside the lock so the wait below runs without holding
                // it; otherwise terminateDiscovery could not take the lock to stop the instance
                // while the wait is in progress.
                wasStopped = stopped;
                runningInstance = discoveryInstance;
            }
            if(!wasStopped) {
                runningInstance.waitDiscovery();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit path, so a stop request never carries over into the next run and
            // completion is always reported.
            synchronized (this) {
                stopped = false;
            }
            discoveryCompleted();
        }
    }

    @Override
    protected void terminateDiscovery(Thread thread) {
        try {
            synchronized (this) {
                // If no instance exists yet, setting the flag is enough, because processDiscovery
                // checks it before creating one.
                stopped = true;
                if (discoveryInstance != null) {
                    discoveryInstance.stop();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
