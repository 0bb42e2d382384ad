/*
 * A mutable holder for one device's service settings: on/off flags, scan defaults, fax-to-email
 * options, POP3 login details, server and address limits, a module version string and a
 * docbox-clearing state. Each field is read and written through its own getter and setter pair,
 * with no validation, defaulting or cross-field checks, so any field may be null at any time.
 * equals and hashCode both cover all 34 fields. Objects that are equal therefore always hash
 * alike, which lets instances be used as map keys or set members as long as they are not changed
 * while stored.
 */
package com.samsung.dpd.sopapi.attributes;

public class Service {
    /**
     * Every field starts null and stays null until its setter runs; nothing in this class supplies
     * defaults, so a caller reading an unset option gets null rather than a disabled flag or a
     * zero.
     */
    private Enabled jobAccountingErrorReportEnable;
    private JobAccountingReportLoginType jobAccountingReportLoginType;
    private Enabled ftpEnable;
    private Enabled smbEnable;
    private Enabled scanToFtpEnable;
    /**
     * Timeouts, indexes, ports and maximum counts are boxed Integers so that "not set" (null)
     * stays distinct from zero; no unit, sign or range is enforced, and a negative value is stored
     * as given.
     */
    private Integer scanToFtpConnectionTimeout;
    private Integer scanToFtpScanDefaultIndex;
    private Enabled scanToSmbEnable;
    private Integer scanToSmbConnectionTimeout;
    private Integer scanToSmbScanDefaultIndex;
    /**
     * The POP3 login name and password are held as plain strings and take part in equals and
     * hashCode like every other field, so two objects that differ only in password compare unequal
     * and almost always hash differently.
     */
    private String pop3LoginName;
    private String pop3Password;
    private String pop3ServerUri;
    private Integer pop3ServerPort;
    private Integer emailMaxUserAddress;
    private Enabled emailEnableLdapFromAddress;
    private Integer ftpMaxFtpServer;
    private Integer smbMaxSmbServer;
    /**
     * fax2EmailFileFormat and scanDefaultFileFormat share the FileFormat enum, so either may hold
     * any of its seven constants; nothing here limits which formats suit fax forwarding versus
     * scanning.
     */
    private FileFormat fax2EmailFileFormat;
    private EnableForwarding fax2EmailEnableForwarding;
    private String fax2EmailFromAddress;
    private String fax2EmailRecipientAddress;
    private Enabled fax2EmailEnablePrintLocalCopy;
    private Enabled fax2EmailEnablePrintSendReport;
    private FileFormat scanDefaultFileFormat;
    private OriginalType scanDefaultOriginalType;
    private Resolution scanDefaultResolution;
    private ColorMode scanDefaultColorMode;
    private Enabled enableDeviceJobAccounting;
    private Enabled enableDeviceFileStorage;
    /**
     * moduleVersion is compared with String.equals, so values that differ only in case or
     * surrounding whitespace make two objects unequal.
     */
    private String moduleVersion;
    private Enabled scanToServerEnable;
    private Integer scanToServerScanDefaultIndex;
    /**
     * clearDocbox is the last field and is also the last one checked in equals and the last one
     * folded into hashCode.
     */
    private ClearDocbox clearDocbox;

    /**
     * The nested enums are implicitly static, so their constants can be used without a Service
     * instance; the fields store the constants themselves, not strings or codes.
     */
    public enum JobAccountingReportLoginType {
        NONE, CONSOLE, CARD_READER
    }

    public enum FileFormat {
        PDF, SINGLE_PAGE_TIFF, MULTI_PAGE_TIFF, JPEG, SINGLE_PAGE_PDF, MULTI_PAGE_PDF, XPS
    }

    public enum EnableForwarding {
        DISABLE, ENABLE, NOT_SUPPORTED, SENT_FAXES_ONLY, RECEIVED_FAXES_ONLY
    }

