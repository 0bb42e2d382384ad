package com.samsung.dpd.syncthru.eam.era;

import com.samsung.dpd.syncthru.eam.era.exceptions.EraException;
import com.samsung.dpd.syncthru.eam.era.jaxb.Era;

import java.io.File;
import java.util.List;

/**
 * The object used to interact with ERA REST API
 */
public interface EraClient {

    /**
     * Sets the connection timeout in milliseconds to use for requests
     * to the REST service.
     */
    void setConnectTimeout(Integer i);

    /**
     * Sets the read timeout in milliseconds to use for requests
     * to the REST service.
     */
    void setReadTimeout(Integer i);

    /**
     * Returns the list of all the applications installed on the device.
     *
     * @param deviceUrl   url of the device
     * @param credentials user credentials
     * @throws EraException
     */
    Era getApplications(String deviceUrl, UsernamePasswordCredentials credentials) throws EraException;

    /**
     * The command start an application.
     *
     * @param deviceUrl     url of the device
     * @param applicationId unique application id for ERA APIs
     * @throws EraException
     */
    void startApplication(String deviceUrl, String applicationId, UsernamePasswordCredentials credentials) throws EraException;

    /**
     * The command to stop and application.
     *
     * @param deviceUrl     url of the device
     * @param applicationId unique application id for ERA APIs
     * @throws EraException
     */
    void stopApplication(String deviceUrl, String applicationId, UsernamePasswordCredentials credentials) throws EraException;

    /**
     * Remote install applications to the device.
     * @param deviceUrl the url of the devices where to install the application.
     * @param file the par file containing the application(s).
     * @param applicationIds list of application id to install.
     * @param credentials the UsernamePasswordCredentials to use for authentication purposes
     * @return The list containing the applications that have been installed.
     * @throws EraException is thrown if any error occurs during the application install.
     */
    Era installApplications(String deviceUrl, File file, List<String> applicationIds,
                            UsernamePasswordCredentials credentials) throws EraException;

    /**
     * An uninstall command to remove an application.
     *
     * @param deviceUrl     url of the device
     * @param applicationId unique application id for ERA APIs
     * @throws EraException
     */
    void uninstallApplication(String deviceUrl, String applicationId, UsernamePasswordCredentials credentials) throws EraException;

    /**
     * Function which returns Era with detailed information about application
     *
     * @param deviceUrl     url of the device
     * @param applicationId unique application id for ERA APIs
     * @return detailed information
     */
    Era getApplicationInfo(String deviceUrl, String applicationId, UsernamePasswordCredentials credentials)
            throws EraException;

    /**
     * Returns the activation request for the application.
     *
     * @param deviceUrl     device host
     * @param applicationId unique application id for ERA APIs
     * @param lsn           License Serial Number of the device to be activated.
     * @throws EraException
     */
    Era getActivationRequest(String deviceUrl, String applicationId, String lsn, UsernamePasswordCredentials credentials)
            throws EraException;

    /**
     * Installs the activation Key on the device.
     *
     * @param deviceUrl     device host
     * @param applicationId unique application id for ERA APIs
     * @param activationKey the key to install on the device
     * @param lsn           License Serial Number
     * @param credentials   user credentials
     * @throws EraException
     */
    void installActivationKey(String deviceUrl, String applicationId, String activationKey, String lsn,
                              UsernamePasswordCredentials credentials) throws EraException;

    /**
     * Returns the activation return for the application.
     *
     * @param deviceUrl     device host
     * @param applicationId unique application id for ERA APIs
     * @throws EraException
     */
    Era getActivationReturn(String deviceUrl, String applicationId, UsernamePasswordCredentials credentials) throws EraException;
}
