/*
 * Holds scan-to-email settings as a mutable bean: values of type Enabled, three nested enums,
 * nullable Integers and free-text strings for addresses, subject, body and domain. Nothing
 * validates values or links fields, so bodyText can be set whatever enableDefaultBodyText holds.
 * equals and hashCode both read all fifteen fields, so two instances are equal only when every
 * field matches, nulls included.
 */
package com.samsung.dpd.sopapi.attributes;

public class Scan2Email {


	private Enabled enable;
	/**
	 * scanDefaultIndex and smtpServerIndex are plain nullable Integers; nothing here checks that
	 * they are non-negative or that they point at an existing entry.
	 */
	private Integer scanDefaultIndex;
	private String fromAddress;
	private Enabled enableCopyToSender;
	private String subject;
	private Enabled enableDefaultBodyText;
	private String bodyText;
	/**
	 * Typed EnablePrintSendError, so besides DISABLE, ENABLE and NOT_SUPPORTED it can hold
	 * ON_ERROR.
	 */
	private EnablePrintSendError enablePrintSendReport;
	private ClearProperties clearProperties;
	private Integer smtpServerIndex;
	private String defaultDomain;
	/**
	 * The three support values are raw Integers with no enum behind them, so any int or null is
	 * accepted.
	 */
	private Integer fromAddressSupport;
	private Integer subjectSupport;
	private Integer bodyTextSupport;
	private EnableEditFromAddress enableEditFromAddress;

	//* ************************************************************
	// enums
	//* ************************************************************

	public static enum ClearProperties {
	    /**
	     * The constants mix state values (OTHER through IN_PROGRESS) with clear choices
	     * (CLEAR_GENERAL, CLEAR_SERVERS, CLEAR_ALL), and the field stores either kind without
	     * telling them apart.
	     */
	    OTHER,
	    UNKNOWN,
	    NOT_SUPPORTED,
	    IDLE,
	    IN_PROGRESS,
	    CLEAR_GENERAL,
	    CLEAR_SERVERS,
	    CLEAR_ALL;
	}

	public static enum EnablePrintSendError {
		DISABLE,
		ENABLE,
		NOT_SUPPORTED,
		ON_ERROR;
	}

	public static enum EnableEditFromAddress {
		/**
		 * The class does not enforce these modes against fromAddress; both fields are set and read
		 * independently.
		 */
		NOT_EDITABLE,
		EDITABLE,
		REPLACE_DEFAULT;
	}

	//* ************************************************************
	// Getters and Setters
	//* ************************************************************

	public Enabled getEnable() {
		return enable;
	}

	public void setEnable(Enabled enable) {
		this.enable = enable;
	}

	public Integer getScanDefaultIndex() {
		return scanDefaultIndex;
	}