    /**
     * OriginalType.COLOR and GRAY are different constants from ColorMode.COLOR and GRAY, because
     * they belong to separate enum types. Assigning one where the other is expected will not
     * compile, and the two never compare equal.
     */
    public enum OriginalType {
        TEXT, TEXT_AND_PHOTO, PHOTO, LINE_ART, COLOR, GRAY
    }

    public enum Resolution {
        ONE_HUNDRED_DPI, TWO_HUNDREDS_DPI, THREE_HUNDRED_DPI, FOUR_HUNDRED_DPI, SIX_HUNDRED_DPI, TWELVE_HUNDRED_DPI
    }

    public enum ColorMode {
        COLOR, MONO, GRAY, AUTO
    }

    /**
     * ClearDocbox holds eight constants. The field of this type is compared by identity in equals
     * and hashed with the enum's own hashCode.
     */
    public enum ClearDocbox {
        OTHER, UNKNOWN, NOT_SUPPORTED, IDLE, IN_PROGRESS, CLEAR_GENERAL, CLEAR_DOCBOX, CLEAR_ALL
    }

    /**
     * Each getter below returns its field's stored reference unchanged, null included, and each
     * setter overwrites the field with whatever it is given, null included; no setter touches any
     * other field.
     */
    public Enabled getJobAccountingErrorReportEnable() {
        return jobAccountingErrorReportEnable;
    }

    public void setJobAccountingErrorReportEnable(Enabled jobAccountingErrorReportEnable) {
        this.jobAccountingErrorReportEnable = jobAccountingErrorReportEnable;
    }

    public JobAccountingReportLoginType getJobAccountingReportLoginType() {
        return jobAccountingReportLoginType;
    }

    public void setJobAccountingReportLoginType(JobAccountingReportLoginType jobAccountingReportLoginType) {
        this.jobAccountingReportLoginType = jobAccountingReportLoginType;
    }

    public Enabled getFtpEnable() {
        return ftpEnable;
    }

    public void setFtpEnable(Enabled ftpEnable) {
        this.ftpEnable = ftpEnable;
    }

    public Enabled getSmbEnable() {
        return smbEnable;
    }

    public void setSmbEnable(Enabled smbEnable) {
        this.smbEnable = smbEnable;
    }

    public Enabled getScanToFtpEnable() {
        return scanToFtpEnable;
    }

    public void setScanToFtpEnable(Enabled scanToFtpEnable) {
        this.scanToFtpEnable = scanToFtpEnable;
    }

    public Integer getScanToFtpConnectionTimeout() {
        return scanToFtpConnectionTimeout;
    }

    public void setScanToFtpConnectionTimeout(Integer scanToFtpConnectionTimeout) {
        this.scanToFtpConnectionTimeout = scanToFtpConnectionTimeout;
    }

    public Integer getScanToFtpScanDefaultIndex() {
        return scanToFtpScanDefaultIndex;
    }

    public void setScanToFtpScanDefaultIndex(Integer scanToFtpScanDefaultIndex) {
        this.scanToFtpScanDefaultIndex = scanToFtpScanDefaultIndex;
    }

    public Enabled getScanToSmbEnable() {
        return scanToSmbEnable;
    }

    public void setScanToSmbEnable(Enabled scanToSmbEnable) {
        this.scanToSmbEnable = scanToSmbEnable;
    }

    public Integer getScanToSmbConnectionTimeout() {
        return scanToSmbConnectionTimeout;
    }

    public void setScanToSmbConnectionTimeout(Integer scanToSmbConnectionTimeout) {
        this.scanToSmbConnectionTimeout = scanToSmbConnectionTimeout;
    }

    public Integer getScanToSmbScanDefaultIndex() {
        return scanToSmbScanDefaultIndex;
    }

    public void setScanToSmbScanDefaultIndex(Integer scanToSmbScanDefaultIndex) {
        this.scanToSmbScanDefaultIndex = scanToSmbScanDefaultIndex;
    }

    public String getPop3LoginName() {
        return pop3LoginName;
    }

