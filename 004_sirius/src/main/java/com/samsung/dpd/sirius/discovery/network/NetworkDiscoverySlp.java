/*
 * Finds printers in two phases: an SLP request for "service:printer" on a shared background thread
 * collects unique host names, then those hosts are probed over SNMP v1, v2 and v3 using settings
 * from the properties repository. Each found device goes to deviceFound, and discoveryCompleted is
 * called last. processDiscovery blocks its caller through both phases, while terminateDiscovery,
 * possibly on another thread, cuts either phase short through the stopped flag, the pending future
 * and the running instance, all guarded by this object's lock.
 */
package com.samsung.dpd.sirius.discovery.network;

import ch.ethz.iks.slp.ServiceLocationEnumeration;
import ch.ethz.iks.slp.ServiceLocationException;
import ch.ethz.iks.slp.ServiceLocationManager;
import ch.ethz.iks.slp.ServiceType;
import ch.ethz.iks.slp.ServiceURL;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.discovery.DiscoveryFromIterator;
import com.samsung.dpd.sopapi.discovery.DiscoveryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkDiscoverySlp extends NetworkDiscovery {

    /**
     * Static with one thread, so SLP lookups from every instance run one at a time in submission
     * order, and a queued lookup waits behind a running one.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    private DiscoveryFromIterator discoveryInstance = null;
    /**
     * Set by terminateDiscovery and reset at the end of processDiscovery, so the next run starts
     * unstopped.
     */
    private boolean stopped = false;

    private Future<List<String>> hostsFuture;

    @Override
    public synchronized int getPercent() {
        if (discoveryInstance == null) {
            return 0;
        } else {
            // The cast truncates, so a fraction of 0.456 reports 45; before the SNMP phase has
            // started, 0 is reported.
            return (int) (discoveryInstance.getPercentComplete() * 100.0);
        }
    }

    /**
     * Passed unchanged as the radius argument of findServices.
     */
    private int slpRadius = 255;
    /**
     * Null until set, and passed as is to findServices.
     */
    private String slpMulticast;

    public int getSlpRadius() {
        return slpRadius;
    }

    public void setSlpRadius(int slpRadius) {
        this.slpRadius = slpRadius;
    }

    public String getSlpMulticast() {
        return slpMulticast;
    }

    public void setSlpMulticast(String slpMulticast) {
        this.slpMulticast = slpMulticast;
    }

    @Override
    public void processDiscovery(boolean force, PropertiesRepository propertiesRepository) {
        try {
            // do slp request
            synchronized (this) {
                // Stored under the lock so terminateDiscovery can cancel it; once cancelled, get
                // below throws CancellationException.
                hostsFuture = executor.submit(new Callable<List<String>>() {
                    @Override
                    public List<String> call() throws Exception {
                        List<String> hosts = new ArrayList<String>();
                        try {
                            ServiceLocationEnumeration se =
                                    ServiceLocationManager.getLocator(Locale.getDefault()).findServices(
                                            new ServiceType("service:printer"), null, null, slpRadius, slpMulticast);
                            while (se.hasMoreElements()) {
                                final ServiceURL service = (ServiceURL) se.nextElement();
                                final String host = service.getHost();
                                // Skips repeats when one host advertises several printer URLs.
                                if (hosts.indexOf(host) == -1) {
                                    hosts.add(host);
                                }
                            }
                        } catch (ServiceLocationException e) {
                        }
                        // An SLP error is swallowed, so the hosts gathered so far are returned,
                        // possibly none.
                        return hosts;
                    }
                });
            }

            List<String> hosts = hostsFuture.get(); //Blocks

            DiscoveryFromIterator runningInstance;
            boolean wasStopped;
            synchronized (this) {
                // Rechecked under the lock because terminateDiscovery may have run while get was
                // blocked; if so, no SNMP instance is built.
                if (!stopped) {
                    // read SNMP settings
                    SnmpSettings snmpSettings = new SnmpSettings();
                    propertiesRepository.loadBean(snmpSettings);

                    String authPassword;
                    String privPassword;
                    // Hex passwords get a "0x" prefix, so a stored "a1b2" is passed as "0xa1b2".
                    if (snmpSettings.isHexPasswords()) {
                        authPassword = "0x" + snmpSettings.getAuthPassword();
                        privPassword = "0x" + snmpSettings.getPrivPassword();
                    } else {
                        authPassword = snmpSettings.getAuthPassword();
                        privPassword = snmpSettings.getPrivPassword();
                    }

                    // These properties must hold integers; parseInt otherwise throws
                    // NumberFormatException, which is not caught here.
                    int timeout = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.timeout"));
                    int insertLimit = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.insert"));
                    int requestLimit = Integer.parseInt(propertiesRepository.getProperty("discovery.ip_range.concurrent.request"));

                    discoveryInstance = new DiscoveryFromIterator(hosts.iterator(),
                            hosts.size(),
                            timeout,
                            insertLimit,
                            requestLimit);

                    discoveryInstance.enableSnmp1(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp2(snmpSettings.getReadCommunity(), snmpSettings.getWriteCommunity());
                    discoveryInstance.enableSnmp3(snmpSettings.getUserName(),
                            snmpSettings.getContextName(),
                            snmpSettings.getAuthProtocolEnum(),
                            authPassword, snmpSettings.getPrivProtocolEnum(),
                            privPassword);

                    discoveryInstance.addDiscoveryListener(new DiscoveryListener() {
                        @Override
                        public void newDeviceFound(DeviceLocator loc) {
                            // Forwards each device to the base class; per-device errors are
                            // dropped by the empty handler below.
                            deviceFound(loc);
                        }

                        @Override
                        public void newDeviceFoundException(String message, Throwable t) {
                        }
                    });

                    discoveryInstance.start();
                }
                // Copied under the lock so the wait can happen outside it; waiting while holding
                // the lock would keep terminateDiscovery from stopping the instance.
                wasStopped = stopped;
                runningInstance = discoveryInstance;
            }
            if (!wasStopped) {
                runningInstance.waitDiscovery();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method still goes on to reset and report
            // completion.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // host lookup failed; finish without devices
        } catch (CancellationException e) {
            // discovery terminated during host lookup
        }

        synchronized (this) {
            // Reached on every caught path, so completion is always reported after the flag is
            // cleared.
            stopped = false;
        }
        discoveryCompleted();
    }

    @Override
    protected void terminateDiscovery(Thread thread) {
        // The thread argument is not used; stopping works through the flag, the future and the
        // instance.
        try {
            synchronized (this) {
                stopped = true;
                if(hostsFuture != null) {
                    // cancel(false) does not interrupt a lookup already running, but it makes the
                    // blocked get throw at once.
                    hostsFuture.cancel(false);
                }
                if (discoveryInstance != null) {
                    discoveryInstance.stop();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
