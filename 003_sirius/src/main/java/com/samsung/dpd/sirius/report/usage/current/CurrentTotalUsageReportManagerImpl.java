/*
 * Serves a device report for one group: it counts and pages devices through the device manager and
 * turns each page into rows of rendered property values. Both two-argument methods build the same
 * filter, a group filter plus an optional id filter, so the count and the listed rows cover the
 * same devices. The listing takes a property descriptor repository from the provider, uses it to
 * resolve the sort, and uses that same repository to render the rows. getTotalNumber only needs
 * the parameters to be Groupable, while getList also casts them to FieldOrderable, Pagable and
 * ColumnsCustomable and fails with ClassCastException if any is missing.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.CustomGroupDeviceFilter;
import com.samsung.dpd.sirius.device.filter.SpecifyIdsDeviceFilter;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptorsRepository;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public class CurrentTotalUsageReportManagerImpl implements DataRepository
{
    /**
     * Supplies device counts and pages, and is also handed to the renderer factory when rows are
     * built.
     */
    private final DeviceManager deviceManager;

    private final DescriptorsProvider descriptorsProvider;

    public CurrentTotalUsageReportManagerImpl(final DeviceManager deviceManager,
                                              final DescriptorsProvider descriptorsProvider)
    {
        this.deviceManager = deviceManager;
        this.descriptorsProvider = descriptorsProvider;
    }

    @Override
    public long getTotalNumber(final Object parameters)
    {
        // A null id list adds no id filter, so only the group restricts the count.
        return getTotalNumber(parameters, null);
    }

    @Override
    public List getList(final Object parameters)
    {
        return getList(parameters, null);
    }

    @Override
    @Transactional(readOnly = true)
    public long getTotalNumber(final Object parameters,
                               final List<Long> deviceIds)
    {
        final Long groupId =
                (((Groupable) parameters).getGroupId() != null) ? ((Groupable) parameters)
                        .getGroupId() : 1L; // default group when none is given

        final BatchDeviceFilter filter = new BatchDeviceFilter();
        filter.add(new CustomGroupDeviceFilter(groupId, true));
        // An empty list is treated like null: no id restriction is added, rather than a filter
        // that matches nothing.
        if (deviceIds != null && !deviceIds.isEmpty())
            filter.add(new SpecifyIdsDeviceFilter(deviceIds));

        return deviceManager.getDevicesTotalNumber(filter);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    @Transactional(readOnly = true)
    public List getList(final Object parameters,
                        final List<Long> deviceIds)
    {
        final Long groupId =
                (((Groupable) parameters).getGroupId() != null) ? ((Groupable) parameters)
                        .getGroupId() : 1L; // default group when none is given

        final FieldOrder fieldOrder = ((FieldOrderable) parameters).getFieldOrder();
        final Integer start = ((Pagable) parameters).getStart();
        final Integer limit = ((Pagable) parameters).getLimit();

        final BatchDeviceFilter filter = new BatchDeviceFilter();
        filter.add(new CustomGroupDeviceFilter(groupId, true));
        if (deviceIds != null && !deviceIds.isEmpty())
            filter.add(new SpecifyIdsDeviceFilter(deviceIds));

        final PropertyDescriptorsRepository repository =
                descriptorsProvider.getDescriptorsRepository();
        final Map descriptorsMap = repository.getDescriptorsMap();
        // A sorter is built only when an order was requested and its field name is a key of the
        // descriptor map; in every other case null is passed to getDevices.
        final DeviceSorter deviceSorter =
                !(fieldOrder != null && descriptorsMap.containsKey(fieldOrder.getFieldName())) ? null
                        : repository.getDeviceSorter(fieldOrder.getFieldName(),
                        String.valueOf(fieldOrder.getDirection()),
                        fieldOrder.getMode());

        // The selected columns are passed along, and start and limit come straight from the
        // parameters, so either may be null.
        final List<Device> devices =
                deviceManager.getDevices(filter, deviceSorter, ((ColumnsCustomable) parameters)
                        .getCols(),
                        start, limit);
        // The repository that chose the sorter is the same one that renders the rows, so sort keys
        // and columns come from one descriptor set.
        return computeDevicesModel(repository, devices, ((ColumnsCustomable) parameters));
    }

    private List<Map<String, Object>> computeDevicesModel(
            final PropertyDescriptorsRepository repository,
            final List<Device> devices,
            final ColumnsCustomable params)
    {
        // With no column list, every descriptor in the repository is used, so each row carries all
        // known properties; with a list, only the named descriptors are used. Renderers are
        // created again from deviceManager on each call.
        return repository.computeDevicesModel(devices,
                (params.getCols() != null) ? repository.getDescriptors(params.getCols()) :
                        repository.getDescriptorsCollection(),
                DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager));
    }
}
