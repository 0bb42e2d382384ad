/*
 * Holds a flat set of values named after network protocols (IPP, SLP, LPR, AppleTalk, TCP/IP, UPnP
 * and others) as a mutable bean with 41 private fields, plus three nested enums for the settings
 * that take one of a fixed set of choices. Callers fill it through setters and read it through
 * getters. Nothing is validated, converted or derived, so each getter returns exactly what the
 * matching setter last stored, or null if that setter never ran. equals and hashCode cover all 41
 * fields, so two instances are equal only when every field matches.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null. Fields are
 * read and written without synchronization. Because hashCode depends on every field, calling any
 * setter on an instance already stored in a HashSet or used as a HashMap key changes its hash and
 * can make it unreachable there.
 */
public class Network {
	/**
	 * Five constants held in ippAuthenticationType. equals compares them with !=, which is correct
	 * for enum constants because each exists once per JVM.
	 */
	public static enum IppAuthenticationType { NONE, REQUESTING_USER_NAME, BASIC, DIGEST, CERTIFICATE };
	/**
	 * AUTO comes first, then half/full pairs in ascending order. ordinal() follows declaration
	 * order, so inserting a constant in the middle shifts the ordinals of every constant after it.
	 */
	public static enum EthernetSpeed { AUTO, HALF10, FULL10, HALF100, FULL100, HALF_GIGA, FULL_GIGA };
	/**
	 * Two constants held in slpMessageType. Like the other nested enums, its hashCode comes from
	 * Object, so Network.hashCode can differ between JVM runs and should not be persisted.
	 */
	public static enum SlpMessageType { MULTICAST, BROADCAST };

	/**
	 * Fields of type Enabled are compared in equals with != (reference identity), so two instances
	 * match on these fields only when they hold the very same Enabled object or both hold null.
	 */
	private Enabled ippEnable;
	private IppAuthenticationType ippAuthenticationType;
	private Enabled slpEnable;
	private Enabled lprEnable;
	private EthernetSpeed ethernetSpeed;
	private Enabled ipFilteringEnable;
	private Enabled dnsRegistrationEnable;
	/**
	 * Stored as a plain String with no format check. equals treats two nulls as equal and null
	 * versus any string, including the empty one, as different.
	 */
	private String domainName;
	private Enabled authenticationTrapsEnable;
	private Enabled autoIpEnable;
	private Enabled mdnsEnable;
	private Enabled ssdpEnable;
	private Enabled appleTalkEnable;
	private String appleTalkLastErrorInfo;
	/**
	 * Integer rather than int, so these fields can be null. equals compares them with
	 * Integer.equals, so values match by number and not by reference. For example, two separately
	 * boxed 1000 values are usually not == (the well-known box cache covers -128 to 127), but they
	 * are equal here.
	 */
	private Integer appleTalkPAPTimeout;
	private String appleTalkPrinterName;
	private String appleTalkPrinterType;
	private String appleTalkZipZone;
	private String ippDriverInstaller;
	private String ippManufacturerUri;
	private String ippPrinterMoreInfoUri;
	private Integer ippMultipleOperationTimeout;
	private String ippMessageFromOperator;
	private String ippPrinterInfo;
	private String ippPrinterLocation;
	private String ippPrinterName;
	private String ippPrinterUri;
	private Integer ippJobHistoryTimeout;
	private SlpMessageType slpMessageType;
	/**
	 * Kept as text and never parsed into an address, so any string, malformed or empty, is
	 * accepted and compared character for character.
	 */
	private String slpMulticastAddress;
	private Integer slpMulticastRadius;
	private Integer slpPort;
	private Integer slpRegistrationLifetime;
	private Integer lprPort;
	private Enabled tcpipv6Enable;
	private Enabled wirelessEnable;
	/**
	 * The DNS and WINS server fields are raw strings. No lookup or address parsing happens in this
	 * class, so the format is whatever the caller supplies.
	 */
	private String tcpipPrimaryDnsServer;
	private String tcpipSecondaryDnsServer;
	private String tcpipPrimaryWinsServer;
	private String tcpipSecondaryWinsServer;
	private Integer upnpSsdpRadius;

	/**
	 * Each getter returns the stored reference directly. A null return means the matching setter
	 * was never called or was called with null.
	 */
	public Enabled getIppEnable() {
		return ippEnable;
	}

