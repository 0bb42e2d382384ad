/*
 * Serves one page of devices to a JSON view, along with the total match count, a cutoff date for
 * marking devices as new, and the state of the user's stored selection. Request parameters feed
 * both the device filter and the selection. Those prefixed serverSelection update a stored
 * selection. A notification Id other than -1 then replaces that selection with the devices
 * registered for that trouble. The selection is saved back before the model is built, so the page
 * and the stored selection agree.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.trouble.TroubleRegistrationDevices;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.WebUtils;

public class GetNotificationDevicesJsonController extends AbstractCommandController {

    DeviceRepository deviceRepository;
    DeviceListFilterFactory deviceListFilterFactory;
    SelectionManager selectionManager;
    TroubleRepository troubleRepository;
    private PropertiesRepository propertiesRepository;
    /**
     * Property key whose integer value is the number of days before now that still counts as new.
     */
    private static final String PROPERTY_NEWDEVICETIME = "discovery.timeBoundary";
    private static final int DEFAULT_BOUNDARY_PROPERTY = 15;	

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }
    
    @Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}    

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setDeviceListFilterFactory(DeviceListFilterFactory deviceListFilterFactory) {
        this.deviceListFilterFactory = deviceListFilterFactory;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /**
     * The page and count are taken before the selection is updated, but the page's selected ids
     * are computed only after, so they reflect this request's selection changes.
     */
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        GetDevicesCommand cmd = (GetDevicesCommand) command;
        ModelAndView modelAndView = new ModelAndView("devices_json");

        DeviceSorter sorter = DeviceSorter.EMPTY_SORTER;
        // An empty prefix hands every request parameter, with its name unchanged, to the filter
        // factory.
        BatchDeviceFilter deviceFilter = deviceListFilterFactory.createFilter(WebUtils.getParametersStartingWith(request, ""));

        List devices = deviceRepository.getDevices(deviceFilter, sorter, cmd.getStart(), cmd.getLimit());
        modelAndView.addObject("devices", devices);
        modelAndView.addObject("newDeviceBoundary", calculateNewDeviceBoundary());
        
        modelAndView.addObject("totalCount", deviceRepository.getDevicesTotalNumber(deviceFilter));

        // Spring strips the prefix, so a parameter named serverSelectionX arrives under key X.
        Map parameters = WebUtils.getParametersStartingWith(request, "serverSelection");
        Selection selection;
        try {
            selection = selectionManager.updateSelection(parameters);
            // here add devices
            Map notification = WebUtils.getParametersStartingWith(request, "notification");
            // A parameter named notificationId arrives under key Id once the prefix is stripped; a
            // non-numeric value makes Integer.valueOf throw below.
            String troubleId = (String) notification.get("Id");
            if (troubleId != null && !troubleId.equals("-1")) {
                // Cleared first so the selection holds exactly the trouble registration's devices
                // instead of adding them to earlier picks.
                selection.clear();
                for(TroubleRegistrationDevices reg:troubleRepository.getTroubleRegistration(Integer.valueOf(troubleId)).getDevices()){
                	selection.addSelectedId(reg.getDeviceID());
                }
                selectionManager.saveSelection(selection);
            }
        } catch (SelectionNotFoundException e) {
            // When the stored selection cannot be found, an empty one is created and saved, and
            // the notification step is skipped.
            selection = new Selection();
            selectionManager.saveSelection(selection);
        }
        modelAndView.addObject("selection", selection.getId());
        modelAndView.addObject("selectedCount", selection.getSelectedCount());
        // Only selected devices on the current page are reported: with a selection of {3, 7, 9}
        // and a page holding 7, 8 and 9, selectedIds is {7, 9} while selectedCount stays 3.
        Set<Long> selected = new HashSet<Long>();
        Set<Long> selectedIds = selection.getSelectedIds();
        for (Device device : (List<Device>) devices) {
            if (selectedIds.contains(device.getId())) {
                selected.add(device.getId());
            }
        }
        modelAndView.addObject("selectedIds", selected);

        return modelAndView;
    }
    
    /**
     * Moves the current date and time back by the configured days, keeping the time of day: with
     * the property set to 30 the result is 30 days before now, and when it is missing, 15 days
     * before now.
     */
    private Date calculateNewDeviceBoundary(){
    	Calendar calendar = Calendar.getInstance();
    	
    	String boundaryPeriod = propertiesRepository.getProperty(PROPERTY_NEWDEVICETIME);
    	if(boundaryPeriod == null){
    		calendar.add(Calendar.DATE, -1 * DEFAULT_BOUNDARY_PROPERTY);
    	} else {
    		calendar.add(Calendar.DATE, -1 * Integer.valueOf(boundaryPeriod));
    	}    	
    	
    	return calendar.getTime();
    }     
}
