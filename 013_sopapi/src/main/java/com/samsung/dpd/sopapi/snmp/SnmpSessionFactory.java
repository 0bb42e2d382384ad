/*
 * Builds SNMP sessions over one shared snmp4j Snmp instance and holds the settings and plugin
 * registry those sessions draw on. The constructor registers the v1, v2c and v3 message models and
 * a USM, then opens a UDP listener through ensureTransport, which can be called again later to
 * revive a dead listener. createSession picks the session class from the locator type and hands it
 * this factory, which exposes the shared Snmp, the property database and the timeout through
 * package-private getters. Plugin detection takes two steps: getPluginDetectRequests gathers the
 * probes to send, and getPlugins ranks the plugins against the responses collected for them.
 */
package com.samsung.dpd.sopapi.snmp;

import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp3;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpRequest;
import com.samsung.dpd.sopapi.snmp.plugin.SnmpResponse;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.CLP705SnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.CosmosSnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.NewSamsungSnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.OldSamsungSnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.PropertyInfoDb;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.ScanToSnmpPlugin;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.StandardSnmpPlugin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SnmpSessionFactory is used to create {@link SnmpSession} and to manage some SNMP settings which can be only 
 * be adjusted globally
 *
 */
public final class SnmpSessionFactory {

  private static final Logger log = Logger.getLogger(SnmpSessionBase.class.getName());

  /**
   * The single Snmp instance shared by every session this factory creates; it is also the lock
   * used in ensureTransport.
   */
  private final Snmp snmp = new Snmp();
  /**
   * Stays null until ensureTransport first runs, and is replaced whenever it is found not
   * listening.
   */
  private DefaultUdpTransportMapping udpTransportMapping = null;
  private final PropertyInfoDb propertiesInfoDb = new PropertyInfoDb(
      Arrays.<String>asList("/snmp/properties.xml"));
  /**
   * Registration order matters because getPlugins uses a stable sort, so plugins with equal
   * relevance keep this order.
   */
  private final List<SnmpPlugin> snmpPlugins = new ArrayList<SnmpPlugin>(Arrays.<SnmpPlugin>asList(
      new StandardSnmpPlugin(),
      new OldSamsungSnmpPlugin(),
      new NewSamsungSnmpPlugin(),
      new CosmosSnmpPlugin(),
      new ScanToSnmpPlugin(),
      new CLP705SnmpPlugin()
  ));
  /**
   * Read through getSnmpTimeout; createSession does not pass it, unlike the retry count.
   */
  private int snmpTimeout = 5000;
  private int snmpRetryCount = 0;
  
