/*
 * Holds one IP range for discovery as two raw address byte arrays plus an address scope id. The
 * string accessors convert between text and those arrays through InetAddress, while the byte
 * accessors copy arrays in and out, so their callers don't share the stored arrays.
 */
package com.samsung.dpd.sirius.discovery;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DiscoveryIpRange {

	private Long id;
	private byte[] activeIpRangeFromAddress;
	private byte[] activeIpRangeToAddress;
	private Integer addressScopeId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIpRangeFromAddress() {
		try {
			return InetAddress.getByAddress(activeIpRangeFromAddress).getHostAddress();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public void setIpRangeFromAddress(String ipRangeFromAddress) {
		try {
			// getByName parses a literal address directly but resolves a host name, which may
			// involve a name lookup; a failure is rethrown unchecked.
			activeIpRangeFromAddress = InetAddress.getByName(ipRangeFromAddress).getAddress();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public String getIpRangeToAddress() {
		try {
			return InetAddress.getByAddress(activeIpRangeToAddress).getHostAddress();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public void setIpRangeToAddress(String ipRangeTo) {
		try {
			this.activeIpRangeToAddress = InetAddress.getByName(ipRangeTo).getAddress();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] getActiveIpRangeFromAddress() {
		if(activeIpRangeFromAddress == null) return null;
		return activeIpRangeFromAddress.clone();
	}

	public void setActiveIpRangeFromAddress(byte[] activeIpRangeFromAddress) {
		// A null argument is ignored, leaving the previous array in place rather than clearing it.
		if(activeIpRangeFromAddress != null)
			this.activeIpRangeFromAddress = activeIpRangeFromAddress.clone();
	}

	public byte[] getActiveIpRangeToAddress() {
		if(activeIpRangeToAddress == null) return null;
		return activeIpRangeToAddress.clone();
	}

	public void setActiveIpRangeToAddress(byte[] activeIpRangeToAddress) {
		if(activeIpRangeToAddress != null)
			this.activeIpRangeToAddress = activeIpRangeToAddress.clone();
	}

	public Integer getAddressScopeId() {
		return addressScopeId;
	}

	public void setAddressScopeId(Integer addressScopeId) {
		this.addressScopeId = addressScopeId;
	}
}
