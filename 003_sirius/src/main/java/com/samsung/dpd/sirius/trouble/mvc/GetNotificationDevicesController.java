/*
 * Builds a JSON answer telling which of a client-sent list of device ids belong to a registration.
 * The registration's device ids are first loaded into a Selection kept by SelectionManager. That
 * selection is the one named by the command, or a new saved one when none is named or the named
 * one is not found. The parsed list is then intersected with those ids, and the response carries
 * the selection id, the match count and the matching ids. With a regId of zero or less, the
 * response has no entries.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRegistrationDevices;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * GetNotificationDevicesController
 */
public class GetNotificationDevicesController extends AbstractCommandController {
    TroubleRepository troubleRepository;
    SelectionManager selectionManager;

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response,
                                  Object command,
                                  BindException errors) throws Exception {
        GetNotificationDevicesCMD cmd = (GetNotificationDevicesCMD) command;
        ModelAndView mAndV = new ModelAndView(new BaseJsonView());

        if (cmd.getRegId() > 0) {

            Set<TroubleRegistrationDevices> devices = troubleRepository.getTroubleRegistration(cmd.getRegId()).getDevices();

            Selection selection = null;
            try {
                // A selection that is found is emptied before refilling, so ids left from an
                // earlier registration do not stay in it.
                if (cmd.getSelectionId() != null) {
                    selection = selectionManager.getSelection(cmd.getSelectionId());
                    selection.clear();
                    for (TroubleRegistrationDevices deviceI : devices) {
                        selection.addSelectedId(deviceI.getDeviceID());
                    }
                } else {
                    selection = new Selection();
                    for (TroubleRegistrationDevices deviceI : devices) {
                        selection.addSelectedId(deviceI.getDeviceID());
                    }
                    selectionManager.saveSelection(selection);
                }
            } catch (SelectionNotFoundException e) {
                selection = new Selection();
                for (TroubleRegistrationDevices deviceI : devices) {
                    selection.addSelectedId(deviceI.getDeviceID());
                }
                selectionManager.saveSelection(selection);
            }


            Set<Long> selectedDevices = new HashSet<Long>();

            // These are the registration's device ids that were just put into the selection,
            // whichever branch ran.
            Set<Long> allDevices = selection.getSelectedIds();

            // Only ids followed by a comma are taken from the devices list
            int start = 0;
            String devicesS = cmd.getDevices();
            // For "5,9,12" commas are found at 1 and 3, so 5 and 9 are parsed and 12 is dropped;
            // "5,9,12," parses all three. An empty string skips the loop. An empty or non-numeric
            // entry makes Long.valueOf throw NumberFormatException.
            if (devicesS.length()>0){
                int end = devicesS.indexOf(",", start);
                while (end>=0){
                    Long currentDevice = Long.valueOf(devicesS.substring(start, end));
                    // Start moves past the comma before the next search; otherwise indexOf would
                    // find the same comma again.
                    start = end+1;
                    end = devicesS.indexOf(",",start);
                    if (allDevices.contains(currentDevice)) {
                        selectedDevices.add(currentDevice);
                    }
                }
            }

            // Success is sent as the string "true" here, whereas the settings controllers send a
            // boolean.
            mAndV.addObject("success", "true");
            mAndV.addObject("selection", selection.getId());
            mAndV.addObject("selectedCount", selectedDevices.size());
            mAndV.addObject("selectedIds", selectedDevices);
        }
        return mAndV;
    }
}
