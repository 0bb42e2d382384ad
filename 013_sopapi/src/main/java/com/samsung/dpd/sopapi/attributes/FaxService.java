/*
 * Holds a snapshot of fax-service settings as plain nullable fields, each with one getter and one
 * setter, plus nested enums for the settings that take a fixed set of values. The class defines no
 * equals or hashCode, so two instances with the same values are equal only when they are the same
 * object. It keeps no rule between fields: any mix of values, including all nulls, can be set in
 * any order.
 */
package com.samsung.dpd.sopapi.attributes;

public class FaxService {
    /**
     * Each nested enum is its own type, and ordinal() follows declaration order, so inserting or
     * reordering constants shifts the ordinals of every constant after the change.
     */
    public enum ServiceEnabled { DISABLE, ENABLE, NOT_SUPPORTED, NOT_INSTALLED }
    /**
     * This enum is a separate type from Ldap.ClearProperties even where the constants look alike,
     * and the spellings differ (INPROGRESS here, IN_PROGRESS there), so converting between them by
     * name with valueOf throws IllegalArgumentException.
     */
    public enum ClearProperties { OTHER, UNKNOWN, NOT_SUPPORTED, IDLE, INPROGRESS, CLEARGENERAL, CLEARTABLES, CLEARALL }
    public enum EnablePrintSendReport { DISABLE, ENABLE, NOT_SUPPORTED, ON_ERROR }
    public enum FaxForwardPolicy { DISABLE, ENABLE, NOT_SUPPORTED, SENT_FAXES_ONLY, RECEIVED_FAXES_ONLY }
    public enum ForwardFileFormat { PDF, TIFF, JPEG }
    public enum FaxForwardTo { DISABLE, ENABLE, NOT_SUPPORTED, EMAIL, SERVER }

    private ServiceEnabled serviceEnable;
    private ClearProperties clearProperties;
    /**
     * Boxed Integer, as are the other two counts, so null stands for a value that was never set;
     * unboxing a null here into an int throws NullPointerException.
     */
    private Integer maxSpeedDial;
    private Integer maxGroupDial;
    private Integer maxFaxDefault;
    private Enabled enablePrintLocalCopy;
    private EnablePrintSendReport enablePrintSendReport;
    private FaxForwardPolicy faxForwardPolicy;
    private ForwardFileFormat forwardFileFormat;
    private FaxForwardTo faxForwardTo;
    /**
     * Stored as given with no format check; the setters for both address fields accept null or
     * empty text.
     */
    private String fax2EmailFromAddress;
    private String fax2EmailRecipientAddress;

    public ServiceEnabled getServiceEnable() {
        return serviceEnable;
    }

    public void setServiceEnable(ServiceEnabled serviceEnable) {
        this.serviceEnable = serviceEnable;
    }

    public ClearProperties getClearProperties() {
        return clearProperties;
    }

    public void setClearProperties(ClearProperties clearProperties) {
        this.clearProperties = clearProperties;
    }

    public Integer getMaxSpeedDial() {
        return maxSpeedDial;
    }

    public void setMaxSpeedDial(Integer maxSpeedDial) {
        this.maxSpeedDial = maxSpeedDial;
    }

    public Integer getMaxGroupDial() {
        return maxGroupDial;
    }

    public void setMaxGroupDial(Integer maxGroupDial) {
        this.maxGroupDial = maxGroupDial;
    }

    public Integer getMaxFaxDefault() {
        return maxFaxDefault;
    }

    public void setMaxFaxDefault(Integer maxFaxDefault) {
        this.maxFaxDefault = maxFaxDefault;
    }

    public Enabled getEnablePrintLocalCopy() {
        return enablePrintLocalCopy;
    }

    public void setEnablePrintLocalCopy(Enabled enablePrintLocalCopy) {
        this.enablePrintLocalCopy = enablePrintLocalCopy;
    }

    public EnablePrintSendReport getEnablePrintSendReport() {
        return enablePrintSendReport;
    }

    public void setEnablePrintSendReport(EnablePrintSendReport enablePrintSendReport) {
        this.enablePrintSendReport = enablePrintSendReport;
    }

    public FaxForwardPolicy getFaxForwardPolicy() {
        return faxForwardPolicy;
    }

    public void setFaxForwardPolicy(FaxForwardPolicy faxForwardPolicy) {
        this.faxForwardPolicy = faxForwardPolicy;
    }

    public ForwardFileFormat getForwardFileFormat() {
        return forwardFileFormat;
    }

    public void setForwardFileFormat(ForwardFileFormat forwardFileFormat) {
        this.forwardFileFormat = forwardFileFormat;
    }

    public FaxForwardTo getFaxForwardTo() {
        return faxForwardTo;
    }

    public void setFaxForwardTo(FaxForwardTo faxForwardTo) {
        this.faxForwardTo = faxForwardTo;
    }

    public String getFax2EmailFromAddress() {
        return fax2EmailFromAddress;
    }

    public void setFax2EmailFromAddress(String fax2EmailFromAddress) {
        this.fax2EmailFromAddress = fax2EmailFromAddress;
    }

    public String getFax2EmailRecipientAddress() {
        return fax2EmailRecipientAddress;
    }

    public void setFax2EmailRecipientAddress(String fax2EmailRecipientAddress) {
        this.fax2EmailRecipientAddress = fax2EmailRecipientAddress;
    }
}
