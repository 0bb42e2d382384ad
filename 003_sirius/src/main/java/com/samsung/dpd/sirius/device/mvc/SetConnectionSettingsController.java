/*
 * Applies one set of connection settings to every device in a stored selection, saving each
 * device. A request value is applied only when present, so a null field leaves the device's
 * current setting alone. Each password is applied only when its matching changed flag is also set.
 * Local devices take just the local account and password; other devices take the SNMP, SNMPv3 and
 * ews settings. The JSON reply carries no data of its own.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceConnectionSettings;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SetConnectionSettingsController extends AbstractCommandController {

    private SelectionManager selectionManager;
    private DeviceManager deviceManager;
    private DeviceRepository deviceRepository;

    /**
     * Form values bound through public setters; strings stay null when their parameter is absent
     * and the flags default to false, so nothing changes unless the request sends it.
     */
    public static class Command {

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
         * hexPasswords is written to a device only when hexPasswordsChanged is true, since false
         * is also its default.
         */
        public boolean hexPasswords;
        public boolean hexPasswordsChanged;

        /**
         * Each flag gates its password: the password is written only when the flag is true and the
         * value is non-null, so a password sent without its flag is ignored.
         */
        public boolean localPasswordChanged;
        public boolean ewsPasswordChanged;
        public boolean privPasswordChanged;
        public boolean authPasswordChanged;


        public void setSelectionId(String selectionId) {
            this.selectionId = selectionId;
        }

        public void setSnmpVersion(String snmpVersion) {
            this.snmpVersion = snmpVersion;
        }

        public void setReadCommunity(String readCommunity) {
            this.readCommunity = readCommunity;
        }

        public void setWriteCommunity(String writeCommunity) {
            this.writeCommunity = writeCommunity;
        }

        public void setEwsAccount(String ewsAccount) {
            this.ewsAccount = ewsAccount;
        }

        public void setEwsPassword(String ewsPassword) {
            this.ewsPassword = ewsPassword;
        }

        public void setEwsPasswordChanged(boolean ewsPasswordChanged) {
            this.ewsPasswordChanged = ewsPasswordChanged;
        }

        public void setLocalAccount(String localAccount) {
            this.localAccount = localAccount;
        }

        public void setLocalPassword(String localPassword) {
            this.localPassword = localPassword;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setContextName(String contextName) {
            this.contextName = contextName;
        }

        public void setSecurityMode(String securityMode) {
            this.securityMode = securityMode;
        }

        public void setPrivProtocol(String privProtocol) {
            this.privProtocol = privProtocol;
        }

        public void setPrivPassword(String privPassword) {
            this.privPassword = privPassword;
        }

        public void setAuthProtocol(String authProtocol) {
            this.authProtocol = authProtocol;
        }

        public void setAuthPassword(String authPassword) {
            this.authPassword = authPassword;
        }

        public boolean isPrivPasswordChanged() {
            return privPasswordChanged;
        }

        public void setPrivPasswordChanged(boolean privPasswordChanged) {
            this.privPasswordChanged = privPasswordChanged;
        }

        public boolean isAuthPasswordChanged() {
            return authPasswordChanged;
        }

        public void setAuthPasswordChanged(boolean authPasswordChanged) {
            this.authPasswordChanged = authPasswordChanged;
        }

        public boolean isLocalPasswordChanged() {
            return localPasswordChanged;
        }

        public void setLocalPasswordChanged(boolean localPasswordChanged) {
            this.localPasswordChanged = localPasswordChanged;
        }

        public boolean isHexPasswords() {
            return hexPasswords;
        }

        public void setHexPasswords(boolean hexPasswords) {
            this.hexPasswords = hexPasswords;
        }

        public boolean isHexPasswordsChanged() {
            return hexPasswordsChanged;
        }

        public void setHexPasswordsChanged(boolean hexPasswordsChanged) {
            this.hexPasswordsChanged = hexPasswordsChanged;
        }
    }

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /**
     * Copies the selected ids into a new list so the loop walks a copy, not the selection's own
     * set; subclasses can override this to choose other ids.
     */
    protected Collection<Long> getSelectedDeviceIds(Selection selection) {
        return new ArrayList<Long>(selection.getSelectedIds());
    }


    /**
     * Each selected device is loaded through the device manager, changed in place and saved
     * through the repository; the returned model holds no entries.
     */
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        Command cmd = (Command) command;
        Selection selection = selectionManager.getSelection(cmd.selectionId);
        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        for (Long selectedId : getSelectedDeviceIds(selection)) {
            Device device = deviceManager.getDevice(selectedId);
            // Local devices take only the local account and password; every other command field is
            // ignored for them.
            if (device.isLocal()) {
                if (cmd.localAccount != null) {
                    device.getConnectionSettings().setLocalAccount(cmd.localAccount);
                }
                if (cmd.localPasswordChanged && cmd.localPassword != null) {
                    device.getConnectionSettings().setLocalPassword(cmd.localPassword);
                }

            } else {
                if (cmd.snmpVersion != null) {
                    // SNMP1 and SNMP2 set type SNMP plus the protocol version, SNMP3 sets only the
                    // type, and any other string leaves both unchanged.
                    if (cmd.snmpVersion.equals("SNMP1")) {
                        device.getConnectionSettings().setType(DeviceConnectionSettings.Type.SNMP);
                        device.getConnectionSettings().setSnmpProtocolVersion(DeviceLocatorSnmp.ProtocolVersion.SNMP1);
                    } else if (cmd.snmpVersion.equals("SNMP2")) {
                        device.getConnectionSettings().setType(DeviceConnectionSettings.Type.SNMP);
                        device.getConnectionSettings().setSnmpProtocolVersion(DeviceLocatorSnmp.ProtocolVersion.SNMP2);
                    } else if (cmd.snmpVersion.equals("SNMP3")) {
                        device.getConnectionSettings().setType(DeviceConnectionSettings.Type.SNMP3);
                    }
                }
                // Community names, context name and user name are written whatever type the device
                // ends up with.
                if (cmd.readCommunity != null) {
                    device.getConnectionSettings().setSnmpReadCommunityName(cmd.readCommunity);
                }
                if (cmd.writeCommunity != null) {
                    device.getConnectionSettings().setSnmpWriteCommunityName(cmd.writeCommunity);
                }
                if (cmd.contextName != null) {
                    device.getConnectionSettings().setSnmp3ContextName(cmd.contextName);
                }
                if (cmd.userName != null) {
                    device.getConnectionSettings().setSnmp3UserName(cmd.userName);
                }
                // Only MD5 and SHA are recognised; any other value keeps the current auth
                // protocol.
                if (cmd.authProtocol != null) {
                    if (cmd.authProtocol.equals("MD5")) {
                        device.getConnectionSettings().setSnmp3AuthProtocol(SnmpAuthProtocol.MD5);
                    } else if (cmd.authProtocol.equals("SHA")) {
                        device.getConnectionSettings().setSnmp3AuthProtocol(SnmpAuthProtocol.SHA);
                    }
                }
                if (cmd.authPasswordChanged && cmd.authPassword != null) {
                    device.getConnectionSettings().setSnmp3AuthPassword(cmd.authPassword);
                }
                // Only DES and AES128 are recognised; other values are ignored.
                if (cmd.privProtocol != null) {
                    if (cmd.privProtocol.equals("DES")) {
                        device.getConnectionSettings().setSnmp3PrivProtocol(SnmpPrivProtocol.DES);
                    } else if (cmd.privProtocol.equals("AES128")) {
                        device.getConnectionSettings().setSnmp3PrivProtocol(SnmpPrivProtocol.AES128);
                    }
                }
                if (cmd.privPasswordChanged && cmd.privPassword != null) {
                    device.getConnectionSettings().setSnmp3PrivPassword(cmd.privPassword);
                }
                if (cmd.hexPasswordsChanged) {
                    device.getConnectionSettings().setSnmp3HexPasswords(cmd.hexPasswords);
                }

                // The ews account and password are stored on the device itself through setFwLogin
                // and setFwPassword, not in its connection settings.
                if (cmd.ewsAccount != null)
                    device.setFwLogin(cmd.ewsAccount);
                if (cmd.ewsPasswordChanged && cmd.ewsPassword != null)
                    device.setFwPassword(cmd.ewsPassword);

                // Runs after the protocol and password setters and reads the type as set by this
                // request, so it can undo them. For a device switched to SNMP3 with securityMode
                // AUTHENTICATION and privProtocol DES, the DES just set is cleared back to null.
                // NONE clears both protocols and both passwords, and any other mode changes
                // nothing. On devices whose type is not SNMP3, the mode is ignored.
                if (cmd.securityMode != null && device.getConnectionSettings().getType() == DeviceConnectionSettings.Type.SNMP3) {
                    if (cmd.securityMode.equals("NONE")) {
                        device.getConnectionSettings().setSnmp3AuthProtocol(null);
                        device.getConnectionSettings().setSnmp3AuthPassword(null);
                        device.getConnectionSettings().setSnmp3PrivProtocol(null);
                        device.getConnectionSettings().setSnmp3PrivPassword(null);
                    } else if (cmd.securityMode.equals("AUTHENTICATION")) {
                        device.getConnectionSettings().setSnmp3PrivProtocol(null);
                        device.getConnectionSettings().setSnmp3PrivPassword(null);
                    }
                }

            }
            // Saved for local and non-local devices alike, even when no field changed.
            deviceRepository.save(device);
        }
        return modelAndView;
    }
}
