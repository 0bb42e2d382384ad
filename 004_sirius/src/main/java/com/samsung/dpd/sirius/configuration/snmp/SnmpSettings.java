/*
 * Holds the connection credentials and SNMP tuning values that the settings controllers load and
 * save through the properties repository, with each field tagged by @SerializableProperty and the
 * property key it maps to. Bean-style getters and setters give access for binding. Two helpers
 * turn the stored protocol strings into SnmpAuthProtocol and SnmpPrivProtocol values for callers
 * that need the enum.
 */
package com.samsung.dpd.sirius.configuration.snmp;

import com.samsung.dpd.sirius.configuration.SerializableProperty;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

public class SnmpSettings {

	/**
	 * Has no default, so it stays null unless loaded or bound, and SetSnmpSettings unboxes it to
	 * an int.
	 */
	@SerializableProperty(name = "connection.snmp.timeout")
	private Integer snmpTimeout;

	/**
	 * Starts at 5000 when nothing overwrites it, and like the timeout it is unboxed when passed to
	 * DeviceManager.
	 */
	@SerializableProperty(name = "connection.snmp.retry_count")
	private Integer snmpRetryCount = 5000;

	@SerializableProperty(name = "connection.snmp.community.read")
	private String readCommunity;

	@SerializableProperty(name = "connection.snmp.community.write")
	private String writeCommunity;

	@SerializableProperty(name = "connection.ews.account")
	private String ewsAccount;

	@SerializableProperty(name = "connection.ews.password")
	private String ewsPassword;

	@SerializableProperty(name = "connection.snmp3.contextname")
	private String contextName;

	@SerializableProperty(name = "connection.snmp3.username")
	private String userName;

	@SerializableProperty(name = "connection.snmp3.auth.protocol")
	private String authProtocol;

	@SerializableProperty(name = "connection.snmp3.auth.password")
	private String authPassword;

	@SerializableProperty(name = "connection.snmp3.priv.protocol")
	private String privProtocol;

	@SerializableProperty(name = "connection.snmp3.priv.password")
	private String privPassword;

	/**
	 * Unlike the fields above, this one and the two below are public, so code can change them
	 * directly as well as through the accessors.
	 */
	@SerializableProperty(name = "connection.local.account")
	public String localAccount;

	@SerializableProperty(name = "connection.local.password")
	public String localPassword;

	/**
	 * Defaults to false rather than null, so both of its getters return a value on a fresh
	 * instance.
	 */
	@SerializableProperty(name = "connection.snmp3.hexpasswords")
	public Boolean hexPasswords = false;

	public Integer getSnmpTimeout() {
		return snmpTimeout;
	}

	public void setSnmpTimeout(Integer snmpTimeout) {
		this.snmpTimeout = snmpTimeout;
	}

	public Integer getSnmpRetryCount() {
		return snmpRetryCount;
	}

	public void setSnmpRetryCount(Integer snmpRetryCount) {
		this.snmpRetryCount = snmpRetryCount;
	}

	public String getReadCommunity() {
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity) {
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity() {
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}

	public String getEwsAccount() {
		return ewsAccount;
	}

	public void setEwsAccount(String ewsAccount) {
		this.ewsAccount = ewsAccount;
	}

	public String getEwsPassword() {
		return ewsPassword;
	}

	public void setEwsPassword(String ewsPassword) {
		this.ewsPassword = ewsPassword;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAuthProtocol() {
		return authProtocol;
	}

	/**
	 * Maps the stored string by exact, case-sensitive match: "MD5" gives MD5 and "SHA" gives SHA.
	 * Null, "md5" or any other text gives null, so callers cannot tell an unknown value from an
	 * unset one.
	 */
	public SnmpAuthProtocol getAuthProtocolEnum() {
		if (this.getAuthProtocol() == null) {
			return null;
		}
		if (this.getAuthProtocol().equals("MD5")) {
			return SnmpAuthProtocol.MD5;
		}
		if (this.getAuthProtocol().equals("SHA")) {
			return SnmpAuthProtocol.SHA;
		}
		return null;
	}

	public void setAuthProtocol(String authProtocol) {
		this.authProtocol = authProtocol;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public String getPrivProtocol() {
		return privProtocol;
	}

	/**
	 * Uses the same scheme as the auth mapping for the five privacy protocols DES, DES3, AES128,
	 * AES192 and AES256. For example, "AES128" maps to AES128, but "AES-128" returns null.
	 */
	public SnmpPrivProtocol getPrivProtocolEnum() {
		if(this.getPrivProtocol() == null){
			return null;
		}
		if (this.getPrivProtocol().equals("DES")) {
			return SnmpPrivProtocol.DES;
		}
		if (this.getPrivProtocol().equals("DES3")) {
			return SnmpPrivProtocol.DES3;
		}
		if (this.getPrivProtocol().equals("AES128")) {
			return SnmpPrivProtocol.AES128;
		}
		if (this.getPrivProtocol().equals("AES192")) {
			return SnmpPrivProtocol.AES192;
		}
		if (this.getPrivProtocol().equals("AES256")) {
			return SnmpPrivProtocol.AES256;
		}
		return null;
	}

	public void setPrivProtocol(String privProtocol) {
		this.privProtocol = privProtocol;
	}

	public String getPrivPassword() {
		return privPassword;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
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

	/**
	 * Both getters return the same field. JavaBeans introspection recognizes the is prefix only
	 * for primitive boolean, so with this Boolean wrapper getHexPasswords is the form that
	 * property-based tools find.
	 */
	public Boolean isHexPasswords() {
		return hexPasswords;
	}

	public void setHexPasswords(Boolean hexPasswords) {
		this.hexPasswords = hexPasswords;
	}

	public Boolean getHexPasswords() {
		return hexPasswords;
	}
}
