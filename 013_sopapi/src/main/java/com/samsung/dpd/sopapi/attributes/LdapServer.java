/*
 * Holds one LDAP server's connection and search settings as a mutable bean: every field starts
 * null, and each is read and written through its own getter and setter. No setter checks or
 * converts its argument, so any range or consistency rule between fields is left to the caller.
 * Two instances are equal when all eighteen fields match, with null matching only null. hashCode
 * mixes the same eighteen fields, so equal objects hash alike.
 */
package com.samsung.dpd.sopapi.attributes;

public class LdapServer {
	public enum AuthenticationType {
		ANONYMOUS,
		SIMPLE,
		SASL
	}
	
	public enum SearchType {
		COMMON_NAME,
		EMAIL_ADDRESS,
		SURNAME_GIVEN_NAME,
		CUSTOM
	}
	
	public enum MatchedAttribute {
		CN,
		UID,
		NOT_SUPPORTED,
		USER_PRINCIPAL_NAME,
		S_AM_ACCOUNT_NAME
	}
	
	/**
	 * All fields are wrapper types, enums or references, so each can be null, meaning not set.
	 * equals and hashCode treat null as a value of its own rather than skipping it.
	 */
	private Integer index;
	private String uri;
	private Integer port;
	private String rootDirectory;
	private AuthenticationType authenticationType;
	private Enabled enableAppendRoot;
	private String loginName;
	/**
	 * The password is kept as an ordinary String and takes part in equals and hashCode. Two
	 * configurations that differ only in password are therefore unequal.
	 */
	private String password;
	private Integer connectionTimeout;
	private Enabled enableReferral;
	private Integer maxSearchResults;
	private SearchType searchType;
	private String customString;
	private Enabled enableTLS;
	private String alternativeURI;
	private Integer alternativePort;
	private String serverBindDN;
	private MatchedAttribute matchedAttribute;
	
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public String getRootDirectory() {
		return rootDirectory;
	}
	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}
	public AuthenticationType getAuthenticationType() {
		return authenticationType;
	}
	public void setAuthenticationType(AuthenticationType authenticationType) {
		this.authenticationType = authenticationType;
	}
	public Enabled getEnableAppendRoot() {
		return enableAppendRoot;
	}
	public void setEnableAppendRoot(Enabled enableAppendRoot) {
		this.enableAppendRoot = enableAppendRoot;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Integer getConnectionTimeout() {
		return connectionTimeout;
	}
	public void setConnectionTimeout(Integer connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}
	public Enabled getEnableReferral() {
		return enableReferral;
	}
	public void setEnableReferral(Enabled enableReferral) {
		this.enableReferral = enableReferral;
	}
	public Integer getMaxSearchResults() {
		return maxSearchResults;
	}
	public void setMaxSearchResults(Integer maxSearchResults) {
		this.maxSearchResults = maxSearchResults;
	}
	public SearchType getSearchType() {
		return searchType;
	}
	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}
	public String getCustomString() {
		return customString;
	}
	public void setCustomString(String customString) {
		this.customString = customString;
	}
	public Enabled getEnableTLS() {
		return enableTLS;
	}
	public void setEnableTLS(Enabled enableTLS) {
		this.enableTLS = enableTLS;
	}
	public String getAlternativeURI() {
		return alternativeURI;
	}
	public void setAlternativeURI(String alternativeURI) {
		this.alternativeURI = alternativeURI;
	}
	public Integer getAlternativePort() {
		return alternativePort;
	}
	public void setAlternativePort(Integer alternativePort) {
		this.alternativePort = alternativePort;
	}
	public String getServerBindDN() {
		return serverBindDN;
	}
	public void setServerBindDN(String serverBindDN) {
		this.serverBindDN = serverBindDN;
	}
	public MatchedAttribute getMatchedAttribute() {
		return matchedAttribute;
	}
	public void setMatchedAttribute(MatchedAttribute matchedAttribute) {
		this.matchedAttribute = matchedAttribute;
	}
	/**
	 * Checks the fields one at a time and returns false at the first difference.
	 * AuthenticationType, SearchType and MatchedAttribute values are compared with != because each
	 * enum constant is a single instance. String and Integer fields use a null-aware equals. The
	 * instanceof test also rejects null and lets subclass instances through.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this==obj) {
			return true;
		}
		if (!(obj instanceof LdapServer)) {
			return false;
		}
		LdapServer ts = (LdapServer) obj;
		if (authenticationType != ts.authenticationType) {
			return false;
		}
		// Integer.equals compares values rather than objects, so a timeout of 1000 matches another
		// boxed 1000 even though == on the two objects could be false. If this side is null, the
		// second branch passes only when the other side is also null.
		if (connectionTimeout != null ? !connectionTimeout.equals(ts.connectionTimeout)
				: ts.connectionTimeout != null) {
			return false;
		}
		if (enableAppendRoot != ts.enableAppendRoot) {
			return false;
		}
		if (enableReferral != ts.enableReferral) {
			return false;
		}
		if (index != null ? !index.equals(ts.index) : ts.index != null) {
			return false;
		}
		if (loginName != null ? !loginName.equals(ts.loginName) : ts.loginName != null) {
			return false;
		}
		if (maxSearchResults != null ? !maxSearchResults.equals(ts.maxSearchResults)
				: ts.maxSearchResults != null) {
			return false;
		}
		if (password != null ? !password.equals(ts.password) : ts.password != null) {
			return false;
		}
		if (port != null ? !port.equals(ts.port) : ts.port != null) {
			return false;
		}
		if (rootDirectory != null ? !rootDirectory.equals(ts.rootDirectory) : ts.rootDirectory != null) {
			return false;
		}
		if (alternativeURI != null ? !alternativeURI.equals(ts.alternativeURI) : ts.alternativeURI != null) {
			return false;
		}
		if (alternativePort != null ? !alternativePort.equals(ts.alternativePort) : ts.alternativePort != null) {
			return false;
		}
		if (searchType != ts.searchType) {
			return false;
		}
		if (uri != null ? !uri.equals(ts.uri) : ts.uri != null) {
			return false;
		}
		if (customString != null ? !customString.equals(ts.customString) : ts.customString != null) {
			return false;
		}
		if (enableTLS != ts.enableTLS) {
			return false;
		}
		if (matchedAttribute != ts.matchedAttribute) {
			return false;
		}
		if (serverBindDN != null ? !serverBindDN.equals(ts.serverBindDN) : ts.serverBindDN != null) {
			return false;
		}
		return true;
	}
	/**
	 * Starts from index's hash, then for each further field multiplies the running value by 31 and
	 * adds that field's hash, or 0 for null. If every field is null, the result is 0. The int
	 * simply wraps on overflow, which does no harm to a hash.
	 */
	@Override
	public int hashCode() {
		int result = index != null ? index.hashCode() : 0;
		result = 31 * result + (uri != null ? uri.hashCode() : 0);
		result = 31 * result + (port != null ? port.hashCode() : 0);
		result = 31 * result + (rootDirectory != null ? rootDirectory.hashCode() : 0);
		result = 31 * result + (alternativeURI != null ? alternativeURI.hashCode() : 0);
		result = 31 * result + (alternativePort != null ? alternativePort.hashCode() : 0);
		// Enum hashCode is identity based, so this result can differ between JVM runs and is only
		// fit for in-memory use.
		result = 31 * result + (authenticationType != null ? authenticationType.hashCode() : 0);
		result = 31 * result + (enableAppendRoot != null ? enableAppendRoot.hashCode() : 0);
		result = 31 * result + (loginName != null ? loginName.hashCode() : 0);
		result = 31 * result + (password != null ? password.hashCode() : 0);
		result = 31 * result + (connectionTimeout != null ? connectionTimeout.hashCode() : 0);
		result = 31 * result + (enableReferral != null ? enableReferral.hashCode() : 0);
		result = 31 * result + (maxSearchResults != null ? maxSearchResults.hashCode() : 0);
		result = 31 * result + (searchType != null ? searchType.hashCode() : 0);
		result = 31 * result + (customString != null ? customString.hashCode() : 0);
		result = 31 * result + (enableTLS != null ? enableTLS.hashCode() : 0);
		result = 31 * result + (matchedAttribute != null ? matchedAttribute.hashCode() : 0);
		result = 31 * result + (serverBindDN != null ? serverBindDN.hashCode() : 0);
		return result;
	}
}
