/*
 * Applies the connection settings posted in a Command to every device in a stored selection, saves
 * each device, and answers with an empty JSON view. The selection id resolves through
 * SelectionManager to device ids. Each device is loaded from DeviceManager, changed in place, and
 * written back through DeviceRepository. A null command field means the value was not sent, and
 * the device's setting stays unchanged. hexPasswords is a primitive and is applied to every
 * non-local device, as false when not sent. Local devices take only the local account and
 * password; the others take the SNMP, SNMPv3 and ews settings.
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

    private DeviceManager deviceManager;
    private DeviceRepository deviceRepository;
    private SelectionManager selectionManager;


    /**
     * Request parameters bind to these public fields through the setters. Every string field stays
     * null unless its parameter is sent, and the handler uses that null to skip a setting.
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
         * A primitive, so it defaults to false and is never skipped the way the null string fields
         * are.
         */
        public boolean hexPasswords;

        @SuppressWarnings("unused")
        public void setSelectionId(String selectionId) {
            this.selectionId = selectionId;
        }

        @SuppressWarnings("unused")
        public void setSnmpVersion(String snmpVersion) {
            this.snmpVersion = snmpVersion;
        }

        @SuppressWarnings("unused")
        public void setReadCommunity(String readCommunity) {
            this.readCommunity = readCommunity;
        }

        @SuppressWarnings("unused")
        public void setWriteCommunity(String writeCommunity) {
            this.writeCommunity = writeCommunity;
        }

        @SuppressWarnings("unused")
        public void setEwsAccount(String ewsAccount) {
            this.ewsAccount = ewsAccount;
        }

        @SuppressWarnings("unused")
        public void setEwsPassword(String ewsPassword) {
            this.ewsPassword = ewsPassword;
        }

        @SuppressWarnings("unused")
        public void setLocalAccount(String localAccount) {
            this.localAccount = localAccount;
        }

        @SuppressWarnings("unused")
        public void setLocalPassword(String localPassword) {
            this.localPassword = localPassword;
        }

        @SuppressWarnings("unused")
        public void setUserName(String userName) {
            this.userName = userName;
        }

        @SuppressWarnings("unused")
        public void setContextName(String contextName) {
            this.contextName = contextName;
        }


        @SuppressWarnings("unused")
        public void setSecurityMode(String securityMode) {
            this.securityMode = securityMode;
        }

        @SuppressWarnings("unused")
        public void setPrivProtocol(String privProtocol) {
            this.privProtocol = privProtocol;
        }

        @SuppressWarnings("unused")
        public void setPrivPassword(String privPassword) {
            this.privPassword = privPassword;
        }

        @SuppressWarnings("unused")
        public void setAuthProtocol(String authProtocol) {
            this.authProtocol = authProtocol;
        }

        @SuppressWarnings("unused")
        public void setAuthPassword(String authPassword) {
            this.authPassword = authPassword;
        }

        @SuppressWarnings("unused")
        public boolean isHexPasswords() {
            return hexPasswords;
        }

        @SuppressWarnings("unused")
        public void setHexPasswords(boolean hexPasswords) {
            this.hexPasswords = hexPasswords;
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
     * Copies the selection's ids into a new list, so the handler iterates over a snapshot;
     * subclasses can override this to choose which ids are processed.
     */
    protected Collection<Long> getSelectedDeviceIds(Selection selection) {
        return new ArrayList<Long>(selection.getSelectedIds());
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        Command command = (Command) commandObject;
        Selection selection = selectionManager.getSelection(command.selectionId);
        // The view carries no model entries, so the JSON answer does not depend on which devices
        // were changed.
        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        // Each id is cast to Long, so the selection must hold Long ids. Each device is saved at
        // the end of its own iteration, so a failure partway leaves the earlier devices already
        // saved.
        for (Object id : getSelectedDeviceIds(selection)) {
            Long deviceId = (Long) id;
            Device device = deviceManager.getDevice(deviceId);
            // Local devices ignore every SNMP and ews field and change only the local account and
            // password.
            if (device.isLocal()) {
                if (command.localAccount != null) {
                    device.getConnectionSettings().setLocalAccount(command.localAccount);
                }
                if (command.localPassword != null) {
                    device.getConnectionSettings().setLocalPassword(command.localPassword);
                }
            } else {

                // "SNMP1" and "SNMP2" set type SNMP plus the matching protocol version. "SNMP3"
                // switches the type to SNMP3 without touching the stored version. Any other string
                // changes nothing.
                if (command.snmpVersion != null) {
                    if (command.snmpVersion.equals("SNMP1")) {
                        device.getConnectionSettings().setType(DeviceConnectionSettings.Type.SNMP);
                        device.getConnectionSettings().setSnmpProtocolVersion(DeviceLocatorSnmp.ProtocolVersion.SNMP1);
                    } else if (command.snmpVersion.equals("SNMP2")) {
                        device.getConnectionSettings().setType(DeviceConnectionSettings.Type.SNMP);
                        device.getConnectionSettings().setSnmpProtocolVersion(DeviceLocatorSnmp.ProtocolVersion.SNMP2);
                    } else if (command.snmpVersion.equals("SNMP3")) {
                        device.getConnectionSettings().setType(DeviceConnectionSettings.Type.SNMP3);
                    }
                }
                if (command.readCommunity != null) {
                    device.getConnectionSettings().setSnmpReadCommunityName(command.readCommunity);
                }
                if (command.writeCommunity != null) {
                    device.getConnectionSettings().setSnmpWriteCommunityName(command.writeCommunity);
                }

                if (command.contextName != null) {
                    device.getConnectionSettings().setSnmp3ContextName(command.contextName);
                }
                if (command.userName != null) {
                    device.getConnectionSettings().setSnmp3UserName(command.userName);
                }
                // Only "MD5" and "SHA" are recognised; any other value leaves the auth protocol as
                // it was.
                if (command.authProtocol != null) {
                    if (command.authProtocol.equals("MD5")) {
                        device.getConnectionSettings().setSnmp3AuthProtocol(SnmpAuthProtocol.MD5);
                    } else if (command.authProtocol.equals("SHA")) {
                        device.getConnectionSettings().setSnmp3AuthProtocol(SnmpAuthProtocol.SHA);
                    }
                }
                if (command.authPassword != null) {
                    device.getConnectionSettings().setSnmp3AuthPassword(command.authPassword);
                }
                // Likewise, only "DES" and "AES128" set the privacy protocol; other values are
                // ignored.
                if (command.privProtocol != null) {
                    if (command.privProtocol.equals("DES")) {
                        device.getConnectionSettings().setSnmp3PrivProtocol(SnmpPrivProtocol.DES);
                    } else if (command.privProtocol.equals("AES128")) {
                        device.getConnectionSettings().setSnmp3PrivProtocol(SnmpPrivProtocol.AES128);
                    }
                }
                if (command.privPassword != null) {
                    device.getConnectionSettings().setSnmp3PrivPassword(command.privPassword);
                }

                // Applied on every non-local device regardless of what else was sent, so a request
                // without hexPasswords resets the flag to false.
                device.getConnectionSettings().setSnmp3HexPasswords(command.hexPasswords);


                // Ews credentials are set on the device itself rather than on its connection
                // settings.
                if (command.ewsAccount != null) {
                    device.setFwLogin(command.ewsAccount);
                }
                if (command.ewsPassword != null) {
                    device.setFwPassword(command.ewsPassword);
                }

                // Runs after the protocols, passwords and any type change above, so it overrides
                // values set in the same request. When the type is SNMP3, "NONE" clears the auth
                // and privacy protocols and passwords, and "AUTHENTICATION" clears only the
                // privacy pair. For example, securityMode NONE with authProtocol SHA ends with a
                // null auth protocol. Other modes, or a non-SNMP3 type, leave the settings as they
                // are.
                if (command.securityMode != null) {
                    if (device.getConnectionSettings().getType() == DeviceConnectionSettings.Type.SNMP3) {
                        if (command.securityMode.equals("NONE")) {
                            device.getConnectionSettings().setSnmp3AuthProtocol(null);
                            device.getConnectionSettings().setSnmp3AuthPassword(null);
                            device.getConnectionSettings().setSnmp3PrivProtocol(null);
                            device.getConnectionSettings().setSnmp3PrivPassword(null);
                        } else if (command.securityMode.equals("AUTHENTICATION")) {
                            device.getConnectionSettings().setSnmp3PrivProtocol(null);
                            device.getConnectionSettings().setSnmp3PrivPassword(null);
                        }
                    }
                }

            }

            // Every device is saved, local or not, even when no field changed it.
            this.deviceRepository.save(device);
        }

        return modelAndView;
    }
}
