/*
 * Answers a device list request with one page or all of the filtered devices, plus totals and
 * selection state. The result is rendered as JSON by default or by a configured view. The handler
 * builds a sorter and a filter from the request, fetches devices from DeviceRepository, and turns
 * them into column values through the descriptor repository and server renderers. It then resolves
 * or creates the client's selection through SelectionManager and reports which of the returned
 * devices are selected. The state choice made for the device query is repeated for the total
 * count, so both describe the same set.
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

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors) throws Exception {

		final GetDevicesCommand command = (GetDevicesCommand) commandObject;

		ModelAndView result;
		// A null view name means no named view was set, and the result is serialised as JSON.
		if (this.view == null) {
			result = new ModelAndView(new BaseJsonView());
		} else {
			result = new ModelAndView(this.view);
		}
		DeviceSorter sorter = descriptorsProvider.getDescriptorsRepository().getDeviceSorter(
				command.getSort(), command.getDir(), command.getSortmode());
		// A prefix of "" makes WebUtils return every request parameter, so the filter factory sees
		// the whole query.
		BatchDeviceFilter filter = deviceListFilterFactory.createFilter(WebUtils.getParametersStartingWith(request, ""));

		Collection devices;
		// When start or limit is missing, the filtered list is wrapped in
		// IterableDevicesCollection, which gets the possibly null paging values and the state
		// filter unchanged; with both set, the repository returns one page.
		if (command.getStart() == null || command.getLimit() == null) {
			devices = new IterableDevicesCollection(deviceRepository, filter, sorter, command.getStart(), command.getLimit(), command.getStateFilter());
		} else {
			// "showBlockedDevices" restricts the query to the BLOCKED state. Any other non-null
			// state filter passes a null state to the state-aware overload. A null state filter
			// uses the overload with no state argument.
			if (command.getStateFilter() != null) {
				if (command.getStateFilter().equals("showBlockedDevices")) {
					devices = deviceRepository.getDevices(Device.State.BLOCKED, filter, sorter, command.getStart(), command.getLimit());
				} else {
					devices = deviceRepository.getDevices(null, filter, sorter, command.getStart(), command.getLimit());
				}
			} else
				devices = deviceRepository.getDevices(filter, sorter, command.getStart(), command.getLimit());
		}

		// getDescriptors receives a copy of the column ids, while "columns" in the model is the
		// command's own list.
		ArrayList<String> cols = new ArrayList<String>(command.getCols());

		List<PropertyDescriptor> descriptors = descriptorsProvider.getDescriptorsRepository()
				.getDescriptors(cols);

		result.addObject("columns", command.getCols());
		result.addObject("columnDescriptors", descriptors);

		// The server renderers turn raw property values into display values while each device's
		// row is computed.
		result.addObject("data", descriptorsProvider.getDescriptorsRepository().computeDevicesModel(devices, descriptors, createServerRendereres(request)));

		// Mirrors the query branch above so that "total" counts the same state-filtered set as the
		// returned devices.
		if (command.getStateFilter() != null) {
			if (command.getStateFilter().equals("showBlockedDevices")) {
				result.addObject("total", deviceRepository.getDevicesTotalNumber(Device.State.BLOCKED, filter));
			} else {
				result.addObject("total", deviceRepository.getDevicesTotalNumber(null, filter));
			}
		} else {
			result.addObject("total", deviceRepository.getDevicesTotalNumber(filter));
		}

		Selection selection;
		try {
			// Selection changes arrive in parameters prefixed "serverSelection". When the
			// referenced selection is not found, a new empty one is saved so the id returned to
			// the client is usable on the next request.
			Map<String, ?> params = WebUtils.getParametersStartingWith(request, "serverSelection");
			selection = selectionManager.updateSelection(params);
		} catch (SelectionNotFoundException e) {
			selection = new Selection();
			selectionManager.saveSelection(selection);
		}

		result.addObject("selection", selection.getId());
		result.addObject("selectedCount", selection.getSelectedCount());

		// Counts devices that match the current filter and whose supportedField property is false.
		// This runs only when the client names a field and is not hiding unsupported devices. If
		// the field has no descriptor, no restriction is added and the count equals the filtered
		// total.
		if (command.getSupportedField() != null && !command.isHideUnsupported()) {
			result.addObject("unsupportedCount", deviceRepository.getDevicesTotalNumber(new DeviceFilter() {
				@Override
				public Criteria generateCriteria(Criteria criteria) {
					Criteria c = filter.generateCriteria(criteria);
					PropertyDescriptor descriptor = descriptorsProvider.getDescriptorsRepository().getDescriptor(command.getSupportedField());
					if (descriptor != null) {
						c.add(Restrictions.eq(descriptor.getDataProperty(), false));
					}
					return c;
				}
			}));
		}

		// Keeps only the selected ids that appear in this result; e.g. devices 1, 2 and 3 with
		// selection {2, 5} give {2}. The loop casts the collection's elements to Device.
		Set<Long> selectedIds = new HashSet<Long>();
		Set<Long> selected = selection.getSelectedIds();
		for (Device device : (Collection<Device>) devices) {
			if (selected.contains(device.getId())) {
				selectedIds.add(device.getId());
			}
		}

		result.addObject("selectedIds", selectedIds);

		return result;
	}

	/**
	 * @param request
	 *            can be used to get i18n resources
	 * @return server renderes applied on server-side
	 */
	@SuppressWarnings("unchecked")
	public Map<Type, ServerRenderer> createServerRendereres(HttpServletRequest request) {
		// Renderers from the device manager are loaded first and the localization renderers are
		// added with putAll, so for a Type present in both, the localization renderer wins.
		Map<Type, ServerRenderer> serverRenderers = DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager);
		Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute("i18nMessages");
		Map<Type, ServerRenderer> localizationServerRenderers = LocalizationMapServerRenderersFactory.createServerRenderersFromRequest(i18nMessages);
		serverRenderers.putAll(localizationServerRenderers);
		return serverRenderers;
	}

}
