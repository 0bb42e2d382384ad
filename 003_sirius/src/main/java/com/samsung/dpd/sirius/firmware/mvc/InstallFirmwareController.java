/*
 * Turns a firmware install request into task parameters: one firmware installation operation for
 * each selected device whose model has firmware listed in the request. decodeDevices pages through
 * the devices in the server-side selection and maps each device id to its model name.
 * decodeFirmwareParameters parses the model-firmware strings into per-model sets of firmware ids,
 * and computeTaskParameters joins the two maps by model name. computeScheduleParameters separately
 * decides whether the task is postponed.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.SpecifyIdsDeviceFilter;
import com.samsung.dpd.sirius.firmware.FirmwareInstallationOperationParameters;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.mvc.RunTaskController;
import com.samsung.dpd.sirius.task.operations.OperationsTaskParameters;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Controller used for installing firmwares.
 */
public class InstallFirmwareController extends RunTaskController {

    @Override
    public ScheduleParameters computeScheduleParameters(HttpServletRequest request, Object command) {
        InstallFirmwareCommand filc = (InstallFirmwareCommand) command;
        // The task is postponed only when the flag is set and a date was sent; Date reads
        // postponeDate as milliseconds since the epoch. In every other case null is returned.
        if (filc.isPostpone() && filc.getPostponeDate() != null) {
            return new ScheduleParameters(new Date(filc.getPostponeDate()), ScheduleParameters.Type.POSTPONED);
        }
        return null;
    }

    @Override
    public TaskParameters computeTaskParameters(HttpServletRequest request, Object command) {
        InstallFirmwareCommand filc = (InstallFirmwareCommand) command;
        Map<Long, String> devices2models = decodeDevices(filc);
        Map<String, FirmwareInstallationOperationParameters> models2params = decodeFirmwareParameters(filc
                .getFirmwaresModels());
        OperationsTaskParameters result = new OperationsTaskParameters();
        result.setOperationParameters(new ArrayList<>());
        for (Map.Entry<Long, String> entry : devices2models.entrySet()) {
            String model = entry.getValue();
            // Devices with no model name, or whose model has no entry in the request, get no
            // operation.
            if (model != null) {
                for (Map.Entry<String, FirmwareInstallationOperationParameters> en : models2params.entrySet()) {
                    if (model.equals(en.getKey())) {
                        // Each device gets its own object from createCopy, and the device id is
                        // set on that copy, not on the per-model entry shared by all devices of
                        // that model.
                        FirmwareInstallationOperationParameters params = (FirmwareInstallationOperationParameters) en
                                .getValue().createCopy();
                        params.setDeviceId(entry.getKey());
                        result.getOperationParameters().add(params);
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static final Logger logger = Logger.getLogger(InstallFirmwareController.class.getName());

    private static final int PAGE_SIZE = 1000;

    private SelectionManager selectionManager;

    private DeviceRepository deviceRepository;

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    private Map<Long, String> decodeDevices(InstallFirmwareCommand command) {
        Map<Long, String> result = new HashMap<Long, String>();
        try {
            SpecifyIdsDeviceFilter devicesIdFilter = new SpecifyIdsDeviceFilter(selectionManager.getSelection(
                    command.getServerSelectionId()).getSelectedIds());
            int devicesTotal = deviceRepository.getDevicesTotalNumber(devicesIdFilter);
            int offset = 0;
            // Devices are fetched in pages of PAGE_SIZE: with 2500 matching devices the offsets
            // are 0, 1000 and 2000, which gives three calls.
            while (offset < devicesTotal) {
                Collection<Device> devices = deviceRepository.getDevices(devicesIdFilter, offset, PAGE_SIZE);
                offset += PAGE_SIZE;
                for (Device device : devices) {
                    result.put(device.getId(), device.getModelName());
                }
            }
        } catch (SelectionNotFoundException e) {
            // A missing selection is reported as an expired session.
            throw new SessionExpiredCommandHandlingException();
        }
        return result;
    }

    private Map<String, FirmwareInstallationOperationParameters> decodeFirmwareParameters(
            Collection<String> firmwareVersions) {
        Map<String, FirmwareInstallationOperationParameters> result = new HashMap<String, FirmwareInstallationOperationParameters>();
        // Entries with the same model are merged: "X-1" and "X-2" give one entry X whose firmware
        // id set holds 1 and 2. A null collection throws NullPointerException here.
        for (String string : firmwareVersions) {
            String[] modelAndFwId = splitToModelAndFirmwareId(string, 0);
            if (result.containsKey(modelAndFwId[0])) {
                try {
                    // Later ids for a model already seen are added to the set already stored in
                    // that model's parameters.
                    result.get(modelAndFwId[0]).getFirmwareIds().add(Long.valueOf(modelAndFwId[1]));
                } catch (NumberFormatException e) {
                    // entries with a non-numeric firmware id are skipped
                }
            } else {
                try {
                    Set<Long> firmwarIds = new HashSet<Long>(); 
                    firmwarIds.add(Long.valueOf(modelAndFwId[1]));
                    FirmwareInstallationOperationParameters fiop = new FirmwareInstallationOperationParameters(firmwarIds);
                    result.put(modelAndFwId[0], fiop);
                } catch (NumberFormatException e) {
                    // entries with a non-numeric firmware id are skipped
                }
            }
        }
        return result;
    }

    /* package */String[] splitToModelAndFirmwareId(String firmwareModelCode, int searchFrom) {
        // Splits at the first single '-' and treats '--' as an escaped dash inside the model name.
        // For "A--B-7", the dash at 1 is followed by another, so the search resumes at 3, finds
        // the dash at 4, and gives model "A-B" and id "7".
        String[] result = new String[2];
        int index = firmwareModelCode.indexOf('-', searchFrom);
        if (index == -1) {
            // A string with no single dash throws IllegalArgumentException, which
            // decodeFirmwareParameters does not catch.
            throw new IllegalArgumentException("Splitter not found in firmware=model code arrived("
                    + firmwareModelCode + ") Internal Exception");
        } else if (index + 1 == firmwareModelCode.length()) {
            // A trailing dash yields an empty id; Long.valueOf then throws NumberFormatException,
            // so decodeFirmwareParameters skips that entry.
            result[0] = firmwareModelCode.substring(0, index).replace("--", "-");
            result[1] = "";
        } else if (firmwareModelCode.charAt(index + 1) == '-') {
            return splitToModelAndFirmwareId(firmwareModelCode, index + 2);
        } else {
            result[0] = firmwareModelCode.substring(0, index).replace("--", "-");
            result[1] = firmwareModelCode.substring(index + 1);
        }
        return result;
    }

}