	/**
	 * Each setter stores its argument as given, with no null check and no range check. The new
	 * value is visible at once to equals and hashCode.
	 */
	public void setIppEnable(Enabled ippEnable) {
		this.ippEnable = ippEnable;
	}

	public IppAuthenticationType getIppAuthenticationType() {
		return ippAuthenticationType;
	}

	public void setIppAuthenticationType(IppAuthenticationType ippAuthenticationType) {
		this.ippAuthenticationType = ippAuthenticationType;
	}

	public Enabled getSlpEnable() {
		return slpEnable;
	}

	public void setSlpEnable(Enabled slpEnable) {
		this.slpEnable = slpEnable;
	}

	public Enabled getLprEnable() {
		return lprEnable;
	}

	public void setLprEnable(Enabled lprEnable) {
		this.lprEnable = lprEnable;
	}

	public EthernetSpeed getEthernetSpeed() {
		return ethernetSpeed;
	}

	public void setEthernetSpeed(EthernetSpeed ethernetSpeed) {
		this.ethernetSpeed = ethernetSpeed;
	}

	public Enabled getIpFilteringEnable() {
		return ipFilteringEnable;
	}

	public void setIpFilteringEnable(Enabled ipFilteringEnable) {
		this.ipFilteringEnable = ipFilteringEnable;
	}

	public Enabled getDnsRegistrationEnable() {
		return dnsRegistrationEnable;
	}

