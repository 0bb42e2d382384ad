package com.samsung.dpd.sirius.discovery.mvc;

/**
 * An address (or host name) of an uploaded CSV file of addresses to discover.
 */
public class CsvIp {

    private Long id;

    private String ipAddress;

    private CsvFile csvFile;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public CsvFile getCsvFile() {
        return csvFile;
    }

    public void setCsvFile(CsvFile csvFile) {
        this.csvFile = csvFile;
    }
}