  /**
   * Any IOException from opening the transport becomes an unchecked RuntimeException, so
   * construction either yields a listening factory or fails.
   */
  public SnmpSessionFactory() {
    // Setup snmp4j
    try {
      MessageDispatcher mtDispatcher = snmp.getMessageDispatcher();
      mtDispatcher.addCommandResponder(snmp);
      mtDispatcher.addMessageProcessingModel(new MPv2c());
      mtDispatcher.addMessageProcessingModel(new MPv1());
      mtDispatcher.addMessageProcessingModel(new MPv3());
      // SecurityProtocols and SecurityModels are process-wide singletons, so this registration is
      // shared by every user of them, not only by this factory.
      SecurityProtocols.getInstance().addDefaultProtocols();
      final USM usm = new USM(SecurityProtocols.getInstance(), 
          new OctetString(MPv3.createLocalEngineID()), 0);
      SecurityModels.getInstance().addSecurityModel(usm);
      ensureTransport();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Creates new {@link SnmpSession} with given network settings
   * 
   * @param networkSettings Network settings to use
   * @return Snmp session
   * @throws UnknownHostException
   */
  public SnmpSession createSession(DeviceLocatorNetwork networkSettings) throws UnknownHostException {
    // The locator subtype chooses the session class. The host name is resolved here, so a bad name
    // fails with UnknownHostException before any session exists, and the current retry count is
    // passed by value.
    if (networkSettings instanceof DeviceLocatorSnmp) {
      DeviceLocatorSnmp snmp = (DeviceLocatorSnmp)networkSettings;
      return new SnmpSession12(this, InetAddress.getByName(snmp.getHostName()), 
          snmp.getProtocolVersion(), snmp.getReadCommunityName(), snmp.getWriteCommunityName(), 
          snmpRetryCount, snmp.getPort());
    } else if (networkSettings instanceof DeviceLocatorSnmp3) {
      DeviceLocatorSnmp3 snmp = (DeviceLocatorSnmp3)networkSettings;
      return new SnmpSession3(this, InetAddress.getByName(snmp.getHostName()), 
        snmp.getUserName(), snmp.getContextName(), 
        snmp.getAuthProtocol(), snmp.getAuthPassword(), 
        snmp.getPrivProtocol(), snmp.getPrivPassword(), 
        snmpRetryCount, snmp.getPort());
    } else {
      // Reached for any other locator subtype, and also for a null argument, since instanceof is
      // false for null.
      throw new IllegalArgumentException();
    }
  }
  
  Snmp getSnmp() {
    return snmp;
  }
  
  PropertyInfoDb getPropertiesInfoDb() {
    return propertiesInfoDb;
  }
  
  /**
   * Concatenates each plugin's probes in registration order; a request that two plugins both ask
   * for appears twice.
   */
  Collection<SnmpRequest> getPluginDetectRequests() {
    Collection<SnmpRequest> requests = new ArrayList<SnmpRequest>();
    for (SnmpPlugin plugin : snmpPlugins) {
      requests.addAll(plugin.getDetectRequests());
    }
    return requests; 
  }
  
  /**
   * Get plugins ordered by their relevance, descending
   * 
   * @param snmpDetectResponses Repsonses received from detect requests
   * @return List of plugins.
   */
  List<SnmpPlugin> getPlugins(final Map<SnmpRequest, SnmpResponse> snmpDetectResponses) {
    SnmpPlugin[] plugins = snmpPlugins.toArray(new SnmpPlugin[snmpPlugins.size()]);
    Arrays.sort(plugins, new Comparator<SnmpPlugin>() {
      @Override
      public int compare(SnmpPlugin o1, SnmpPlugin o2) {
        // The negated comparison gives descending relevance; for example, relevances 0.2, 0.7 and
        // 0.0 sort to 0.7, 0.2, 0.0.
        return -Float.compare(o1.detectPluginReleavance(snmpDetectResponses), 
            o2.detectPluginReleavance(snmpDetectResponses));
      }
    });
    
    List<SnmpPlugin> matching = new ArrayList<SnmpPlugin>();
    // Keeps the leading plugins whose relevance is above zero. The break is valid only because the
    // array is sorted, so 0.7, 0.2, 0.0 returns two plugins, and the list is empty when none
    // scores above zero.
    for (SnmpPlugin plugin : plugins) {
      if (plugin.detectPluginReleavance(snmpDetectResponses) > 0) {
        matching.add(plugin);
      } else {
        break;
      }
    }
    return matching;
  }

  public void setSnmpTimeout(int snmpTimeout) {
    this.snmpTimeout = snmpTimeout;
  }

  int getSnmpTimeout() {
    return snmpTimeout;
  }
  
  /**
   * Appended last, so a newly added plugin loses ties against the built-in ones.
   */
  public void addSnmpPlugin(SnmpPlugin plugin) {
    snmpPlugins.add(plugin);
  }
  
  public void removeSnmpPlugin(SnmpPlugin plugin) {
    snmpPlugins.remove(plugin);
  }

  public int getSnmpRetryCount() {
    return snmpRetryCount;
  }

  /**
   * Set SNMP request retry count
   * 
   * @param snmpRetryCount the count to set
   */
  public void setSnmpRetryCount(int snmpRetryCount) {
    this.snmpRetryCount = snmpRetryCount;
  }
  
  /**
   * Ensures that transport is in listening mode
   * 
   * @throws IOException I/O error
   */
  void ensureTransport() throws IOException {
    synchronized (snmp) {
      // Rebuilds the mapping when none exists yet or the existing one has stopped listening; the
      // synchronized block keeps two callers from creating two listeners.
      if (udpTransportMapping == null || !udpTransportMapping.isListening()) {
        if (udpTransportMapping != null) {
          log.severe("Listener has died so have to refresh listener");
          // The dead mapping is detached first, so the Snmp does not keep it alongside its
          // replacement.
          snmp.removeTransportMapping(udpTransportMapping);
        }
        udpTransportMapping = new DefaultUdpTransportMapping();
        snmp.addTransportMapping(udpTransportMapping);
        snmp.listen();
      }
    }
  }
}