	public void setDnsRegistrationEnable(Enabled dnsRegistrationEnable) {
		this.dnsRegistrationEnable = dnsRegistrationEnable;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public Enabled getAuthenticationTrapsEnable() {
		return authenticationTrapsEnable;
	}

	public void setAuthenticationTrapsEnable(Enabled authenticationTrapsEnable) {
		this.authenticationTrapsEnable = authenticationTrapsEnable;
	}

	public Enabled getAutoIpEnable() {
		return autoIpEnable;
	}

	public void setAutoIpEnable(Enabled autoIpEnable) {
		this.autoIpEnable = autoIpEnable;
	}

	public Enabled getMdnsEnable() {
		return mdnsEnable;
	}

	public void setMdnsEnable(Enabled mdnsEnable) {
		this.mdnsEnable = mdnsEnable;
	}

	public Enabled getSsdpEnable() {
		return ssdpEnable;
	}

	public void setSsdpEnable(Enabled ssdpEnable) {
		this.ssdpEnable = ssdpEnable;
	}

	public Enabled getAppleTalkEnable() {
		return appleTalkEnable;
	}

	public void setAppleTalkEnable(Enabled appleTalkEnable) {
		this.appleTalkEnable = appleTalkEnable;
	}

	public String getAppleTalkLastErrorInfo() {
		return appleTalkLastErrorInfo;
	}

	public void setAppleTalkLastErrorInfo(String appleTalkLastErrorInfo) {
		this.appleTalkLastErrorInfo = appleTalkLastErrorInfo;
	}

	public Integer getAppleTalkPAPTimeout() {
		return appleTalkPAPTimeout;
	}

	/**
	 * Stored unchanged: zero, negative and null are all accepted, and no unit conversion is
	 * applied.
	 */
	public void setAppleTalkPAPTimeout(Integer appleTalkPAPTimeout) {
		this.appleTalkPAPTimeout = appleTalkPAPTimeout;
	}

	public String getAppleTalkPrinterName() {
		return appleTalkPrinterName;
	}

	public void setAppleTalkPrinterName(String appleTalkPrinterName) {
		this.appleTalkPrinterName = appleTalkPrinterName;
	}

	public String getAppleTalkPrinterType() {
		return appleTalkPrinterType;
	}

	public void setAppleTalkPrinterType(String appleTalkPrinterType) {
		this.appleTalkPrinterType = appleTalkPrinterType;
	}

	public String getAppleTalkZipZone() {
		return appleTalkZipZone;
	}

	public void setAppleTalkZipZone(String appleTalkZipZone) {
		this.appleTalkZipZone = appleTalkZipZone;
	}

	public String getIppDriverInstaller() {
		return ippDriverInstaller;
	}

	public void setIppDriverInstaller(String ippDriverInstaller) {
		this.ippDriverInstaller = ippDriverInstaller;
	}

	public String getIppManufacturerUri() {
		return ippManufacturerUri;
	}

	public void setIppManufacturerUri(String ippManufacturerUri) {
		this.ippManufacturerUri = ippManufacturerUri;
	}

	public String getIppPrinterMoreInfoUri() {
		return ippPrinterMoreInfoUri;
	}

	public void setIppPrinterMoreInfoUri(String ippPrinterMoreInfoUri) {
		this.ippPrinterMoreInfoUri = ippPrinterMoreInfoUri;
	}

	public Integer getIppMultipleOperationTimeout() {
		return ippMultipleOperationTimeout;
	}

	public void setIppMultipleOperationTimeout(Integer ippMultipleOperationTimeout) {
		this.ippMultipleOperationTimeout = ippMultipleOperationTimeout;
	}

	public String getIppMessageFromOperator() {
		return ippMessageFromOperator;
	}

	public void setIppMessageFromOperator(String ippMessageFromOperator) {
		this.ippMessageFromOperator = ippMessageFromOperator;
	}

	public String getIppPrinterInfo() {
		return ippPrinterInfo;
	}

	public void setIppPrinterInfo(String ippPrinterInfo) {
		this.ippPrinterInfo = ippPrinterInfo;
	}

	public String getIppPrinterLocation() {
		return ippPrinterLocation;
	}

	public void setIppPrinterLocation(String ippPrinterLocation) {
		this.ippPrinterLocation = ippPrinterLocation;
	}

	public String getIppPrinterName() {
		return ippPrinterName;
	}

	public void setIppPrinterName(String ippPrinterName) {
		this.ippPrinterName = ippPrinterName;
	}

	public String getIppPrinterUri() {
		return ippPrinterUri;
	}

	public void setIppPrinterUri(String ippPrinterUri) {
		this.ippPrinterUri = ippPrinterUri;
	}

	public Integer getIppJobHistoryTimeout() {
		return ippJobHistoryTimeout;
	}

	public void setIppJobHistoryTimeout(Integer ippJobHistoryTimeout) {
		this.ippJobHistoryTimeout = ippJobHistoryTimeout;
	}

	public SlpMessageType getSlpMessageType() {
		return slpMessageType;
	}

	public void setSlpMessageType(SlpMessageType slpMessageType) {
		this.slpMessageType = slpMessageType;
	}

	public String getSlpMulticastAddress() {
		return slpMulticastAddress;
	}

	public void setSlpMulticastAddress(String slpMulticastAddress) {
		this.slpMulticastAddress = slpMulticastAddress;
	}

	public Integer getSlpMulticastRadius() {
		return slpMulticastRadius;
	}

	public void setSlpMulticastRadius(Integer slpMulticastRadius) {
		this.slpMulticastRadius = slpMulticastRadius;
	}

	public Integer getSlpPort() {
		return slpPort;
	}

	/**
	 * No range check, so values outside the 0–65535 port range are stored as given.
	 */
	public void setSlpPort(Integer slpPort) {
		this.slpPort = slpPort;
	}

	public Integer getSlpRegistrationLifetime() {
		return slpRegistrationLifetime;
	}

	public void setSlpRegistrationLifetime(Integer slpRegistrationLifetime) {
		this.slpRegistrationLifetime = slpRegistrationLifetime;
	}

	public Integer getLprPort() {
		return lprPort;
	}

	/**
	 * Same as the SLP port: any Integer, including null or an out-of-range number, is stored
	 * unchanged.
	 */
	public void setLprPort(Integer lprPort) {
		this.lprPort = lprPort;
	}

	public Enabled getTcpipv6Enable() {
		return tcpipv6Enable;
	}

	public void setTcpipv6Enable(Enabled tcpipv6Enable) {
		this.tcpipv6Enable = tcpipv6Enable;
	}

	public Enabled getWirelessEnable() {
		return wirelessEnable;
	}

	public void setWirelessEnable(Enabled wirelessEnable) {
		this.wirelessEnable = wirelessEnable;
	}

	public String getTcpipPrimaryDnsServer() {
		return tcpipPrimaryDnsServer;
	}

	public void setTcpipPrimaryDnsServer(String tcpipPrimaryDnsServer) {
		this.tcpipPrimaryDnsServer = tcpipPrimaryDnsServer;
	}

	public String getTcpipSecondaryDnsServer() {
		return tcpipSecondaryDnsServer;
	}

	public void setTcpipSecondaryDnsServer(String tcpipSecondaryDnsServer) {
		this.tcpipSecondaryDnsServer = tcpipSecondaryDnsServer;
	}

	public String getTcpipPrimaryWinsServer() {
		return tcpipPrimaryWinsServer;
	}

	public void setTcpipPrimaryWinsServer(String tcpipPrimaryWinsServer) {
		this.tcpipPrimaryWinsServer = tcpipPrimaryWinsServer;
	}

	public String getTcpipSecondaryWinsServer() {
		return tcpipSecondaryWinsServer;
	}

	public void setTcpipSecondaryWinsServer(String tcpipSecondaryWinsServer) {
		this.tcpipSecondaryWinsServer = tcpipSecondaryWinsServer;
	}

	public Integer getUpnpSsdpRadius() {
		return upnpSsdpRadius;
	}

	public void setUpnpSsdpRadius(Integer upnpSsdpRadius) {
		this.upnpSsdpRadius = upnpSsdpRadius;
	}

	/**
	 * Compares all 41 fields and returns false at the first mismatch. Enum and Enabled fields are
	 * compared with !=, while String and Integer fields use a null-safe equals in which two nulls
	 * count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		// Identity shortcut: an object is always equal to itself, which skips all the field
		// checks.
		if (this == o) return true;
		// instanceof is false for null, so equals(null) returns false here without a
		// NullPointerException. Subclasses of Network pass this check too.
		if (!(o instanceof Network)) return false;

		// The cast is safe because the instanceof test above has already passed.
		Network network = (Network) o;

		// Reference comparison: correct when both sides hold the same Enabled object or both are
		// null, and false otherwise.
		if (appleTalkEnable != network.appleTalkEnable) return false;
		// Null-safe pattern: if this side is non-null, delegate to String.equals. If it is null,
		// the fields match only when the other side is null as well. For example, null vs "" gives
		// false.
		if (appleTalkLastErrorInfo != null ? !appleTalkLastErrorInfo.equals(network.appleTalkLastErrorInfo) : network.appleTalkLastErrorInfo != null)
			return false;
		// Same null-safe pattern for Integer: 5 vs 5 gives true, 5 vs null gives false, null vs
		// null gives true.
		if (appleTalkPAPTimeout != null ? !appleTalkPAPTimeout.equals(network.appleTalkPAPTimeout) : network.appleTalkPAPTimeout != null) {
			return false;
		}
		if (appleTalkPrinterName != null ? !appleTalkPrinterName.equals(network.appleTalkPrinterName) : network.appleTalkPrinterName != null) {
			return false;
		}
		if (appleTalkPrinterType != null ? !appleTalkPrinterType.equals(network.appleTalkPrinterType) : network.appleTalkPrinterType != null) {
			return false;
		}
		if (appleTalkZipZone != null ? !appleTalkZipZone.equals(network.appleTalkZipZone) : network.appleTalkZipZone != null) return false;
		if (authenticationTrapsEnable != network.authenticationTrapsEnable) return false;
		if (autoIpEnable != network.autoIpEnable) return false;
		if (dnsRegistrationEnable != network.dnsRegistrationEnable) return false;
		if (domainName != null ? !domainName.equals(network.domainName) : network.domainName != null) return false;
		if (ethernetSpeed != network.ethernetSpeed) return false;
		if (ipFilteringEnable != network.ipFilteringEnable) return false;
		// Enum constants are singletons, so != gives the same result as equals here.
		if (ippAuthenticationType != network.ippAuthenticationType) return false;
		if (ippDriverInstaller != null ? !ippDriverInstaller.equals(network.ippDriverInstaller) : network.ippDriverInstaller != null)
			return false;
		if (ippEnable != network.ippEnable) return false;
		if (ippJobHistoryTimeout != null ? !ippJobHistoryTimeout.equals(network.ippJobHistoryTimeout) : network.ippJobHistoryTimeout != null) {
			return false;
		}
		if (ippManufacturerUri != null ? !ippManufacturerUri.equals(network.ippManufacturerUri) : network.ippManufacturerUri != null)
			return false;
		if (ippMessageFromOperator != null ? !ippMessageFromOperator.equals(network.ippMessageFromOperator) : network.ippMessageFromOperator != null) {
			return false;
		}
		if (ippMultipleOperationTimeout != null ? !ippMultipleOperationTimeout.equals(network.ippMultipleOperationTimeout) : network.ippMultipleOperationTimeout != null) {
			return false;
		}
		if (ippPrinterInfo != null ? !ippPrinterInfo.equals(network.ippPrinterInfo) : network.ippPrinterInfo != null) return false;
		if (ippPrinterLocation != null ? !ippPrinterLocation.equals(network.ippPrinterLocation) : network.ippPrinterLocation != null) return false;
		if (ippPrinterMoreInfoUri != null ? !ippPrinterMoreInfoUri.equals(network.ippPrinterMoreInfoUri) : network.ippPrinterMoreInfoUri != null) return false;
		if (ippPrinterName != null ? !ippPrinterName.equals(network.ippPrinterName) : network.ippPrinterName != null) return false;
		if (ippPrinterUri != null ? !ippPrinterUri.equals(network.ippPrinterUri) : network.ippPrinterUri != null) return false;
		if (lprEnable != network.lprEnable) return false;
		if (lprPort != null ? !lprPort.equals(network.lprPort) : network.lprPort != null) return false;
		if (mdnsEnable != network.mdnsEnable) return false;
		if (slpEnable != network.slpEnable) return false;
		if (slpMessageType != network.slpMessageType) return false;
		if (slpMulticastAddress != null ? !slpMulticastAddress.equals(network.slpMulticastAddress) : network.slpMulticastAddress != null)
			return false;
		if (slpMulticastRadius != null ? !slpMulticastRadius.equals(network.slpMulticastRadius) : network.slpMulticastRadius != null)
			return false;
		if (slpPort != null ? !slpPort.equals(network.slpPort) : network.slpPort != null) return false;
		if (slpRegistrationLifetime != null ? !slpRegistrationLifetime.equals(network.slpRegistrationLifetime) : network.slpRegistrationLifetime != null)
			return false;
		if (ssdpEnable != network.ssdpEnable) return false;
		if (tcpipPrimaryDnsServer != null ? !tcpipPrimaryDnsServer.equals(network.tcpipPrimaryDnsServer) : network.tcpipPrimaryDnsServer != null)
			return false;
		if (tcpipPrimaryWinsServer != null ? !tcpipPrimaryWinsServer.equals(network.tcpipPrimaryWinsServer) : network.tcpipPrimaryWinsServer != null)
			return false;
		if (tcpipSecondaryDnsServer != null ? !tcpipSecondaryDnsServer.equals(network.tcpipSecondaryDnsServer) : network.tcpipSecondaryDnsServer != null)
			return false;
		if (tcpipSecondaryWinsServer != null ? !tcpipSecondaryWinsServer.equals(network.tcpipSecondaryWinsServer) : network.tcpipSecondaryWinsServer != null)
			return false;
		if (tcpipv6Enable != network.tcpipv6Enable) return false;
		if (upnpSsdpRadius != null ? !upnpSsdpRadius.equals(network.upnpSsdpRadius) : network.upnpSsdpRadius != null) return false;
		if (wirelessEnable != network.wirelessEnable) return false;

		// Reached only when every one of the 41 checks above has found a match.
		return true;
	}

	/**
	 * Folds all 41 fields into one int with the multiply-by-31 scheme. Every field that equals
	 * compares also feeds this hash, so equal instances hash alike as long as Enabled.hashCode
	 * agrees with the identity comparison used in equals.
	 */
	@Override
	public int hashCode() {
		// The seed is the first field's hash, or 0 when it is null. With every field null, each
		// step computes 31*0+0, so a fresh instance hashes to 0.
		int result = ippEnable != null ? ippEnable.hashCode() : 0;
		// Each step multiplies the running result by 31 and adds the next field's hash, making the
		// result depend on field order. For example, seed 2 followed by a field hashing to 5 gives
		// 31*2+5 = 67. The int arithmetic wraps on overflow instead of failing.
		result = 31 * result + (ippAuthenticationType != null ? ippAuthenticationType.hashCode() : 0);
		result = 31 * result + (slpEnable != null ? slpEnable.hashCode() : 0);
		result = 31 * result + (lprEnable != null ? lprEnable.hashCode() : 0);
		result = 31 * result + (ethernetSpeed != null ? ethernetSpeed.hashCode() : 0);
		result = 31 * result + (ipFilteringEnable != null ? ipFilteringEnable.hashCode() : 0);
		result = 31 * result + (dnsRegistrationEnable != null ? dnsRegistrationEnable.hashCode() : 0);
		result = 31 * result + (domainName != null ? domainName.hashCode() : 0);
		result = 31 * result + (authenticationTrapsEnable != null ? authenticationTrapsEnable.hashCode() : 0);
		result = 31 * result + (autoIpEnable != null ? autoIpEnable.hashCode() : 0);
		result = 31 * result + (mdnsEnable != null ? mdnsEnable.hashCode() : 0);
		result = 31 * result + (ssdpEnable != null ? ssdpEnable.hashCode() : 0);
		result = 31 * result + (appleTalkEnable != null ? appleTalkEnable.hashCode() : 0);
		result = 31 * result + (appleTalkLastErrorInfo != null ? appleTalkLastErrorInfo.hashCode() : 0);
		result = 31 * result + (appleTalkPAPTimeout != null ? appleTalkPAPTimeout.hashCode() : 0);
		result = 31 * result + (appleTalkPrinterName != null ? appleTalkPrinterName.hashCode() : 0);
		result = 31 * result + (appleTalkPrinterType != null ? appleTalkPrinterType.hashCode() : 0);
		result = 31 * result + (appleTalkZipZone != null ? appleTalkZipZone.hashCode() : 0);
		result = 31 * result + (ippDriverInstaller != null ? ippDriverInstaller.hashCode() : 0);
		result = 31 * result + (ippManufacturerUri != null ? ippManufacturerUri.hashCode() : 0);
		result = 31 * result + (ippPrinterMoreInfoUri != null ? ippPrinterMoreInfoUri.hashCode() : 0);
		result = 31 * result + (ippMultipleOperationTimeout != null ? ippMultipleOperationTimeout.hashCode() : 0);
		result = 31 * result + (ippMessageFromOperator != null ? ippMessageFromOperator.hashCode() : 0);
		result = 31 * result + (ippPrinterInfo != null ? ippPrinterInfo.hashCode() : 0);
		result = 31 * result + (ippPrinterLocation != null ? ippPrinterLocation.hashCode() : 0);
		result = 31 * result + (ippPrinterName != null ? ippPrinterName.hashCode() : 0);
		result = 31 * result + (ippPrinterUri != null ? ippPrinterUri.hashCode() : 0);
		result = 31 * result + (ippJobHistoryTimeout != null ? ippJobHistoryTimeout.hashCode() : 0);
		result = 31 * result + (slpMessageType != null ? slpMessageType.hashCode() : 0);
		result = 31 * result + (slpMulticastAddress != null ? slpMulticastAddress.hashCode() : 0);
		// Integer.hashCode is the numeric value itself, so slpMulticastRadius 4 adds exactly 4 at
		// this step.
		result = 31 * result + (slpMulticastRadius != null ? slpMulticastRadius.hashCode() : 0);
		result = 31 * result + (slpPort != null ? slpPort.hashCode() : 0);
		result = 31 * result + (slpRegistrationLifetime != null ? slpRegistrationLifetime.hashCode() : 0);
		result = 31 * result + (lprPort != null ? lprPort.hashCode() : 0);
		result = 31 * result + (tcpipv6Enable != null ? tcpipv6Enable.hashCode() : 0);
		result = 31 * result + (wirelessEnable != null ? wirelessEnable.hashCode() : 0);
		result = 31 * result + (tcpipPrimaryDnsServer != null ? tcpipPrimaryDnsServer.hashCode() : 0);
		result = 31 * result + (tcpipSecondaryDnsServer != null ? tcpipSecondaryDnsServer.hashCode() : 0);
		result = 31 * result + (tcpipPrimaryWinsServer != null ? tcpipPrimaryWinsServer.hashCode() : 0);
		result = 31 * result + (tcpipSecondaryWinsServer != null ? tcpipSecondaryWinsServer.hashCode() : 0);
		result = 31 * result + (upnpSsdpRadius != null ? upnpSsdpRadius.hashCode() : 0);
		// Fields are mixed in declaration order, which differs from the order equals checks them
		// in. Only the set of fields has to agree, not their order.
		return result;
	}
}