	public void setScanDefaultIndex(Integer scanDefaultIndex) {
		this.scanDefaultIndex = scanDefaultIndex;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public Enabled getEnableCopyToSender() {
		return enableCopyToSender;
	}

	public void setEnableCopyToSender(Enabled enableCopyToSender) {
		this.enableCopyToSender = enableCopyToSender;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Enabled getEnableDefaultBodyText() {
		return enableDefaultBodyText;
	}

	public void setEnableDefaultBodyText(Enabled enableDefaultBodyText) {
		this.enableDefaultBodyText = enableDefaultBodyText;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public EnablePrintSendError getEnablePrintSendReport() {
		return enablePrintSendReport;
	}

	public void setEnablePrintSendReport(EnablePrintSendError enablePrintSendReport) {
		this.enablePrintSendReport = enablePrintSendReport;
	}

	public ClearProperties getClearProperties() {
		return clearProperties;
	}

	public void setClearProperties(ClearProperties clearProperties) {
		this.clearProperties = clearProperties;
	}

	public Integer getSmtpServerIndex() {
		return smtpServerIndex;
	}

	public void setSmtpServerIndex(Integer smtpServerIndex) {
		this.smtpServerIndex = smtpServerIndex;
	}

	public Integer getFromAddressSupport() {
		return fromAddressSupport;
	}

	public void setFromAddressSupport(Integer fromAddressSupport) {
		this.fromAddressSupport = fromAddressSupport;
	}

	public Integer getSubjectSupport() {
		return subjectSupport;
	}

	public void setSubjectSupport(Integer subjectSupport) {
		this.subjectSupport = subjectSupport;
	}

	public Integer getBodyTextSupport() {
		return bodyTextSupport;
	}

	public void setBodyTextSupport(Integer bodyTextSupport) {
		this.bodyTextSupport = bodyTextSupport;
	}

	public EnableEditFromAddress getEnableEditFromAddress() {
		return enableEditFromAddress;
	}

	public void setEnableEditFromAddress(EnableEditFromAddress enableEditFromAddress) {
		this.enableEditFromAddress = enableEditFromAddress;
	}

	public String getDefaultDomain() {
		return defaultDomain;
	}

	public void setDefaultDomain(String defaultDomain) {
		this.defaultDomain = defaultDomain;
	}

	//* ************************************************************
	// Object methods
	//* ************************************************************

	@Override
	public boolean equals(Object o) {
		// The identity check returns early for the same object; instanceof rejects null and other
		// types and accepts subclasses.
		if (this == o) return true;
		if ((o instanceof Scan2Email) == false) return false;

		Scan2Email that = (Scan2Email) o;

        // String and Integer fields use equals, so equal values in distinct objects still match;
        // string comparison is exact, so subjects that differ only in case are unequal.
        if (bodyText != null ? !bodyText.equals(that.bodyText) : that.bodyText != null) return false;
        if (bodyTextSupport != null ? !bodyTextSupport.equals(that.bodyTextSupport) : that.bodyTextSupport != null)
            return false;
        // The enum fields and the Enabled fields are compared by reference with !=, and null
        // equals only null.
        if (clearProperties != that.clearProperties) return false;
        if (enableEditFromAddress != that.enableEditFromAddress) return false;
        if (enable != that.enable) return false;
        if (enableCopyToSender != that.enableCopyToSender) return false;
        if (enableDefaultBodyText != that.enableDefaultBodyText) return false;
        if (enablePrintSendReport != that.enablePrintSendReport) return false;
        if (fromAddress != null ? !fromAddress.equals(that.fromAddress) : that.fromAddress != null) return false;
        if (fromAddressSupport != null ? !fromAddressSupport.equals(that.fromAddressSupport) : that.fromAddressSupport != null)
            return false;
        if (scanDefaultIndex != null ? !scanDefaultIndex.equals(that.scanDefaultIndex) : that.scanDefaultIndex != null)
            return false;
        if (smtpServerIndex != null ? !smtpServerIndex.equals(that.smtpServerIndex) : that.smtpServerIndex != null)
            return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null) return false;
        if (subjectSupport != null ? !subjectSupport.equals(that.subjectSupport) : that.subjectSupport != null)
            return false;
        // defaultDomain is checked last here and folded last in hashCode, although its accessors
        // sit after the support fields.
        if (defaultDomain != null ? !defaultDomain.equals(that.defaultDomain) : that.defaultDomain != null) return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same 31-multiplier fold as the other attribute classes, over the same fifteen
		// fields but in a different order from equals; only the field sets have to agree for equal
		// objects to hash alike. Example: with only defaultDomain set, every earlier step stays 0,
		// so the result is just defaultDomain.hashCode(). Enum hash values are identity-based and
		// can change between JVM runs.
		int result;
		result = (enable != null ? enable.hashCode() : 0);
		result = 31 * result + (scanDefaultIndex != null ? scanDefaultIndex.hashCode() : 0);
		result = 31 * result + (fromAddress != null ? fromAddress.hashCode() : 0);
		result = 31 * result + (enableCopyToSender != null ? enableCopyToSender.hashCode() : 0);
		result = 31 * result + (enableEditFromAddress != null ? enableEditFromAddress.hashCode() : 0);
		result = 31 * result + (subject != null ? subject.hashCode() : 0);
		result = 31 * result + (enableDefaultBodyText != null ? enableDefaultBodyText.hashCode() : 0);
		result = 31 * result + (bodyText != null ? bodyText.hashCode() : 0);
		result = 31 * result + (enablePrintSendReport != null ? enablePrintSendReport.hashCode() : 0);
		result = 31 * result + (clearProperties != null ? clearProperties.hashCode() : 0);
		result = 31 * result + (smtpServerIndex != null ? smtpServerIndex.hashCode() : 0);
		result = 31 * result + (fromAddressSupport != null ? fromAddressSupport.hashCode() : 0);
		result = 31 * result + (subjectSupport != null ? subjectSupport.hashCode() : 0);
		result = 31 * result + (bodyTextSupport != null ? bodyTextSupport.hashCode() : 0);
		result = 31 * result + (defaultDomain != null ? defaultDomain.hashCode() : 0);
		return result;
	}
}
