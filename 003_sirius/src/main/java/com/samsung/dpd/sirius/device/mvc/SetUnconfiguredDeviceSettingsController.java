/*
 * Moves each selected unconfigured device into managed devices, either by network name alone or
 * through an SNMP probe and a locator built from the command. Each command field that is null
 * falls back to stored SNMP defaults. run resolves the selection id to device ids and loads the
 * SNMP defaults once. Then, per device, it fetches the unconfigured record, adds the device
 * through DeviceManager, deletes the record and reports progress as a fraction of the ids. The
 * first failure ends the whole run with a warning CommandHandlingException, so devices handled
 * before it stay added and are removed from the unconfigured list.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.snmp.SnmpSettings;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.UnconfiguredDevice;
import com.samsung.dpd.sirius.device.exception.CommunicationException;
import com.samsung.dpd.sirius.device.exception.DeviceBlockedException;
import com.samsung.dpd.sirius.device.exception.ObjectAlreadyExistsException;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;
import com.samsung.dpd.sopapi.device.DeviceLocator;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;
import com.samsung.dpd.sopapi.utils.DeviceDetector;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.security.sasl.AuthenticationException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Progress-reporting controller: run receives a progressKey and updates it through setProgress
 * after each device it finishes.
 */
public class SetUnconfiguredDeviceSettingsController extends AbstractProgressController {

    DeviceRepository deviceRepository;
    SelectionManager selectionManager;
    DeviceManager deviceManager;
    PropertiesRepository propertiesRepository;


    /**
     * Form values for one run. A null string field means "use the stored SnmpSettings value". A
     * null snmpVersion means "add by network name without probing". The version strings matched by
     * run are "SNMP1", "SNMP2" and "SNMP3". Other values make run skip the device.
     */
    public static class SettingsCommand extends Command {
        public String selectionId;
        public String snmpVersion;
        public String readCommunity;
        public String writeCommunity;
        public String ewsAccount;
        public String ewsPassword;
        public String localAccount;
        public String localPassword;
        public String userName;
        public String contextName;
        public String securityMode;
        public String privProtocol;
        public String privPassword;
        public String authProtocol;
        public String authPassword;
        /**
         * Applies only to authPassword and privPassword taken from this command; passwords taken
         * from stored settings use the settings' own hex flag.
         */
        public boolean hexPasswords;

        public String getSelectionId() {
            return selectionId;
        }

        public void setSelectionId(String selectionId) {
            this.selectionId = selectionId;
        }

        public String getSnmpVersion() {
            return snmpVersion;
        }

        public void setSnmpVersion(String snmpVersion) {
            this.snmpVersion = snmpVersion;
        }

        public String getReadCommunity() {
            return readCommunity;
        }

        public void setReadCommunity(String readCommunity) {
            this.readCommunity = readCommunity;
        }

        public String getWriteCommunity() {
            return writeCommunity;
        }

        public void setWriteCommunity(String writeCommunity) {
            this.writeCommunity = writeCommunity;
        }

        public String getEwsAccount() {
            return ewsAccount;
        }

        public void setEwsAccount(String ewsAccount) {
            this.ewsAccount = ewsAccount;
        }

        public String getEwsPassword() {
            return ewsPassword;
        }

        public void setEwsPassword(String ewsPassword) {
            this.ewsPassword = ewsPassword;
        }

        public String getLocalAccount() {
            return localAccount;
        }

        public void setLocalAccount(String localAccount) {
            this.localAccount = localAccount;
        }

        public String getLocalPassword() {
            return localPassword;
        }

