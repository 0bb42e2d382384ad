/*
 * Runs two passive multicast listeners, one for SLP and one for mDNS, and keeps each type's
 * started or stopped state in the discovery repository so that the state survives restarts. Start
 * and stop calls switch the matching listener and save the status. The listeners call back into
 * deviceFound, which registers the device and records which passive type found it. After Spring
 * injects the repositories, afterPropertiesSet restarts any listener whose stored status is
 * STARTED.
 */
package com.samsung.dpd.sirius.discovery;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.exception.CommunicationException;
import com.samsung.dpd.sirius.device.exception.DeviceBlockedException;
import com.samsung.dpd.sirius.device.exception.ObjectAlreadyExistsException;
import com.samsung.dpd.sirius.discovery.PassiveDiscovery.Status;
import com.samsung.dpd.sirius.discovery.PassiveDiscovery.Type;
import com.samsung.dpd.sirius.discovery.network.PassiveNetworkDiscovery;
import com.samsung.dpd.sirius.discovery.network.PassiveNetworkDiscoveryListener;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.annotation.Transactional;

public class PassiveDiscoveryManagerImpl implements PassiveDiscoveryManager,
		PassiveNetworkDiscoveryListener, InitializingBean {
	
	private DeviceManager deviceManager;
	private DiscoveryRepository discoveryRepository;
	/**
	 * Both listeners are built and wired in the constructor, so they exist before any dependency
	 * is injected.
	 */
	private PassiveNetworkDiscovery slpDiscovery = new PassiveNetworkDiscovery();
	private PassiveNetworkDiscovery mdnsDiscovery = new PassiveNetworkDiscovery();
	
	public PassiveDiscoveryManagerImpl() {
		slpDiscovery.setListener(this);
		slpDiscovery.setDiscoveryType(Type.SLP_DISCOVERY);
		// The well-known SLP multicast group and port; the mDNS pair below is likewise that
		// protocol's standard group and port.
		slpDiscovery.setAddress("239.255.255.253");
		slpDiscovery.setPort(427);
		mdnsDiscovery.setListener(this);
		mdnsDiscovery.setDiscoveryType(Type.MDNS_DISCOVERY);
		mdnsDiscovery.setAddress("224.0.0.251");
		mdnsDiscovery.setPort(5353);
	}
	
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	public void setDiscoveryRepository(DiscoveryRepository discoveryRepository) {
		this.discoveryRepository = discoveryRepository;
	}

	@Transactional
	@Override
	public synchronized void startDiscovery(Type type) {
		PassiveDiscovery passiveDiscovery = discoveryRepository.getPassiveDiscovery(type);
		if(passiveDiscovery == null) {
			passiveDiscovery = new PassiveDiscovery();
			passiveDiscovery.setType(type);
		}
		passiveDiscovery.setStatus(Status.STARTED);
		if(type == Type.SLP_DISCOVERY) {
			slpDiscovery.start();
		} else if(type == Type.MDNS_DISCOVERY) {
			mdnsDiscovery.start();
		}
		
		discoveryRepository.savePassiveDiscovery(passiveDiscovery);
	}

	@Transactional
	@Override
	public synchronized void stopDiscovery(Type type) {
		PassiveDiscovery passiveDiscovery = discoveryRepository.getPassiveDiscovery(type);
		if(passiveDiscovery == null) {
			passiveDiscovery = new PassiveDiscovery();
			passiveDiscovery.setType(type);
		}
		passiveDiscovery.setStatus(Status.STOPPED);
		if(type == Type.SLP_DISCOVERY) {
			slpDiscovery.stop();
		} else if(type == Type.MDNS_DISCOVERY) {
			mdnsDiscovery.stop();
		}
		discoveryRepository.savePassiveDiscovery(passiveDiscovery);
	}

	@Override
	public Status getStatus(Type type) {
		PassiveDiscovery passiveDiscovery = discoveryRepository.getPassiveDiscovery(type);
		if(passiveDiscovery == null) {
			return Status.STOPPED;
		}
		return passiveDiscovery.getStatus();
	}

	@Override
	public void performCleaning() {
		slpDiscovery.performCleaning();
		mdnsDiscovery.performCleaning();
	}

	@Override
	public void deviceFound(PassiveNetworkDiscovery discovery, String url) {
		// skip the 7-character URL prefix
		String address = url.substring(7);
		try {
			Device device = deviceManager.addDevice(address);
			DevicePassive devicePassive = new DevicePassive();
			devicePassive.setDeviceId(device.getId());
			devicePassive.setDiscoveryType(discovery.getDiscoveryType());
			discoveryRepository.saveDevicePassive(devicePassive);
		} catch(DeviceBlockedException e) {
		} catch (InterruptedException e) {
			// Restores the interrupt flag so that the listener's thread can see it.
			Thread.currentThread().interrupt();
		} catch (CommunicationException e) {
		} catch(ObjectAlreadyExistsException e) {
			DevicePassive devicePassive = new DevicePassive();
			devicePassive.setDeviceId(e.getDevice().getId());
			devicePassive.setDiscoveryType(discovery.getDiscoveryType());
			discoveryRepository.saveDevicePassive(devicePassive);
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		PassiveDiscovery slp = discoveryRepository.getPassiveDiscovery(Type.SLP_DISCOVERY);
		if(slp != null && slp.getStatus() == Status.STARTED) {
			slpDiscovery.start();
		}
		PassiveDiscovery mdns = discoveryRepository.getPassiveDiscovery(Type.MDNS_DISCOVERY);
		if(mdns != null && mdns.getStatus() == Status.STARTED) {
			mdnsDiscovery.start();
		}
	}

}
