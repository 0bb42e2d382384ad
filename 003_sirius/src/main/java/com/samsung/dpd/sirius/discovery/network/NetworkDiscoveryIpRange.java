package com.samsung.dpd.sirius.discovery.network;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryIpRange;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Discovers devices across an address range, from fromAddress to toAddress, through the discovery
 * library with SNMP and optional local-account probing. Pausing records the first unchecked
 * address, clamped to the end of the range, so that a later start can resume there. The worker
 * builds and starts the library instance under this object's lock and waits for it outside the
 * lock. terminateDiscovery can therefore stop the instance and save the resume point.
 */
public class NetworkDiscoveryIpRange extends NetworkDiscovery {
    private static final Logger SYNCTHRU_LOGGER = Logger.getLogger("userlogger.discovery");

    /**
     * Copies of the range ends. When addressScopeId is set, these bounds and the resume point are
     * built as IPv6 addresses with that scope.
     */
    private byte[] fromAddress;
    private byte[] toAddress;
    private Integer addressScopeId;
    

    /**
     * The resume point, set by terminateDiscovery and used as the range start when firstRun is
     * false, which is after a pause.
     */
    private byte[] currentAddress;

    private boolean local;
    private String localAccount;
    private String localPassword;
    
    private DiscoveryIpRange discoveryInstance = null;
    
    private boolean stopped = false; 

    /**
     * A null argument is ignored and the earlier bound is kept. The array is copied, so the
     * caller's later changes do not reach a run.
     */
    public synchronized void setFromAddress(byte[] address) {
        if (address != null) {
            this.fromAddress = address.clone();
        }
    }

    public synchronized void setToAddress(byte[] address) {
        if (address != null) {
            this.toAddress = address.clone();
        }
    }

    public synchronized void setAddressScopeId(Integer scopeId) {
        this.addressScopeId = scopeId;
    }

    public synchronized void setLocal(boolean local) {
        this.local = local;
    }

    public synchronized void setLocalAccount(String localAccount) {
        this.localAccount = localAccount;
    }

    public synchronized void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    @Override
    public synchronized int getPercent() {
        if (discoveryInstance == null) {
            return 0;
        }
        // The fraction is truncated to a whole percent, so 0.457 gives 45. The result is 0 before
        // the first run.
        return (int)(discoveryInstance.getPercentComplete() * 100);
    }
    
    
    @Override
    public void processDiscovery(boolean firstRun, final PropertiesRepository propertiesRepository) {
        try {
            final DiscoveryIpRange discInst;
            final boolean brInterrupted;
            synchronized (this) {
                if (!stopped) {
                    InetAddress fromAddressRaw = null;
                    InetAddress toAddressRaw = null;
                    InetAddress currentAddressRaw = null;
                    // With a scope id, each non-null array must be exactly 16 bytes, otherwise
                    // Inet6Address.getByAddress throws UnknownHostException. Without a scope id, 4
                    // or 16 bytes are accepted. A null array leaves its address null.
                    if (addressScopeId != null) {
                        if (fromAddress != null) {
                            fromAddressRaw = Inet6Address.getByAddress(null, fromAddress, addressScopeId);
                        }
                        if (toAddress != null) {
                            toAddressRaw = Inet6Address.getByAddress(null, toAddress, addressScopeId);
                        }
                        if (currentAddress != null) {
                            currentAddressRaw = Inet6Address.getByAddress(null, currentAddress, addressScopeId);
                        }
                    } else {
                        if (fromAddress != null) {
                            fromAddressRaw = InetAddress.getByAddress(fromAddress);
                        }
                        if (toAddress != null) {
                            toAddressRaw = InetAddress.getByAddress(toAddress);
                        }
                        if (currentAddress != null) {
                            currentAddressRaw = InetAddress.getByAddress(currentAddress);
                        }
                    }
                    
                    SnmpSettings snmpSettings = new SnmpSettings();
                    propertiesRepository.loadBean(snmpSettings);
                    
                    final String authPassword;
                    final String privPassword;
                    // With hex passwords enabled, each stored value gets a 0x prefix before SNMPv3
                    // uses it.
                    if (snmpSettings.isHexPasswords()) {
                        authPassword = "0x" + snmpSettings.getAuthPassword();
                        privPassword = "0x" + snmpSettings.getPrivPassword();
                    } else {
                        authPassword = snmpSettings.getAuthPassword();
                        privPassword = snmpSettings.getPrivPassword();
                    }
                    
                    int pingTimeout = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.timeout"));
                    int concurentInsert = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.insert"));
                    int concurentRequest = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.request"));
                    
                    // On a resume the range starts at the saved point instead of fromAddress. If
                    // no point was saved, currentAddressRaw is null and that null becomes the
                    // start.
                    if (!firstRun) {
                        fromAddressRaw = currentAddressRaw;
                    }
                    discoveryInstance = new DiscoveryIpRange(fromAddressRaw, toAddressRaw, pingTimeout,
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
                            NetworkDiscoveryIpRange.this.deviceFound(deviceLocator);
                        }
                        
                        @Override
                        public void newDeviceFoundException(String ip, Throwable ex) {
                            // ignore
                        }
                    });
                    discoveryInstance.start();
                }
                // If a termination already happened, the worker skips waiting, and discInst may be
                // null or an earlier instance.
                brInterrupted = stopped;
                discInst = discoveryInstance;
            }
            if (!brInterrupted) {
                // The wait is outside the lock so that terminateDiscovery can take the lock, stop
                // the instance and record the resume point while this call is blocked.
                discInst.waitDiscovery();
            }
        } catch (UnknownHostException e) {
            // A bound of the wrong length ends here with a warning, and discoveryCompleted is
            // still called.
            SYNCTHRU_LOGGER.log(Level.WARNING, "CORE_LOGGING_WRONGADDRESSFORMATFORIPRANGEDISCOVERY");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        
        synchronized (this) {
            // Reset so the next start is not cancelled. currentAddress is kept so a pause can
            // still be resumed.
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
                    // Read after stop, so it reflects how far the stopped run got. It is also
                    // recorded on a plain stop, but the following start passes firstRun true and
                    // ignores it.
                    InetAddress nonCheckedAddressRaw = discoveryInstance.getFirstNonCheckedAddress();
                    currentAddress = nonCheckedAddressRaw.getAddress();
                    // clamp the resume address to the end of the range (bytes compared unsigned)
                    for (int i = 0; i < currentAddress.length; i++) {
                        // The arrays are compared byte by byte, most significant first, and the
                        // first differing byte decides. For example, if the current third byte is
                        // 1 and the end's third byte is 0, the current point is clamped even when
                        // the end's last byte is larger. Masking with 0xFF makes a stored -56
                        // compare as 200.
                        if ((currentAddress[i] & 0xFF) > (toAddress[i] & 0xFF)) {
                            currentAddress = toAddress;
                            break;
                        } else if ((currentAddress[i] & 0xFF) < (toAddress[i] & 0xFF)) {
                            // A smaller byte means the point already lies inside the range, so it
                            // is kept. If every byte is equal, the loop ends with the point equal
                            // to the end.
                            break;
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

}