        public void setLocalPassword(String localPassword) {
            this.localPassword = localPassword;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContextName() {
            return contextName;
        }

        public void setContextName(String contextName) {
            this.contextName = contextName;
        }

        public String getSecurityMode() {
            return securityMode;
        }

        public void setSecurityMode(String securityMode) {
            this.securityMode = securityMode;
        }

        public String getPrivProtocol() {
            return privProtocol;
        }

        public void setPrivProtocol(String privProtocol) {
            this.privProtocol = privProtocol;
        }

        public String getPrivPassword() {
            return privPassword;
        }

        public void setPrivPassword(String privPassword) {
            this.privPassword = privPassword;
        }

        public String getAuthProtocol() {
            return authProtocol;
        }

        public void setAuthProtocol(String authProtocol) {
            this.authProtocol = authProtocol;
        }

        public String getAuthPassword() {
            return authPassword;
        }

        public void setAuthPassword(String authPassword) {
            this.authPassword = authPassword;
        }

        public boolean isHexPasswords() {
            return hexPasswords;
        }

        public void setHexPasswords(boolean hexPasswords) {
            this.hexPasswords = hexPasswords;
        }
    }


    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Handles every selected id in turn and returns null rather than a result map; the caller sees
     * the outcome only through progress and thrown exceptions.
     */
    @Override
    public Map<String, Object> run(Command command, int progressKey) {

        // Any other Command subtype is rejected, with its class name as the message.
        if (!(command instanceof SettingsCommand)) {
            throw new IllegalArgumentException(command.getClass().getName());
        }

        SettingsCommand settingsCommand = (SettingsCommand) command;
        String selectionId = settingsCommand.getSelectionId();
        Selection selection;
        try {
            selection = selectionManager.getSelection(selectionId);
        } catch (SelectionNotFoundException e) {
            // A selection id the manager no longer knows is reported as an expired session, not as
            // a missing object.
            throw new SessionExpiredCommandHandlingException();
        }
        // The copied list's size is the denominator of the progress fraction.
        List<Long> selectedIds = new ArrayList<Long>(selection.getSelectedIds());

        SnmpSettings snmpSettings = new SnmpSettings();
        // Defaults are read once before the loop and shared by all devices in this run.
        propertiesRepository.loadBean(snmpSettings);


        // Counts devices that reached the progress update. For example, with 4 selected ids,
        // finishing the second device sets progress to 2/4 = 0.5. Devices skipped by continue do
        // not advance it, so progress can end below 1.
        int index = 0;
        UnconfiguredDevice unconfiguredDevice;

        for (Long selectedId : selectedIds) {

            unconfiguredDevice = null;
            DeviceLocator deviceLocator;

            String readCommunity;
            String writeCommunity;

            String userName;
            String contextName;

            SnmpAuthProtocol authProtocol;
            String authPassword;
            SnmpPrivProtocol privProtocol;
            String privPassword;

            try {

                // Method name is used as declared on DeviceRepository.
                unconfiguredDevice = deviceRepository.getUnconfugredDevice(selectedId);

                if (settingsCommand.snmpVersion == null) {
                    // no SNMP version given: add the device by its network name only

                    try {
                        // Checked failures map to warning codes: 10003 for a connection failure,
                        // 10006 for a blocked device and 10004 for an existing device, each with
                        // the network name as the message argument.
                        deviceManager.addDevice(unconfiguredDevice.getNetworkName());
                    } catch (CommunicationException e) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                10003L,
                                I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                                unconfiguredDevice.getNetworkName());
                    } catch (DeviceBlockedException e) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                10006L,
                                I18NKeys.CORE_DEVICE_IS_BLOCKED,
                                unconfiguredDevice.getNetworkName());
                    } catch (ObjectAlreadyExistsException e) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                10004L,
                                I18NKeys.CORE_DEVICE_ALREADY_EXISTS,
                                unconfiguredDevice.getNetworkName());
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and execution falls through, so the
                        // unconfigured record is still deleted and progress still advances.
                        Thread.currentThread().interrupt();
                    }

                    deviceRepository.deleteUnconfiguredDevice(unconfiguredDevice);

                    index++;
                    setProgress(progressKey,(float) index / (float)selectedIds.size());

                    // Skips the SNMP path and the shared add/delete code after the try block.
                    continue;
                }

                //ping the device

                if (settingsCommand.readCommunity != null) {
                    // A community given in the command overrides the stored one; null falls back.
                    // Both communities are needed for the probe even when SNMP3 is chosen.
                    readCommunity = settingsCommand.readCommunity;
                } else {
                    readCommunity = snmpSettings.getReadCommunity();
                }
                if (settingsCommand.writeCommunity != null) {
                    writeCommunity = settingsCommand.writeCommunity;
                } else {
                    writeCommunity = snmpSettings.getWriteCommunity();
                }


                // InetAddress.getByName resolves the network name and can throw
                // UnknownHostException, which the outer catch reports as a connection failure
                // (10003). The returned collection holds the version numbers checked below.
                Collection<Integer> versions = DeviceDetector.pingHost(
                        InetAddress.getByName(unconfiguredDevice.getNetworkName()),
                        5000,
                        readCommunity,
                        writeCommunity
                );

                // The requested version must be among those the probe returned. For example,
                // "SNMP2" with a result of {1} throws 10003 before any locator is built.
                if (settingsCommand.snmpVersion.equals("SNMP1")) {
                    if (!versions.contains(1)) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                10003L,
                                I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                                unconfiguredDevice.getNetworkName());
                    }

                    // SNMP v1 and v2 locators carry only the two communities.
                    deviceLocator = DeviceLocator.create(
                            unconfiguredDevice.getNetworkName(),
                            DeviceLocatorSnmp.ProtocolVersion.SNMP1,
                            readCommunity,
                            writeCommunity
                    );

                } else if (settingsCommand.snmpVersion.equals("SNMP2")) {
                    if (!versions.contains(2)) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                10003L,
                                I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                                unconfiguredDevice.getNetworkName());
                    }

                    deviceLocator = DeviceLocator.create(
                            unconfiguredDevice.getNetworkName(),
                            DeviceLocatorSnmp.ProtocolVersion.SNMP2,
                            readCommunity,
                            writeCommunity
                    );
                } else if (settingsCommand.snmpVersion.equals("SNMP3")) {
                    // For SNMP3, the communities served only the probe; the locator below uses
                    // user, context and the auth/priv settings instead.
                    if (!versions.contains(3)) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                10003L,
                                I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                                unconfiguredDevice.getNetworkName());
                    }


                    // User and context names follow the same rule: the command value if not null,
                    // otherwise the stored value.
                    if (settingsCommand.userName != null) {
                        userName = settingsCommand.userName;
                    } else {
                        userName = snmpSettings.getUserName();
                    }

                    if (settingsCommand.contextName != null) {
                        contextName = settingsCommand.contextName;
                    } else {
                        contextName = snmpSettings.getContextName();
                    }

                    // Starts from the stored enum. Only the exact strings "MD5" or "SHA" replace
                    // it; any other non-null string leaves the stored protocol in place.
                    SnmpAuthProtocol authProtocolEnum = snmpSettings.getAuthProtocolEnum();
                    if (settingsCommand.authProtocol != null) {
                        if (settingsCommand.authProtocol.equals("MD5")) {
                            authProtocolEnum = SnmpAuthProtocol.MD5;
                        } else if (settingsCommand.authProtocol.equals("SHA")) {
                            authProtocolEnum = SnmpAuthProtocol.SHA;
                        }
                    }
                    authProtocol = authProtocolEnum;

                    // The password comes from the command first, otherwise from settings, and the
                    // hex flag of that same source decides the "0x" prefix. For example, command
                    // value "a1b2" with hexPasswords true gives "0xa1b2". If both sources are
                    // null, the password stays null.
                    String authPasswordString = null;
                    if (settingsCommand.authPassword != null) {
                        if (settingsCommand.hexPasswords) {
                            authPasswordString = "0x" + settingsCommand.authPassword;
                        } else {
                            authPasswordString = settingsCommand.authPassword;
                        }
                    } else if (snmpSettings.getAuthPassword() != null) {
                        if (snmpSettings.isHexPasswords()) {
                            authPasswordString = "0x" + snmpSettings.getAuthPassword();
                        } else {
                            authPasswordString = snmpSettings.getAuthPassword();
                        }
                    }
                    authPassword = authPasswordString;


                    // Same override rule as the auth protocol, with "DES" and "AES128" as the only
                    // recognised strings.
                    SnmpPrivProtocol privProtocolEnum = snmpSettings.getPrivProtocolEnum();
                    if (settingsCommand.privProtocol != null) {
                        if (settingsCommand.privProtocol.equals("DES")) {
                            privProtocolEnum = SnmpPrivProtocol.DES;
                        } else if (settingsCommand.privProtocol.equals("AES128")) {
                            privProtocolEnum = SnmpPrivProtocol.AES128;
                        }
                    }
                    privProtocol = privProtocolEnum;

                    // Built by the same source-and-prefix rule as the auth password above.
                    String privPasswordString = null;
                    if (settingsCommand.privPassword != null) {
                        if (settingsCommand.hexPasswords) {
                            privPasswordString = "0x" + settingsCommand.privPassword;
                        } else {
                            privPasswordString = settingsCommand.privPassword;
                        }
                    } else if (snmpSettings.getPrivPassword() != null) {
                        if (snmpSettings.isHexPasswords()) {
                            privPasswordString = "0x" + snmpSettings.getPrivPassword();
                        } else {
                            privPasswordString = snmpSettings.getPrivPassword();
                        }
                    }
                    privPassword = privPasswordString;

                    // SNMPv3 locator built from the values resolved above.
                    deviceLocator = DeviceLocator.create(
                        unconfiguredDevice.getNetworkName(),
                        userName,
                        contextName,
                        authProtocol,
                        authPassword,
                        privProtocol,
                        privPassword
                    );

                } else {
                    // An unrecognised version string skips this device silently: nothing is added
                    // or deleted, and progress is not advanced.
                    continue;
                }

            } catch (InterruptedException e) {
                // On interrupt the flag is restored and only this device is skipped; the loop goes
                // on with the next id.
                Thread.currentThread().interrupt();
                continue;
            } catch (UnknownHostException e) {
                // unconfiguredDevice is already set here, because name resolution happens after
                // the repository lookup.
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        10003L,
                        I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                        unconfiguredDevice.getNetworkName());
            }

            // Reaching this point means one of the three version branches assigned deviceLocator;
            // every other path has continued or thrown.
            try {
                deviceManager.addDevice(deviceLocator);
            } catch (CommunicationException e) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        10003L,
                        I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                        unconfiguredDevice.getNetworkName());
            } catch (DeviceBlockedException e) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        10006L,
                        I18NKeys.CORE_DEVICE_IS_BLOCKED,
                        unconfiguredDevice.getNetworkName());
            } catch (ObjectAlreadyExistsException e) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        10004L,
                        I18NKeys.CORE_DEVICE_ALREADY_EXISTS,
                        unconfiguredDevice.getNetworkName());
            } catch (AuthenticationException e) {
                // Credential rejection reports 10007 without the device name, unlike the other
                // failures.
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        10007L,
                        I18NKeys.CORE_DEVICE_LOCAL_WRONG_CREDENTIALS);
            }

            // The unconfigured record is removed only after addDevice returns without a checked
            // exception.
            deviceRepository.deleteUnconfiguredDevice(unconfiguredDevice);

            index++;
            setProgress(progressKey,(float) index / (float)selectedIds.size());
        }


        return null;
    }
}
