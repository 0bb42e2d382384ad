package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryFromIterator;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.util.Collection;

/**
 * Discovers devices among a caller-supplied collection of address strings. The discovery library
 * walks that collection's iterator with SNMP v1, v2 and v3 enabled, and it can also probe with a
 * local account. The worker builds and starts the library instance under this object's lock and
 * waits for it outside the lock. stop and pause can therefore end the run through
 * terminateDiscovery. Found devices and per-address failures both reach the listener.
 */
public class NetworkDiscoveryIpList extends NetworkDiscovery {

    /**
     * The collection is held by reference. Its iterator and size are taken only when a run starts,
     * and the size is the total used for progress.
     */
    private Collection<String> ipList;
    /**
     * When true, each run also enables local-account probing with localAccount, localPassword and
     * the concurrent.local limit.
     */
    private boolean local;
    private String localAccount;
    private String localPassword;
    
    private DiscoveryFromIterator discoveryInstance = null;
    
    /**
     * Set by terminateDiscovery and cleared after each run, always under this object's lock. A
     * stop that lands before the worker reaches its block makes the run skip building an instance.
     */
    private boolean stopped = false; 
    
    public Collection<String> getIpList() {
        return ipList;
    }

    public void setIpList(Collection<String> ipList) {
        this.ipList = ipList;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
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
        if (discoveryInstance == null) {
            return 0;
        }
        // The fraction is truncated to a whole percent, so 0.999 gives 99. The result is 0 before
        // the first run.
        return (int)(discoveryInstance.getPercentComplete() * 100);
    }
    
    @Override
    protected void processDiscovery(boolean firstRun, final PropertiesRepository propertiesRepository) {
        try {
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
                    
                    // A missing or non-numeric property makes parseInt throw
                    // NumberFormatException, which no handler in this method catches.
                    int pingTimeout = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.timeout"));
                    int concurentInsert = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.insert"));
                    int concurentRequest = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.request"));
                    
                    // An empty collection gives a total of 0 for the library to work with.
                    discoveryInstance = new DiscoveryFromIterator(ipList.iterator(), ipList.size(), pingTimeout, 
                                                                  concurentInsert, concurentRequest);
                    discoveryInstance.enableSnmp1(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp2(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp3(snmpSettings.getUserName(), snmpSettings.getContextName(),
                                                  snmpSettings.getAuthProtocolEnum(), authPassword, 
                                                  snmpSettings.getPrivProtocolEnum(), privPassword);
                    if (local) {
                        // When the property is absent, local probing runs with a concurrency of 3.
                        String localConcurrentString = propertiesRepository.getProperty("concurrent.local", "3");
                        int localConcurrent = Integer.parseInt(localConcurrentString);
                        discoveryInstance.enableLocal(localAccount, localPassword, localConcurrent);
                    }
                    discoveryInstance.addDiscoveryListener(new DiscoveryListener() {
                        @Override
                        public void newDeviceFound(DeviceLocator deviceLocator) {
                            NetworkDiscoveryIpList.this.deviceFound(deviceLocator);
                        }
                        
                        @Override
                        public void newDeviceFoundException(String ip, Throwable ex) {
                            // Per-address failures are forwarded, with the address string as the
                            // message.
                            NetworkDiscoveryIpList.this.deviceFoundException(ip , ex);
                        }
                    });
                    discoveryInstance.start();
                }
                // If a termination already happened, the worker does not wait, and discInst may be
                // null or an older instance.
                brInterrupted = stopped;
                discInst = discoveryInstance;
            }
            if (!brInterrupted) {
                // The wait happens outside the lock so that terminateDiscovery, run by the thread
                // calling stop or pause, can take the lock. Stopping the instance lets this call
                // return, which in turn releases that caller's join.
                discInst.waitDiscovery();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        
        synchronized (this) {
            // Reset so that the next start is not cancelled by this run's termination.
            this.stopped = false;
        }
        
        discoveryCompleted();
    }
    
    @Override
    protected void terminateDiscovery(Thread thread) {
        try {
            // Stopping the instance and setting the flag happen under one lock. A run that is
            // still configuring its instance therefore finishes doing so before it is stopped.
            synchronized (this) {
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
