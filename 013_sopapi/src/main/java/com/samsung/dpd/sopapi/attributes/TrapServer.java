/*
 * Holds one trap destination of the device: whether it is on, its address, port and community
 * name, and, for four events (printer alert, cold start, warm start, authentication failure),
 * whether a trap is sent. Every switch is an Enabled, so any of them can also read NOT_SUPPORTED,
 * and every field is null until set.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A row of the device's trap destination table.
 */
public class TrapServer {
    /**
     * Switches the whole destination; the four sentFor switches are separate fields, and nothing
     * here ties their values to this one.
     */
    private Enabled enableServer;
    private String address;
    /**
     * Boxed, so an unset port stays null; no range is checked here, so any int is stored as given.
     */
    private Integer port;
    /**
     * Kept per destination, apart from the device's SnmpCommunity settings; nothing here checks
     * that the two names match.
     */
    private String communityName;
    private Enabled sentForPrinterAlert;
    private Enabled sentForColdStart;
    private Enabled sentForWarmStart;
    private Enabled sentForAuthFailure;

    public Enabled getEnableServer() {
        return enableServer;
    }

    public void setEnableServer(Enabled enableServer) {
        this.enableServer = enableServer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public Enabled getSentForPrinterAlert() {
        return sentForPrinterAlert;
    }

    public void setSentForPrinterAlert(Enabled sentForPrinterAlert) {
        this.sentForPrinterAlert = sentForPrinterAlert;
    }

    public Enabled getSentForColdStart() {
        return sentForColdStart;
    }

    public void setSentForColdStart(Enabled sentForColdStart) {
        this.sentForColdStart = sentForColdStart;
    }

    public Enabled getSentForWarmStart() {
        return sentForWarmStart;
    }

    public void setSentForWarmStart(Enabled sentForWarmStart) {
        this.sentForWarmStart = sentForWarmStart;
    }

    public Enabled getSentForAuthFailure() {
        return sentForAuthFailure;
    }

    public void setSentForAuthFailure(Enabled sentForAuthFailure) {
        this.sentForAuthFailure = sentForAuthFailure;
    }
}