    public void setPop3LoginName(String pop3LoginName) {
        this.pop3LoginName = pop3LoginName;
    }

    public String getPop3Password() {
        return pop3Password;
    }

    /**
     * The password is stored exactly as passed, with no trimming, encoding or null check.
     */
    public void setPop3Password(String pop3Password) {
        this.pop3Password = pop3Password;
    }

    public String getPop3ServerUri() {
        return pop3ServerUri;
    }

    public void setPop3ServerUri(String pop3ServerUri) {
        this.pop3ServerUri = pop3ServerUri;
    }

    public Integer getPop3ServerPort() {
        return pop3ServerPort;
    }

    public void setPop3ServerPort(Integer pop3ServerPort) {
        this.pop3ServerPort = pop3ServerPort;
    }

    public Integer getEmailMaxUserAddress() {
        return emailMaxUserAddress;
    }

    public void setEmailMaxUserAddress(Integer emailMaxUserAddress) {
        this.emailMaxUserAddress = emailMaxUserAddress;
    }

    public Enabled getEmailEnableLdapFromAddress() {
        return emailEnableLdapFromAddress;
    }

    public void setEmailEnableLdapFromAddress(Enabled emailEnableLdapFromAddress) {
        this.emailEnableLdapFromAddress = emailEnableLdapFromAddress;
    }

    public Integer getFtpMaxFtpServer() {
        return ftpMaxFtpServer;
    }

    public void setFtpMaxFtpServer(Integer ftpMaxFtpServer) {
        this.ftpMaxFtpServer = ftpMaxFtpServer;
    }

    public Integer getSmbMaxSmbServer() {
        return smbMaxSmbServer;
    }

    public void setSmbMaxSmbServer(Integer smbMaxSmbServer) {
        this.smbMaxSmbServer = smbMaxSmbServer;
    }

    public FileFormat getFax2EmailFileFormat() {
        return fax2EmailFileFormat;
    }

    public void setFax2EmailFileFormat(FileFormat fax2EmailFileFormat) {
        this.fax2EmailFileFormat = fax2EmailFileFormat;
    }

    public EnableForwarding getFax2EmailEnableForwarding() {
        return fax2EmailEnableForwarding;
    }

