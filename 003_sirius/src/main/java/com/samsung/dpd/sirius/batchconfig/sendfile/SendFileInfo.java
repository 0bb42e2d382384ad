package com.samsung.dpd.sirius.batchconfig.sendfile;

import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;

/**
 * Provides structure of information for file sending.
 * 
 */
public class SendFileInfo {

    /**
     * Null until setSendType is called, so FileSender cannot pick a strategy before then.
     */
    private FileSender.SendFileType sendType;
    private String hostName;
    private Ews ews;
    private String login;
    private String password;
    private DeviceLocatorNetwork deviceLocator;

    /**
     * @param sendType
     *            - name of sending type
     */
    public void setSendType(String sendType) {
        // The name must match a SendFileType constant exactly, case included. An unknown name
        // throws IllegalArgumentException and null throws NullPointerException.
        this.sendType = FileSender.SendFileType.valueOf(sendType);
    }

    /**
     * @return type of file sending
     */
    public FileSender.SendFileType getSendType() {
        return sendType;
    }

    /**
     * @param hostName
     *            - the name of printer
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * @param ews
     *            - the EWS attribute of the printer
     */
    public void setEws(Ews ews) {
        this.ews = ews;
    }

    /**
     * @param user
     *            - the name of login user for the printer
     */
    public void setLogin(String user) {
        this.login = user;
    }

    /**
     * @param password
     *            - the password for the login user
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the name of printer
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * @return the EWS attribute of the printer
     */
    public Ews getEws() {
        return ews;
    }

    /**
     * @return the name login user
     */
    public String getLogin() {
        return login;
    }

    /**
     * @return the password for the login user
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param deviceWithLocator
     *            the network locator of the device
     * 
     */
    public void setDeviceLocator(DeviceLocatorNetwork deviceWithLocator) {
        // Stored as given; this holder does no validation or copying.
        this.deviceLocator = deviceWithLocator;

    }

    /**
     * @return the network locator of the device
     * 
     */
    public DeviceLocatorNetwork getDeviceLocator() {
        return deviceLocator;
    }
}
