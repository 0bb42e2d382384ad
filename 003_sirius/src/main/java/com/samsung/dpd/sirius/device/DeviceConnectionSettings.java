/*
 * Holds the connection parameters of one device in one of three shapes: SNMP with community names,
 * SNMPv3 with user, auth and privacy settings, or a local host with account and password. The type
 * field selects which group of fields is active. setDeviceLocator fills that group from a
 * DeviceLocator, and getDeviceLocator rebuilds a locator from it. SNMPv3 passwords lose a "0x"
 * prefix on the way in and regain it on the way out, with the snmp3HexPasswords flag recording
 * that the prefix was there. Switching type leaves the other groups' fields as they were.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorLocal;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp3;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

public class DeviceConnectionSettings {

	private Type type;

	private String nwHostName;

	private DeviceLocatorSnmp.ProtocolVersion snmpProtocolVersion;
	
	private String snmpReadCommunityName;
	
	private String snmpWriteCommunityName;

	private String snmp3UserName;

	private String snmp3ContextName;

	private SnmpAuthProtocol snmp3AuthProtocol;

	private String snmp3AuthPassword;

	private SnmpPrivProtocol snmp3PrivProtocol;

	private String snmp3PrivPassword;

	/**
	 * A single flag covers both SNMPv3 passwords, and getDeviceLocator applies it to each non-null
	 * one.
	 */
	public boolean snmp3HexPasswords;

	private String localHostName;

	private String localSerialNumber;

	private String localAccount;

	private String localPassword;

	/**
	 * Picks the host field that matches the current type. Both SNMP kinds share nwHostName. A null
	 * type fails on the first equals call with NullPointerException before any branch is tested.
	 */
	public String getNetworkName() {
		if (type.equals(Type.SNMP) || type.equals(Type.SNMP3)) {
			return nwHostName;
		} else if (type.equals(Type.LOCAL)) {
			return localHostName;
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Tests the locator classes in the order written and sets type from the first match. If no
	 * branch matches, including for a null locator, nothing changes. Fields that belong to other
	 * types are not cleared.
	 */
	public void setDeviceLocator(DeviceLocator locator) {
		if (locator instanceof DeviceLocatorSnmp) {
			DeviceLocatorSnmp snmpLocator = (DeviceLocatorSnmp) locator;
			type = Type.SNMP;
			nwHostName = snmpLocator.getHostName();
			snmpProtocolVersion = snmpLocator.getProtocolVersion();
			snmpReadCommunityName = snmpLocator.getReadCommunityName();
			snmpWriteCommunityName = snmpLocator.getWriteCommunityName();
		} else if (locator instanceof DeviceLocatorSnmp3) {
			DeviceLocatorSnmp3 snmp3Locator = (DeviceLocatorSnmp3) locator;
			type = Type.SNMP3;
			// The flag is reset before either password is read, so a hex setting from an earlier
			// locator does not carry over. Either password can then set it back to true.
			snmp3HexPasswords = false;
			nwHostName = snmp3Locator.getHostName(); 
			snmp3UserName = snmp3Locator.getUserName();
			snmp3ContextName = snmp3Locator.getContextName();
			snmp3AuthProtocol = snmp3Locator.getAuthProtocol();
			// A "0x" prefix marks a hex-encoded password; it is stored without the prefix
			if (snmp3Locator.getAuthPassword() != null
					&& snmp3Locator.getAuthPassword().startsWith("0x")) {
				// For example, "0x1A2B" is stored as "1A2B" and the flag becomes true.
				snmp3AuthPassword = snmp3Locator.getAuthPassword().substring(2);
				snmp3HexPasswords = true;
			} else {
				snmp3AuthPassword = snmp3Locator.getAuthPassword(); 
			}
			snmp3PrivProtocol = snmp3Locator.getPrivProtocol();
			if (snmp3Locator.getPrivPassword() != null
					&& snmp3Locator.getPrivPassword().startsWith("0x")) {
				snmp3PrivPassword = snmp3Locator.getPrivPassword().substring(2);
				snmp3HexPasswords = true;
			} else {
				snmp3PrivPassword = snmp3Locator.getPrivPassword();
			}
		} else if (locator instanceof DeviceLocatorLocal) {
			DeviceLocatorLocal localLocator = (DeviceLocatorLocal) locator;
			type = Type.LOCAL;
			localHostName = localLocator.getHostName();			
			localSerialNumber = localLocator.getSerialNumber();
			localAccount = localLocator.getAccount();			
			localPassword = localLocator.getPassword();			
		}
	}

	/**
	 * Builds a new locator from the stored fields of the current type, using the
	 * DeviceLocator.create overload for that type. The switch throws NullPointerException when
	 * type is null.
	 */
	public DeviceLocator getDeviceLocator() {

		switch (type) {
		case LOCAL:
			return DeviceLocator.create(localHostName, localSerialNumber,
					localAccount, localPassword);
		case SNMP:
			return DeviceLocator.create(nwHostName, snmpProtocolVersion,
					snmpReadCommunityName, snmpWriteCommunityName);
		case SNMP3:
			// When the flag is set, the "0x" prefix is added again to each non-null password, so
			// "1A2B" goes back out as "0x1A2B". Null passwords are passed through unchanged.
			return DeviceLocator.create(nwHostName, snmp3UserName,
					snmp3ContextName, snmp3AuthProtocol,
					snmp3HexPasswords && snmp3AuthPassword != null ? "0x" + snmp3AuthPassword : snmp3AuthPassword,
					snmp3PrivProtocol,
					snmp3HexPasswords && snmp3PrivPassword != null ? "0x" + snmp3PrivPassword : snmp3PrivPassword);
		}

		return null;
	}
	
	public String getSnmpReadCommunityName() {
		return snmpReadCommunityName;
	}
	
	public String getSnmpWriteCommunityName() {
		return snmpWriteCommunityName;
	}
	
	public enum Type {
		SNMP, SNMP3, LOCAL
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setSnmpProtocolVersion(DeviceLocatorSnmp.ProtocolVersion snmpProtocolVersion) {
		this.snmpProtocolVersion = snmpProtocolVersion;
	}

	public void setSnmpReadCommunityName(String snmpReadCommunityName) {
		this.snmpReadCommunityName = snmpReadCommunityName;
	}

	public void setSnmpWriteCommunityName(String snmpWriteCommunityName) {
		this.snmpWriteCommunityName = snmpWriteCommunityName;
	}

	public void setSnmp3UserName(String snmp3UserName) {
		this.snmp3UserName = snmp3UserName;
	}

	public void setSnmp3ContextName(String snmp3ContextName) {
		this.snmp3ContextName = snmp3ContextName;
	}

	public void setSnmp3AuthProtocol(SnmpAuthProtocol snmp3AuthProtocol) {
		this.snmp3AuthProtocol = snmp3AuthProtocol;
	}

	public void setSnmp3AuthPassword(String snmp3AuthPassword) {
		this.snmp3AuthPassword = snmp3AuthPassword;
	}

	public void setSnmp3PrivProtocol(SnmpPrivProtocol snmp3PrivProtocol) {
		this.snmp3PrivProtocol = snmp3PrivProtocol;
	}

	public void setSnmp3PrivPassword(String snmp3PrivPassword) {
		this.snmp3PrivPassword = snmp3PrivPassword;
	}

	public void setLocalPassword(String localPassword) {
		this.localPassword = localPassword;
	}

	public void setLocalAccount(String localAccount) {
		this.localAccount = localAccount;
	}

	public boolean isSnmp3HexPasswords() {
		return snmp3HexPasswords;
	}

	public void setSnmp3HexPasswords(boolean snmp3HexPasswords) {
		this.snmp3HexPasswords = snmp3HexPasswords;
	}
}
