/*
 * Each constant describes one kind of device configuration that is exchanged as a CSV file: the
 * endpoints and file name CsvConfigurationTransaction uses to download, upload and clear it, the
 * request parameter that clears it, and the header names it expects. That transaction downloads
 * the current file as a backup, clears the device, checks the cleared file against the headers,
 * uploads the new file and downloads again to confirm.
 */
package com.samsung.dpd.sopapi.http;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Type of csv configuration that can be installed/obtained
 */
public enum CsvConfigurationType {

    /**
     * ADRESS_BOOK_1_1 and ADRESS_BOOK share every endpoint and clear parameter and differ only in
     * the expected header set.
     */
    ADRESS_BOOK_1_1("FileDownload.cgi", "address.csv", "RemoveADB.cgi", "csv_download",
            "delAdbIndex", "DeleteAll",
            new HashSet<String>(Arrays.asList(new String[]{"SpeedDialNo", "UserName", "PhoneNumber",
                    "E-MailAddress"}))),
    ADRESS_BOOK("FileDownload.cgi", "address.csv", "RemoveADB.cgi", "csv_download",
            "delAdbIndex", "DeleteAll",
            new HashSet<String>(Arrays.asList(new String[]{"User Name", "E-mail Address"}))),
    SCAN_TO_SMB_SERVERS("FileDownload.cgi", "smb_serverList.csv", "RemoveS2fileSmbServer.cgi",
            "smb_serverList_csv_download", "delAUIndex", "DeleteAll",
            new HashSet<String>(Arrays.asList(new String[]{"Alias", "IPType", "ServerAddress", "PortNo",
                    "ShareName", "Anonymous", "UserName", "UserPassword", "UserDomain", "ScanFileFolder",
                    "ScanFilename", "FilingMethod"}))),
    SCAN_TO_FTP_SERVERS("FileDownload.cgi", "ftp_serverList.csv", "RemoveS2fileFtpServer.cgi",
            "ftp_serverList_csv_download", "delAUIndex", "DeleteAll",
            new HashSet<String>(Arrays.asList(new String[]{"Alias", "IPType", "ServerAddress", "PortNo",
                    "Anonymous", "LoginName", "LoginPassword", "ScanFileFolder", "ScanFilename",
                    "FilingMethod"}))),
    /**
     * Phone book clearing sends the value "sDeleteAll" where the other constants send "DeleteAll".
     */
    FAX_PHONE_BOOK("FileDownload.cgi", "phone_book.csv", "RemoveFaxPhoneBook.cgi", "pb_csv_download",
            "delPBIndex", "sDeleteAll",
            new HashSet<String>(Arrays.asList(new String[]{"Index", "Name", "Tel Number/Group Number"}))),
    FAX_FORWARD_TO_SERVERS("FileDownload.cgi", "fax2svr_serverList.csv", "Settings/fax/RemoveFxFwdServer.cgi",
            "fax2svr_serverList_csv_download", "delIndex", "DeleteAll",
            new HashSet<String>(Arrays.asList(new String[]{"Alias", "Protocol", "IPType", "ServerAddress",
                    "PortNo", "ShareName", "Anonymous", "LoginName", "LoginPassword", "UserDomain",
                    "ScanFileFolder", "Activate"})));

    private final String uploadUrl;
    private final String downloadUrl;
    private final String fileName;
    private final String clearAllUrl;
    private final String clearAllParamName;
    private final String clearAllParamValue;

    /**
     * The downloaded header line is split on commas, trimmed and compared as a set, so header
     * order and surrounding spaces do not matter. A header line with a different number of fields,
     * such as five against the four of ADRESS_BOOK_1_1, makes the file count as not empty.
     */
    private final Set<String> csvHeaders;

    /**
     * Arguments are bound by position, so in each constant the first four strings become
     * uploadUrl, downloadUrl, clearAllUrl and fileName in that order.
     */
    CsvConfigurationType(String uploadUrl, String downloadUrl, String clearAllUrl,
                         String fileName, String clearAllParamName, String clearAllParamValue,
                         Set<String> csvHeaders) {
        this.uploadUrl = uploadUrl;
        this.downloadUrl = downloadUrl;
        this.clearAllUrl = clearAllUrl;
        this.fileName = fileName;
        this.clearAllParamName = clearAllParamName;
        this.clearAllParamValue = clearAllParamValue;
        this.csvHeaders = csvHeaders;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getFileName() {
        return fileName;
    }


    public String getClearAllParamName() {
        return clearAllParamName;
    }


    public String getClearAllParamValue() {
        return clearAllParamValue;
    }


    public String getClearAllUrl() {
        return clearAllUrl;
    }

    /**
     * Returns the stored set itself, so every caller of this constant shares one instance.
     */
    public Set<String> getCsvHeaders() {
        return csvHeaders;
    }
}
