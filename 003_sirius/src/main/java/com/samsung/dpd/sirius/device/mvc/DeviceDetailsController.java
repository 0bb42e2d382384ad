/*
 * Serves a device details page whose view is picked by the request's category, and can refresh the
 * device first. When the command asks for an update, the handler has DeviceManager update a fixed
 * set of attributes, then loads the device so the model can carry the refreshed values. Two
 * categories get extra model data. "details-trap" adds the device's trap servers, read through the
 * device session. "details-alert" turns each alert into a map of display strings. detailsViewName
 * builds and checks the view name before anything is added to the model.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sopapi.attributes.Alert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DeviceDetailsController extends AbstractCommandController {

    private DeviceManager deviceManager;

    /**
     * Attribute names handed to DeviceManager.updateDevice when a refresh is requested;
     * Arrays.asList gives a fixed-size list, so nothing can be added to it at runtime.
     */
    private static final Collection<String> updateAttributes = Arrays.asList("serialNumber",
            "hwAddress",
            "deviceStatus",
            "printerStatus",
            "location",
            "modelName",
            "imageUrl",
            "manufacturer",
            "hostName",
            "markerSupplies",
            "pagesPrinted",
            "pagesPrintedPowerOn",
            "alerts",
            "inputTrays",
            "outputTrays",
            "consoleText",
            "consoleLocked",
            "contact",
            "sysUptime",
            "subnetMask",
            "gatewayAddress",
            "duplexSupported",
            "memorySize",
            "sysDescr",
            "pagesPrintedUnit",
            "networkInterfaces",
            "channelProtocols",
            "networkName",
            "firmwareVersionEngine",
            "firmwareVersionNic",
            "firmwareVersionOs"
    );

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * The update is requested before getDevice so that the device loaded into the model can carry
     * the refreshed values. Category is matched with equals against literals, so case matters:
     * "Details-Alert" gets no alert data, though its view name is still built.
     */
    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {

        DeviceDetailsCommand deviceProfileCommand = (DeviceDetailsCommand) command;

        if (deviceProfileCommand.isUpdateDevice()) {
            deviceManager.updateDevice(deviceProfileCommand.getDeviceId(), updateAttributes, true);
        }

        Device device = deviceManager.getDevice(deviceProfileCommand.getDeviceId());

        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setViewName(detailsViewName(deviceProfileCommand.getCategory()));

        modelAndView.addObject("device", device);

        if (deviceProfileCommand.getCategory().equals("details-trap")) {
            modelAndView.addObject("traps", deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), "trapServers").getValue());
        } else if (deviceProfileCommand.getCategory().equals("details-alert")) {

            if (device.getAlerts() != null) {
                // Each alert becomes a map of strings so the view reads plain text. If getAlerts
                // returns null, no "alerts" key is added at all, while an empty collection adds an
                // empty list.
                List<Map> alerts = new ArrayList<Map>();
                for (Alert alert : device.getAlerts()) {
                    Map alertMap = new HashMap();
                    alertMap.put("code", alert.getCode().toString());
                    alertMap.put("description", alert.getDescription());
                    alertMap.put("severityLevel", alert.getSeverityLevel().toString());
                    alertMap.put("trainingLevel", alert.getTrainingLevel().toString());

                    if (alert.getTime() != null) {
                        // alert time is an offset from the device's uptime
                        Date date = new Date(device.getSysUptime().getTimeInMillis() + alert.getTime());
                        // The date pattern is looked up in the i18nMessages map stored as a
                        // request attribute, so the format follows the request's messages. A new
                        // SimpleDateFormat per alert avoids sharing that non-thread-safe class.
                        Map<String, String> messages = (Map<String, String>) request.getAttribute("i18nMessages");
                        String datePattern = messages.get("CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
                        alertMap.put("time", simpleDateFormat.format(date));
                    }
                    alerts.add(alertMap);
                }
                modelAndView.addObject("alerts", alerts);
            }
        }

        return modelAndView;
    }

    /**
     * Prefixes the category with "details/" and resolves ".." segments with StringUtils.cleanPath
     * before the check. Example: "details-alert" gives "details/details-alert" and passes, while
     * "../admin" cleans to "admin" and throws IllegalArgumentException, which keeps views inside
     * the details folder.
     */
    private static String detailsViewName(String category) {
        String viewName = "details/" + category;
        if (!StringUtils.cleanPath(viewName).startsWith("details/")) {
            throw new IllegalArgumentException("Invalid category: " + category);
        }
        return viewName;
    }

}
