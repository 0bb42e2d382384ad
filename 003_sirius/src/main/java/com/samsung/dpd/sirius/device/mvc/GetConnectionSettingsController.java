/*
 * Returns, as JSON, the connection settings of the device chosen in a stored selection. The
 * handler looks up the selection by the id bound to Command. Only when that selection holds
 * exactly one id does it load the device and add its locator, its "ewsAccount" from getFwLogin and
 * its connection type; with zero or several ids the JSON model stays empty. For SNMP the reported
 * type is the locator's protocol version, and for SNMP3 the hex-password flag is added as well.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceConnectionSettings;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sopapi.device.DeviceLocatorSnmp;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetConnectionSettingsController extends AbstractCommandController {

    private DeviceManager deviceManager;
    private SelectionManager selectionManager;

    /**
     * Command bean filled by Spring binding through the setter; handle reads the field directly.
     */
    public static class Command {

        public String selectionId;

        public void setSelectionId(String selectionId) {
            this.selectionId = selectionId;
        }
    }

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /**
     * Copies the selection's ids into a new list so handle can count and index them; subclasses
     * can override this to supply the ids another way.
     */
    protected List<Long> getSelectedDeviceIds(Selection selection) {
        return new ArrayList<Long>(selection.getSelectedIds());
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object baseCommand, BindException errors) throws Exception {

        Command command = (Command) baseCommand;

        Selection selection = selectionManager.getSelection(command.selectionId);
        BaseJsonView view = new BaseJsonView();
        // Properties with these names are left out of the JSON, so the password values do not
        // appear in the response.
        view.setExcludedProperties(new String[]{"callback", "authPassword", "privPassword", "password"});
        ModelAndView modelAndView = new ModelAndView(view);

        List<Long> selectedDevices = getSelectedDeviceIds(selection);
        if (selectedDevices.size() == 1) {
            Long device = selectedDevices.get(0);

            Device fullDevice = deviceManager.getDevice(device);

            modelAndView.addObject("locator", fullDevice.getDeviceLocator());
            modelAndView.addObject("ewsAccount", fullDevice.getFwLogin());
            DeviceConnectionSettings.Type type = fullDevice.getConnectionSettings().getType();
            if (type == DeviceConnectionSettings.Type.SNMP) {
                // The cast relies on an SNMP connection type always pairing with a
                // DeviceLocatorSnmp locator; "type" then carries the protocol version instead of
                // the enum value.
                DeviceLocatorSnmp snmpLocator = (DeviceLocatorSnmp) fullDevice.getDeviceLocator();
                modelAndView.addObject("type", snmpLocator.getProtocolVersion());
            }  else if (type == DeviceConnectionSettings.Type.SNMP3) {
                boolean hex = fullDevice.getConnectionSettings().isSnmp3HexPasswords();
                modelAndView.addObject("hexPasswords", hex);
                modelAndView.addObject("type", type);
            } else {
                modelAndView.addObject("type", type);
            }

        }

        return modelAndView;
    }

}
