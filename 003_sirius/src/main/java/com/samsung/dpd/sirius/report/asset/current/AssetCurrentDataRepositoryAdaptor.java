package com.samsung.dpd.sirius.report.asset.current;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.device.filter.CustomGroupDeviceFilter;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.mvc.ValueRenderers;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link DataRepository} adapter. Uses {@link DeviceManager} to retrieve
 * report data.
 */
public class AssetCurrentDataRepositoryAdaptor implements DataRepository {
    private DeviceManager deviceManager;
    private DescriptorsProvider descriptorsProvider;

    /**
     * Constructor.
     *
     * @param deviceManager       needed to get all interested registered devices.
     * @param descriptorsProvider needed to gather all available properties before shooting
     *                            them to the report.
     */
    public AssetCurrentDataRepositoryAdaptor(DeviceManager deviceManager, DescriptorsProvider descriptorsProvider) {
        this.deviceManager = deviceManager;
        this.descriptorsProvider = descriptorsProvider;
    }

    /**
     * Not implemented; always throws.
     */
    @Override
    public long getTotalNumber(Object context) {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Not implemented; always throws.
     */
    @Override
    public long getTotalNumber(Object context, List<Long> ids) {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Reads list using provided <code>context</code> and fetches relevant list from the model.
     *
     * @param context The object which provides all needed information for generating appropriate results list.
     * @return The list of read entries.
     */
    @Override
    public List getList(Object context) {
        // The context must implement Groupable, FieldOrderable, ColumnsCustomable, Pagable and
        // Localizable, or one of these casts throws ClassCastException. A context with no group
        // reads group 1 instead of failing.
        Long groupId = ((Groupable) context).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        FieldOrder fieldOrder = ((FieldOrderable) context).getFieldOrder();
        String fieldName = null;
        if (fieldOrder != null) {
            fieldName = fieldOrder.getFieldName();
        }
        // The direction only matters when a field order is given. In that case getDirection() must
        // be non-null, or equals throws.
        boolean ascending = (fieldOrder == null) || fieldOrder.getDirection().equals(FieldOrder.Direction.ASC);

        List<String> cols = ((ColumnsCustomable) context).getCols();
        Integer start = ((Pagable) context).getStart();
        Integer limit = ((Pagable) context).getLimit();

        CustomGroupDeviceFilter deviceFilter = new CustomGroupDeviceFilter(groupId, true);

        List<Device> devices;
        // Without an order the unsorted overload is used, so no sorter is ever built with a null
        // field name.
        if (fieldOrder != null) {
            DeviceSorter sorter = new DeviceSorter(fieldName, ascending);
            devices = deviceManager.getDevices(deviceFilter, sorter, start, limit);
        } else {
            devices = deviceManager.getDevices(deviceFilter, start, limit);
        }

        Localizator localizator = ((Localizable) context).getLocalizator();
        List result = new ArrayList();
        for (Device device : devices) {
            // Each row holds the descriptor values for the requested cols plus "assets". That key
            // must match the column declared in AssetCurrentAnalysisView, and being put after
            // putAll it replaces any descriptor value of the same name.
            Map row = new HashMap();
            row.putAll(descriptorsProvider.getDescriptorsRepository().
                    computeDeviceModel(device,
                            descriptorsProvider.getDescriptorsRepository().getDescriptors(cols)));
            row.put("assets", ValueRenderers.renderAssets(device.getInputTrays(), device.getOutputTrays(), localizator));
            result.add(row);
        }
        return result;
    }

    /**
     * Not implemented; always throws.
     */
    @Override
    public List getList(Object context, List<Long> ids) {
        throw new RuntimeException("Not implemented");
    }
}
