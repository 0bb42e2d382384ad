package com.samsung.dpd.sirius.device.mvc;

/**
 * Adds the network device at ipAddress, or, when local is set, the local (USB) devices of that host with the Windows account and password.
 */
public class AddDeviceCommand {

    private String ipAddress;
    private String local;
    private String account;
    private String password;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
