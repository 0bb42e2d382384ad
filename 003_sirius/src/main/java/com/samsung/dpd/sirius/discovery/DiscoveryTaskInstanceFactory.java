/*
 * Builds discovery task instances: createTaskInstance makes a DiscoveryTaskInstance, wires a new
 * RunnableDiscovery with the injected repositories and device manager, links the two objects both
 * ways, and gives the runnable the set of network discoveries derived from the task's parameters.
 * createNetworkDiscoveries reads each method flag from DiscoveryTaskParameters and adds matching
 * discovery objects, copying addresses, scope, LDAP settings and, when local is set, the local
 * account and password. All collaborators are required setter dependencies, so they must be wired
 * before either method runs.
 */
package com.samsung.dpd.sirius.discovery;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.discovery.mvc.CsvIpCollection;
import com.samsung.dpd.sirius.discovery.mvc.CsvManager;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscovery;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoveryBroadcast;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoveryIpList;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoveryIpRange;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoveryLdap;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoveryLocalLdap;
import com.samsung.dpd.sirius.discovery.network.NetworkDiscoverySlp;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskInstance;
import com.samsung.dpd.sirius.task.TaskInstanceFactory;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * Discovery task factory for creating and initializing discovery task and
 * discovery task instances.
 */
public class DiscoveryTaskInstanceFactory implements TaskInstanceFactory {


	/**
	 * Handed to each RunnableDiscovery created, so every task instance this factory builds shares
	 * it.
	 */
	private DeviceManager deviceManager;
	private PropertiesRepository propertiesRepository;
	private DiscoveryRepository discoveryRepository;
	private DeviceRepository deviceRepository;
	/**
	 * Used only to back the IP collection of a CSV-import discovery.
	 */
	private CsvManager csvManager;

	@Required
	public void setCsvManager(CsvManager csvManager) {
		this.csvManager = csvManager;
	}

	@Required
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	@Required
	public void setDiscoveryRepository(DiscoveryRepository discoveryRepository) {
		this.discoveryRepository = discoveryRepository;
	}

	@Required
	public void setDeviceRepository(DeviceRepository deviceRepository) {
		this.deviceRepository = deviceRepository;
	}

	public TaskInstance createTaskInstance(Task task) throws TaskException {
		DiscoveryTaskInstance discoveryTaskInstance = new DiscoveryTaskInstance();
		// Both the id and the task are stored on the instance; the instance's log calls later read
		// the task's name.
		discoveryTaskInstance.setTaskId(task.getTaskId());
		discoveryTaskInstance.setTask(task);
		RunnableDiscovery runnableDiscovery = new RunnableDiscovery();
		runnableDiscovery.setDiscoveryRepository(discoveryRepository);
		runnableDiscovery.setDeviceManager(deviceManager);
		// The cast assumes the task carries DiscoveryTaskParameters; any other parameter type
		// throws ClassCastException here.
		runnableDiscovery.setNetworkDiscoveries(createNetworkDiscoveries((DiscoveryTaskParameters) task.
				getTaskParameters())) ;
		// Back-reference so the runnable knows its instance; together with setRunnableDiscovery
		// below, the two objects point at each other.
		runnableDiscovery.setTaskInstance(discoveryTaskInstance);
		runnableDiscovery.setPropertiesRepository(propertiesRepository);
		runnableDiscovery.setDeviceRepository(deviceRepository);
		discoveryTaskInstance.setRunnableDiscovery(runnableDiscovery);
		return discoveryTaskInstance;
	}

