/*
 * Answers a paged device list request. The requested columns are resolved to property descriptors,
 * and the selected devices are optionally refreshed from the network first. One page and a total
 * count are then queried through a filter built from the request parameters. The client's
 * server-side selection is kept in step, and the response reports which devices on the page are
 * selected. Rows are computed by the descriptors repository with renderers from the device manager
 * and the request's localization messages. The result goes to the configured view or, when none is
 * set, to a JSON view.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.LocalizationMapServerRenderersFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.WebUtils;

public class GetDevicesController extends AbstractCommandController {

    DeviceRepository deviceRepository;
    DeviceManager deviceManager;
    DeviceListFilterFactory deviceListFilterFactory;
    SelectionManager selectionManager;
    DescriptorsProvider descriptorsProvider;

    /**
     * Static, so it is shared by all instances; it is fair, so waiting requests get permits in
     * arrival order, and at most ten requests refresh devices at once.
     */
    static Semaphore updateSemaphore = new Semaphore(10, true);

    private String view;

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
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
    public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider) {
        this.descriptorsProvider = descriptorsProvider;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setView(String view) {
        this.view = view;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandParameter, BindException errors) throws Exception {
        final GetDevicesCommand command = (GetDevicesCommand) commandParameter;

        List<String> cols = new ArrayList<String>(command.getCols());
        Collection<PropertyDescriptor> descriptors = descriptorsProvider.getDescriptorsRepository().getDescriptors(cols);

        if (command.isUpdateDevices()) {
            List<String> properties = new ArrayList<String>();
            // Translates columns to attributes to refresh: "cartridge" refreshes markerSupplies,
            // "summary" refreshes deviceStatus and printerStatus, and any other column refreshes
            // its own data property; e.g. summary and name give deviceStatus, printerStatus, name.
            for (PropertyDescriptor descriptor : descriptors) {
                if (descriptor.getDataProperty().equals("cartridge")) {
                    properties.add("markerSupplies");
                } else if (descriptor.getDataProperty().equals("summary")) {
                    properties.add("deviceStatus");
                    properties.add("printerStatus");
                } else {
                    properties.add(descriptor.getDataProperty());
                }
            }

            final List<String> updateAttributes = properties;
            String serverSelectionId = command.getServerSelectionId();
            // SelectionNotFoundException is not caught here, so a missing selection ends handle
            // before any refresh starts.
            final Selection selection = selectionManager.getSelection(serverSelectionId);
            // limits how many requests refresh devices at the same time
            updateSemaphore.acquire();
            try {
                // Each refreshing request gets its own pool of 50 threads with one task per
                // selected id, so ten concurrent requests can run up to 500 updates together.
                ExecutorService executorService = Executors.newFixedThreadPool(50);
                for (final Long id : selection.getSelectedIds()) {
                     executorService.execute(new Runnable() {
                         public void run() {
                             deviceManager.updateDevice(id, updateAttributes, true);
                         }
                    });
                }
                // shutdown accepts no new tasks, and waiting Long.MAX_VALUE nanoseconds is in
                // effect unbounded, so the response is built only after every update ends; finally
                // releases the permit even if the wait is interrupted.
                executorService.shutdown();
                executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } finally {
                updateSemaphore.release();
            }
        }

        ModelAndView modelAndView;
        if (view == null) {
            modelAndView = new ModelAndView(new BaseJsonView());
        } else {
            modelAndView = new ModelAndView(view);
        }

        DeviceSorter deviceSorter = descriptorsProvider.getDescriptorsRepository().getDeviceSorter(command.getSort(), command.getDir(), command.getSortmode());

        // An empty prefix hands every request parameter, with its name unchanged, to the filter
        // factory.
        final BatchDeviceFilter deviceFilter = deviceListFilterFactory.createFilter(WebUtils.getParametersStartingWith(request, ""));


        Collection<Device> devices;
        // A bounded page is fetched only when both start and limit are set. "showBlockedDevices"
        // restricts to BLOCKED, any other state filter passes a null state, and no state filter
        // uses the overload without a state.
        if (command.getStart() != null && command.getLimit() != null) {
            if (command.getStateFilter() != null) {
                if(command.getStateFilter().equals("showBlockedDevices")) {
                    devices = deviceRepository.getDevices(Device.State.BLOCKED, deviceFilter,
                            deviceSorter, command.getStart(), command.getLimit());
                } else {
                    devices = deviceRepository.getDevices(null, deviceFilter, deviceSorter,
                            command.getStart(), command.getLimit());
                }
            } else {
                devices = deviceRepository.getDevices(deviceFilter, deviceSorter, command.getStart(), command.getLimit());
            }
        } else {
            // Without both bounds, the possibly null start, limit and state filter go unchanged to
            // IterableDevicesCollection.
            devices = new IterableDevicesCollection(deviceRepository, deviceFilter, deviceSorter, command.getStart(), command.getLimit(), command.getStateFilter());
        }
        modelAndView.addObject("columns", command.getCols());
        modelAndView.addObject("columnDescriptors", descriptors);
        modelAndView.addObject("data", descriptorsProvider.getDescriptorsRepository().computeDevicesModel(devices, descriptors, createServerRendereres(request)));
        // The total follows the same state rule as the page query, so paging counts match the
        // rows.
        if (command.getStateFilter() != null) {
            if(command.getStateFilter().equals("showBlockedDevices")) {
                modelAndView.addObject("total", deviceRepository.getDevicesTotalNumber(Device.State.BLOCKED, deviceFilter));
            } else {
                modelAndView.addObject("total", deviceRepository.getDevicesTotalNumber(null, deviceFilter));
            }
        } else {
            modelAndView.addObject("total", deviceRepository.getDevicesTotalNumber(deviceFilter));
        }

        Selection selection;
        try {
            // Applies the serverSelection-prefixed parameters to the stored selection; if it is
            // not found, a new empty selection is saved and its id is sent back.
            selection = selectionManager.updateSelection(WebUtils.getParametersStartingWith(request, "serverSelection"));
        } catch (SelectionNotFoundException ex) {
            selection = new Selection();
            selectionManager.saveSelection(selection);
        }

        modelAndView.addObject("selection", selection.getId());
        modelAndView.addObject("selectedCount", selection.getSelectedCount());

        if (command.getSupportedField() != null && !command.isHideUnsupported()) {
            // Counts filtered devices whose supportedField data property is false; the descriptor
            // is looked up when criteria are generated, and if it is unknown the count equals the
            // plain filtered total.
            modelAndView.addObject("unsupportedCount", deviceRepository.getDevicesTotalNumber(new DeviceFilter() {
                public Criteria generateCriteria(Criteria criteria) {
                    criteria = deviceFilter.generateCriteria(criteria);
                    PropertyDescriptor supportedColumn = descriptorsProvider.getDescriptorsRepository().getDescriptor(command.getSupportedField());
                    if (supportedColumn != null) {
                        criteria.add(Restrictions.eq(supportedColumn.getDataProperty(), false));
                    }
                    return criteria;
                }
            }));
        }

        // Intersects the selection with this page's devices only, which are iterated a second time
        // here.
        Set<Long> selectedIds = new HashSet<Long>();
        Set<Long> selectionSelectedIds = selection.getSelectedIds();
        for (Device device : devices) {
            if (selectionSelectedIds.contains(device.getId())) {
                selectedIds.add(device.getId());
            }
        }

        modelAndView.addObject("selectedIds", selectedIds);

        return modelAndView;
    }

    /**
     * Device manager renderers are added first, and putAll lets localization renderers built from
     * the i18nMessages request attribute replace any entry with the same Type.
     */
    public Map<Type, ServerRenderer> createServerRendereres(HttpServletRequest request) {
        Map<Type, ServerRenderer> devMngServerRendereres = DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager);
        Map<Type, ServerRenderer> lclServerRendereres = LocalizationMapServerRenderersFactory.createServerRenderersFromRequest((Map)request.getAttribute("i18nMessages"));
        devMngServerRendereres.putAll(lclServerRendereres);
        return devMngServerRendereres;
    }

}
