/*
 * Discovers devices by probing one broadcast address through the discovery library with SNMP v1,
 * v2 and v3 enabled from the stored settings. The worker builds and starts the library instance
 * under this object's lock. It then waits for the instance outside the lock, so that
 * terminateDiscovery can take the lock and stop it. Found devices go to the listener, and
 * per-address failures are dropped.
 */
package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryBroadcast;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkDiscoveryBroadcast extends NetworkDiscovery {
    private static final Logger logger = Logger.getLogger("userlogger.discovery");

    private byte[] broadcastAddress;
    
    private DiscoveryBroadcast discoveryInstance = null;
    
    /**
     * Set by terminateDiscovery and cleared at the end of each run. It is read and written only
     * under this object's lock. A stop that arrives before the worker enters its block therefore
     * cancels the run before any instance is built.
     */
    private boolean stopped = false; 

    /**
     * A null argument is ignored and the earlier address is kept. The copy keeps later changes to
     * the caller's array out of the run.
     */
    public synchronized void setBroadcastAddress(byte[] address) {
        if (address != null) {
            this.broadcastAddress = address.clone();
        }
    }
    
    @Override
    public synchronized int getPercent() {
        if (discoveryInstance == null) {
            return 0;
        }
        // The progress fraction is scaled and truncated, so 0.457 gives 45. The result is 0 until
        // the first run builds an instance, and afterwards it is the last run's value.
        return (int)(discoveryInstance.getPercentComplete() * 100);
    }
    
    @Override
    public void processDiscovery(boolean firstRun, PropertiesRepository propertiesRepository) {
        try {
            final DiscoveryBroadcast discInst;
            final boolean brInterrupted;
            synchronized (this) {
                if (!stopped) {
                    // An array that is neither 4 nor 16 bytes long raises UnknownHostException.
                    // That exception is logged below, and the run still reaches
                    // discoveryCompleted.
                    InetAddress address = InetAddress.getByAddress(broadcastAddress);
                    
                    SnmpSettings snmpSettings = new SnmpSettings();
                    propertiesRepository.loadBean(snmpSettings);
                    
                    final String authPassword;
                    final String privPassword;
                    // With hex passwords enabled, each stored value gets a 0x prefix before it is
                    // handed to SNMPv3.
                    if (snmpSettings.isHexPasswords()) {
                        authPassword = "0x" + snmpSettings.getAuthPassword();
                        privPassword = "0x" + snmpSettings.getPrivPassword();
                    } else {
                        authPassword = snmpSettings.getAuthPassword();
                        privPassword = snmpSettings.getPrivPassword();
                    }
                    
                    // A missing or non-numeric property makes parseInt throw
                    // NumberFormatException, which no handler in this method catches.
                    int pingTimeout = Integer.parseInt(propertiesRepository.getProperty("discovery.broadcast.timeout"));
                    int concurentInsert = Integer.parseInt(propertiesRepository.getProperty("discovery.broadcast.concurrent.insert"));
                    int concurentRequest = Integer.parseInt(propertiesRepository.getProperty("discovery.broadcast.concurrent.request"));
                    
                    discoveryInstance = new DiscoveryBroadcast(address, pingTimeout, concurentInsert, concurentRequest);
                    discoveryInstance.enableSnmp1(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp2(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp3(snmpSettings.getUserName(), snmpSettings.getContextName(),
                                                  snmpSettings.getAuthProtocolEnum(), authPassword, 
                                                  snmpSettings.getPrivProtocolEnum(), privPassword);
                    discoveryInstance.addDiscoveryListener(new DiscoveryListener() {
                        @Override
                        public void newDeviceFound(DeviceLocator deviceLocator) {
                            NetworkDiscoveryBroadcast.this.deviceFound(deviceLocator);
                        }
                        
                        @Override
                        public void newDeviceFoundException(String ip, Throwable ex) {
                            // ignore
                        }
                    });
                    discoveryInstance.start();
                }
                // Read under the lock. If a termination already came, the worker skips waiting,
                // and discInst may be null or an earlier run's instance.
                brInterrupted = stopped;
                discInst = discoveryInstance;
            }
            if (!brInterrupted) {
                // The wait happens outside the lock so that terminateDiscovery can take the lock
                // and stop this instance. If the worker held the lock while waiting, the join in
                // stop or pause would never return.
                discInst.waitDiscovery();
            }
        } catch (UnknownHostException e) {
            logger.log(Level.WARNING, "CORE_LOGGING_WRONGADDRESSFORMATFORBROADCASTDISCOVERY");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        
        synchronized (this) {
            // Cleared so that this run's termination does not cancel the next start.
            this.stopped = false;
        }
        
        discoveryCompleted();
        
    }
    
    @Override
    protected void terminateDiscovery(Thread thread) {
        try {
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