	public Set<NetworkDiscovery> createNetworkDiscoveries(DiscoveryTaskParameters discoveryTaskParameters) {
		// A HashSet, so the iteration order of the discoveries is unspecified and entries that
		// compare equal collapse into one.
		Set<NetworkDiscovery> networks = new HashSet<NetworkDiscovery>();
		if (discoveryTaskParameters.isBroadcast()) {
			NetworkDiscoveryBroadcast networkDiscoveryBroadcast = new NetworkDiscoveryBroadcast();
			networkDiscoveryBroadcast.setBroadcastAddress(discoveryTaskParameters.getActiveBroadcastAddress());
			networks.add(networkDiscoveryBroadcast);
		}
		if (discoveryTaskParameters.isSlp()) {
			// Read from configuration at build time rather than from the task, so every
			// SLP-enabled task uses the same multicast list; for example, "a;b" splits into two
			// entries.
			final String slpMulticastsStrings = propertiesRepository.getProperty("discovery.slp.multicasts");
			// one SLP discovery per configured multicast address
			final String[] slpMulticasts = slpMulticastsStrings.split(";");
			for (String slpMulticast: slpMulticasts) {
				NetworkDiscoverySlp networkDiscoverySlp = new NetworkDiscoverySlp();
				networkDiscoverySlp.setSlpRadius(discoveryTaskParameters.getSlpRadius());
				networkDiscoverySlp.setSlpMulticast(slpMulticast);
				networks.add(networkDiscoverySlp);
			}
		}
		if (discoveryTaskParameters.isIpRange()) {
			// One discovery per configured range, each carrying the range's address byte arrays,
			// which the getters return as copies, and its scope id.
			for (DiscoveryIpRange discoveryIpRange : discoveryTaskParameters.getIppRanges()) {
				NetworkDiscoveryIpRange networkDiscoveryIpRange = new NetworkDiscoveryIpRange();
				networkDiscoveryIpRange.setFromAddress(discoveryIpRange.getActiveIpRangeFromAddress());
				networkDiscoveryIpRange.setToAddress(discoveryIpRange.getActiveIpRangeToAddress());
				networkDiscoveryIpRange.setAddressScopeId(discoveryIpRange.getAddressScopeId());
				networkDiscoveryIpRange.setLocal(discoveryTaskParameters.isLocal());
				// The account and password are copied only in local mode; otherwise they are left
				// unset here.
				if(discoveryTaskParameters.isLocal()) {
					networkDiscoveryIpRange.setLocalAccount(discoveryTaskParameters.getLocalAccount());
					networkDiscoveryIpRange.setLocalPassword(discoveryTaskParameters.getLocalPassword());
				}
				networks.add(networkDiscoveryIpRange);
			}
		}
		if (discoveryTaskParameters.isLdap()) {
			LdapInfo currentLdapInfo = discoveryTaskParameters.getLdapInfo();
			// With ldap enabled but no LdapInfo, no LDAP discovery is added and nothing in this
			// method reports it.
			if (currentLdapInfo != null) {
				// A field-by-field copy, so later edits to the parameters' LdapInfo don't reach
				// the discoveries; this one copy is shared by the LDAP and local LDAP discoveries.
				LdapInfo ldapInfo = new LdapInfo();
				ldapInfo.setName(currentLdapInfo.getName());
				ldapInfo.setPort(currentLdapInfo.getPort());
				ldapInfo.setLogin(currentLdapInfo.getLogin());
				ldapInfo.setPassword(currentLdapInfo.getPassword());
				ldapInfo.setRequireKerberos(currentLdapInfo.isRequireKerberos());
				ldapInfo.setKdc(currentLdapInfo.getKdc());
				ldapInfo.setRealm(currentLdapInfo.getRealm());
				NetworkDiscoveryLdap networkDiscoveryLdap = new NetworkDiscoveryLdap();
				networkDiscoveryLdap.setLdapInfo(ldapInfo);
				networks.add(networkDiscoveryLdap);
				// Local mode adds a second discovery that also receives the local account and
				// password; the plain LDAP discovery stays in the set.
				if(discoveryTaskParameters.isLocal()) {
					NetworkDiscoveryLocalLdap networkDiscoveryLocalLdap = new NetworkDiscoveryLocalLdap();
					networkDiscoveryLocalLdap.setLdapInfo(ldapInfo);
					networkDiscoveryLocalLdap.setLocalAccount(discoveryTaskParameters.getLocalAccount());
					networkDiscoveryLocalLdap.setLocalPassword(discoveryTaskParameters.getLocalPassword());
					networks.add(networkDiscoveryLocalLdap);
				}
			}
		}
		if (discoveryTaskParameters.isCsvImport()) {
			NetworkDiscoveryIpList networkDiscoveryIpList = new NetworkDiscoveryIpList();
			// The collection is built from the manager and the CSV file's id, not from the file
			// object itself, so getCsvFile() must be non-null whenever csvImport is set.
			networkDiscoveryIpList.setIpList(new CsvIpCollection(csvManager, discoveryTaskParameters.getCsvFile().getId()));
			networkDiscoveryIpList.setLocal(discoveryTaskParameters.isLocal());
			if(discoveryTaskParameters.isLocal()) {
				networkDiscoveryIpList.setLocalAccount(discoveryTaskParameters.getLocalAccount());
				networkDiscoveryIpList.setLocalPassword(discoveryTaskParameters.getLocalPassword());
			}
			networks.add(networkDiscoveryIpList);
		}
		// Empty when no method flag is set.
		return networks;
	}
}
