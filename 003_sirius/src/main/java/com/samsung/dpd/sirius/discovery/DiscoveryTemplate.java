/*
 * A named, saved set of discovery options mirroring DiscoveryTaskParameters: per-method flags,
 * their data and local-mode credentials. The broadcast address is kept as raw bytes, with text
 * accessors converting through InetAddress and byte accessors copying arrays in and out.
 */
package com.samsung.dpd.sirius.discovery;

import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.discovery.mvc.CsvFile;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;

public class DiscoveryTemplate {

	/**
	 * DiscoveryTemplateRepository's lookup, delete and contains methods all take this name.
	 */
	String name;
	boolean broadcast;
	/**
	 * getActiveBroadcastAddress returns null while this is unset; the setters ignore null input,
	 * so once set it cannot be cleared through them.
	 */
	byte[] activeBroadcastAddress;
	boolean ipRange;
	Set<DiscoveryIpRange> ippRanges;
	boolean slp;
	int slpRadius;
	boolean ldap;
	LdapInfo ldapInfo;
	boolean csvImport;
	CsvFile csvFile;

	boolean local;
	/**
	 * Spelled in lower case, unlike localAccount in DiscoveryTaskParameters, so the accessors are
	 * getLocalaccount rather than getLocalAccount, and copying by property name between the two
	 * classes won't pair these up.
	 */
	String localaccount;
	String localpassword;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBroadcast() {
		return broadcast;
	}

	public void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}

	public String getBroadcastAddress() {
		try {
			return InetAddress.getByAddress(activeBroadcastAddress).getHostAddress();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public void setBroadcastAddress(String broadcastAddress) {
		try {
			// A literal address is parsed without a lookup; a host name is resolved, and a failure
			// to resolve surfaces as RuntimeException.
			this.activeBroadcastAddress = InetAddress.getByName(broadcastAddress).getAddress();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] getActiveBroadcastAddress() {
		if (activeBroadcastAddress == null) return null;
		return activeBroadcastAddress.clone();
	}

	public void setActiveBroadcastAddress(byte[] activeBroadcastAddress) {
		if (activeBroadcastAddress != null)
			this.activeBroadcastAddress = activeBroadcastAddress.clone();
	}

	public boolean isIpRange() {
		return ipRange;
	}

	public void setIpRange(boolean ipRange) {
		this.ipRange = ipRange;
	}

	/**
	 * Returns the stored set itself, so changes made by the caller alter the template.
	 */
	public Set<DiscoveryIpRange> getIppRanges() {
		return ippRanges;
	}

	public void setIppRanges(Set<DiscoveryIpRange> ippRanges) {
		this.ippRanges = ippRanges;
	}

	public boolean isSlp() {
		return slp;
	}

	public void setSlp(boolean slp) {
		this.slp = slp;
	}

	public int getSlpRadius() {
		return slpRadius;
	}

	public void setSlpRadius(int slpRadius) {
		this.slpRadius = slpRadius;
	}

	public boolean isLdap() {
		return ldap;
	}

	public void setLdap(boolean ldap) {
		this.ldap = ldap;
	}

	public LdapInfo getLdapInfo() {
		return ldapInfo;
	}

	public void setLdapInfo(LdapInfo ldapInfo) {
		this.ldapInfo = ldapInfo;
	}

	public boolean isCsvImport() {
		return csvImport;
	}

	public void setCsvImport(boolean csvImport) {
		this.csvImport = csvImport;
	}

	public CsvFile getCsvFile() {
		return csvFile;
	}

	public void setCsvFile(CsvFile csvFile) {
		this.csvFile = csvFile;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public String getLocalaccount() {
		return localaccount;
	}

	public void setLocalaccount(String localaccount) {
		this.localaccount = localaccount;
	}

	public String getLocalpassword() {
		return localpassword;
	}

	public void setLocalpassword(String localpassword) {
		this.localpassword = localpassword;
	}
}