    public void setFax2EmailEnableForwarding(EnableForwarding fax2EmailEnableForwarding) {
        this.fax2EmailEnableForwarding = fax2EmailEnableForwarding;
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

    public Enabled getFax2EmailEnablePrintLocalCopy() {
        return fax2EmailEnablePrintLocalCopy;
    }

    public void setFax2EmailEnablePrintLocalCopy(Enabled fax2EmailEnablePrintLocalCopy) {
        this.fax2EmailEnablePrintLocalCopy = fax2EmailEnablePrintLocalCopy;
    }

    public Enabled getFax2EmailEnablePrintSendReport() {
        return fax2EmailEnablePrintSendReport;
    }

    public void setFax2EmailEnablePrintSendReport(Enabled fax2EmailEnablePrintSendReport) {
        this.fax2EmailEnablePrintSendReport = fax2EmailEnablePrintSendReport;
    }

    public FileFormat getScanDefaultFileFormat() {
        return scanDefaultFileFormat;
    }

    public void setScanDefaultFileFormat(FileFormat scanDefaultFileFormat) {
        this.scanDefaultFileFormat = scanDefaultFileFormat;
    }

    public OriginalType getScanDefaultOriginalType() {
        return scanDefaultOriginalType;
    }

    public void setScanDefaultOriginalType(OriginalType scanDefaultOriginalType) {
        this.scanDefaultOriginalType = scanDefaultOriginalType;
    }

    public Resolution getScanDefaultResolution() {
        return scanDefaultResolution;
    }

    public void setScanDefaultResolution(Resolution scanDefaultResolution) {
        this.scanDefaultResolution = scanDefaultResolution;
    }

    public ColorMode getScanDefaultColorMode() {
        return scanDefaultColorMode;
    }

    public void setScanDefaultColorMode(ColorMode scanDefaultColorMode) {
        this.scanDefaultColorMode = scanDefaultColorMode;
    }

    public Enabled getEnableDeviceJobAccounting() {
        return enableDeviceJobAccounting;
    }

    public void setEnableDeviceJobAccounting(Enabled enableDeviceJobAccounting) {
        this.enableDeviceJobAccounting = enableDeviceJobAccounting;
    }

    public Enabled getEnableDeviceFileStorage() {
        return enableDeviceFileStorage;
    }

    public void setEnableDeviceFileStorage(Enabled enableDeviceFileStorage) {
        this.enableDeviceFileStorage = enableDeviceFileStorage;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public Enabled getScanToServerEnable() {
        return scanToServerEnable;
    }

    public void setScanToServerEnable(Enabled scanToServerEnable) {
        this.scanToServerEnable = scanToServerEnable;
    }

    public Integer getScanToServerScanDefaultIndex() {
        return scanToServerScanDefaultIndex;
    }

    public void setScanToServerScanDefaultIndex(Integer scanToServerScanDefaultIndex) {
        this.scanToServerScanDefaultIndex = scanToServerScanDefaultIndex;
    }

    public ClearDocbox getClearDocbox() {
        return clearDocbox;
    }

    /**
     * Setting clearDocbox to null is accepted; equals then treats it as matching only another
     * null, and hashCode counts it as 0.
     */
    public void setClearDocbox(ClearDocbox clearDocbox) {
        this.clearDocbox = clearDocbox;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: an object always equals itself, so the 34 field checks are skipped.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without throwing. It also
        // accepts subclasses of Service, so a subclass instance with the same field values
        // compares equal.
        if (!(o instanceof Service)) return false;

        Service service = (Service) o;

        // Enum-typed and Enabled fields are compared with != (reference identity). Two nulls count
        // as equal, while null against a non-null value counts as unequal.
        if (emailEnableLdapFromAddress != service.emailEnableLdapFromAddress) return false;
        // Boxed Integers must use equals rather than !=, because two Integer objects holding the
        // same number, for example 1000 boxed twice, may be distinct references. The ternary
        // handles null on either side: null against null passes, and null against 1000 fails.
        if (emailMaxUserAddress != null ? !emailMaxUserAddress.equals(service.emailMaxUserAddress) : service.emailMaxUserAddress != null)
            return false;
        if (enableDeviceFileStorage != service.enableDeviceFileStorage) return false;
        if (enableDeviceJobAccounting != service.enableDeviceJobAccounting) return false;
        if (fax2EmailEnableForwarding != service.fax2EmailEnableForwarding) return false;
        if (fax2EmailEnablePrintLocalCopy != service.fax2EmailEnablePrintLocalCopy) return false;
        if (fax2EmailEnablePrintSendReport != service.fax2EmailEnablePrintSendReport) return false;
        if (fax2EmailFileFormat != service.fax2EmailFileFormat) return false;
        // Strings are compared by content in the same null-safe way: "a@x" against a separately
        // built "a@x" passes, while "a@x" against null returns false.
        if (fax2EmailFromAddress != null ? !fax2EmailFromAddress.equals(service.fax2EmailFromAddress) : service.fax2EmailFromAddress != null)
            return false;
        if (fax2EmailRecipientAddress != null ? !fax2EmailRecipientAddress.equals(service.fax2EmailRecipientAddress) : service.fax2EmailRecipientAddress != null)
            return false;
        if (ftpEnable != service.ftpEnable) return false;
        if (ftpMaxFtpServer != null ? !ftpMaxFtpServer.equals(service.ftpMaxFtpServer) : service.ftpMaxFtpServer != null)
            return false;
        if (jobAccountingErrorReportEnable != service.jobAccountingErrorReportEnable) return false;
        if (jobAccountingReportLoginType != service.jobAccountingReportLoginType) return false;
        if (moduleVersion != null ? !moduleVersion.equals(service.moduleVersion) : service.moduleVersion != null)
            return false;
        if (pop3LoginName != null ? !pop3LoginName.equals(service.pop3LoginName) : service.pop3LoginName != null)
            return false;
        // Password equality is a plain content comparison like every other string field.
        if (pop3Password != null ? !pop3Password.equals(service.pop3Password) : service.pop3Password != null)
            return false;
        if (pop3ServerPort != null ? !pop3ServerPort.equals(service.pop3ServerPort) : service.pop3ServerPort != null)
            return false;
        if (pop3ServerUri != null ? !pop3ServerUri.equals(service.pop3ServerUri) : service.pop3ServerUri != null)
            return false;
        if (scanDefaultColorMode != service.scanDefaultColorMode) return false;
        if (scanDefaultFileFormat != service.scanDefaultFileFormat) return false;
        if (scanDefaultOriginalType != service.scanDefaultOriginalType) return false;
        if (scanDefaultResolution != service.scanDefaultResolution) return false;
        // Integer fields follow the same null-safe equals pattern whether or not their enabling
        // flag is set, so a timeout still counts when scanToFtpEnable is disabled or null.
        if (scanToFtpConnectionTimeout != null ? !scanToFtpConnectionTimeout.equals(service.scanToFtpConnectionTimeout) : service.scanToFtpConnectionTimeout != null)
            return false;
        if (scanToFtpEnable != service.scanToFtpEnable) return false;
        if (scanToFtpScanDefaultIndex != null ? !scanToFtpScanDefaultIndex.equals(service.scanToFtpScanDefaultIndex) : service.scanToFtpScanDefaultIndex != null)
            return false;
        if (scanToSmbConnectionTimeout != null ? !scanToSmbConnectionTimeout.equals(service.scanToSmbConnectionTimeout) : service.scanToSmbConnectionTimeout != null)
            return false;
        if (scanToSmbEnable != service.scanToSmbEnable) return false;
        if (scanToSmbScanDefaultIndex != null ? !scanToSmbScanDefaultIndex.equals(service.scanToSmbScanDefaultIndex) : service.scanToSmbScanDefaultIndex != null)
            return false;
        if (smbEnable != service.smbEnable) return false;
        if (smbMaxSmbServer != null ? !smbMaxSmbServer.equals(service.smbMaxSmbServer) : service.smbMaxSmbServer != null)
            return false;
        // The scan-to-server pair is checked after the SMB fields, out of alphabetical order. The
        // order only decides which mismatch causes the early return, not the result.
        if (scanToServerEnable != service.scanToServerEnable) return false;
        if (scanToServerScanDefaultIndex != null ? !scanToServerScanDefaultIndex.equals(service.scanToServerScanDefaultIndex) : service.scanToServerScanDefaultIndex != null)
            return false;
        // A false here is the last possible early exit; reaching the final return means all 34
        // fields matched.
        if (clearDocbox != service.clearDocbox) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts from the first field's hash, or 0 when it is null, so an object whose
        // fields are all null hashes to 0.
        int result = jobAccountingErrorReportEnable != null ? jobAccountingErrorReportEnable.hashCode() : 0;
        // Each step multiplies the running total by 31 and adds the next field's hash, or 0 for
        // null, so field order affects the result. For example, a first-field hash of 5 and a
        // second of 7 give 31 * 5 + 7 = 162 after this line.
        result = 31 * result + (jobAccountingReportLoginType != null ? jobAccountingReportLoginType.hashCode() : 0);
        result = 31 * result + (ftpEnable != null ? ftpEnable.hashCode() : 0);
        result = 31 * result + (smbEnable != null ? smbEnable.hashCode() : 0);
        result = 31 * result + (scanToFtpEnable != null ? scanToFtpEnable.hashCode() : 0);
        // Integer.hashCode is the int value itself, so a timeout of 30 adds 30 at this step before
        // the later multiplications.
        result = 31 * result + (scanToFtpConnectionTimeout != null ? scanToFtpConnectionTimeout.hashCode() : 0);
        result = 31 * result + (scanToFtpScanDefaultIndex != null ? scanToFtpScanDefaultIndex.hashCode() : 0);
        result = 31 * result + (scanToSmbEnable != null ? scanToSmbEnable.hashCode() : 0);
        result = 31 * result + (scanToSmbConnectionTimeout != null ? scanToSmbConnectionTimeout.hashCode() : 0);
        result = 31 * result + (scanToSmbScanDefaultIndex != null ? scanToSmbScanDefaultIndex.hashCode() : 0);
        result = 31 * result + (pop3LoginName != null ? pop3LoginName.hashCode() : 0);
        // The password hash feeds the result like any other field, so changing only the password
        // changes the hash in almost every case.
        result = 31 * result + (pop3Password != null ? pop3Password.hashCode() : 0);
        result = 31 * result + (pop3ServerUri != null ? pop3ServerUri.hashCode() : 0);
        result = 31 * result + (pop3ServerPort != null ? pop3ServerPort.hashCode() : 0);
        result = 31 * result + (emailMaxUserAddress != null ? emailMaxUserAddress.hashCode() : 0);
        result = 31 * result + (emailEnableLdapFromAddress != null ? emailEnableLdapFromAddress.hashCode() : 0);
        result = 31 * result + (ftpMaxFtpServer != null ? ftpMaxFtpServer.hashCode() : 0);
        result = 31 * result + (smbMaxSmbServer != null ? smbMaxSmbServer.hashCode() : 0);
        result = 31 * result + (fax2EmailFileFormat != null ? fax2EmailFileFormat.hashCode() : 0);
        result = 31 * result + (fax2EmailEnableForwarding != null ? fax2EmailEnableForwarding.hashCode() : 0);
        result = 31 * result + (fax2EmailFromAddress != null ? fax2EmailFromAddress.hashCode() : 0);
        result = 31 * result + (fax2EmailRecipientAddress != null ? fax2EmailRecipientAddress.hashCode() : 0);
        result = 31 * result + (fax2EmailEnablePrintLocalCopy != null ? fax2EmailEnablePrintLocalCopy.hashCode() : 0);
        result = 31 * result + (fax2EmailEnablePrintSendReport != null ? fax2EmailEnablePrintSendReport.hashCode() : 0);
        result = 31 * result + (scanDefaultFileFormat != null ? scanDefaultFileFormat.hashCode() : 0);
        result = 31 * result + (scanDefaultOriginalType != null ? scanDefaultOriginalType.hashCode() : 0);
        result = 31 * result + (scanDefaultResolution != null ? scanDefaultResolution.hashCode() : 0);
        result = 31 * result + (scanDefaultColorMode != null ? scanDefaultColorMode.hashCode() : 0);
        result = 31 * result + (enableDeviceJobAccounting != null ? enableDeviceJobAccounting.hashCode() : 0);
        result = 31 * result + (enableDeviceFileStorage != null ? enableDeviceFileStorage.hashCode() : 0);
        // String.hashCode depends only on content, so equal moduleVersion strings add the same
        // amount here, which keeps hashCode consistent with the content-based check in equals.
        result = 31 * result + (moduleVersion != null ? moduleVersion.hashCode() : 0);
        result = 31 * result + (scanToServerEnable != null ? scanToServerEnable.hashCode() : 0);
        result = 31 * result + (scanToServerScanDefaultIndex != null ? scanToServerScanDefaultIndex.hashCode() : 0);
        // The hash covers the same 34 fields as equals, in a different order, which is enough for
        // equal objects to hash alike. If only clearDocbox is non-null, with hash h, every earlier
        // step yields 0 and the result is exactly h.
        result = 31 * result + (clearDocbox != null ? clearDocbox.hashCode() : 0);
        // Repeated multiplication by 31 overflows int and wraps around silently. That is expected,
        // so the result can be any int, including a negative one.
        return result;
    }
}
