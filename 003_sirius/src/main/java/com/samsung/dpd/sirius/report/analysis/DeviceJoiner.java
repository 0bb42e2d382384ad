/*
 * Builds pages of grid rows by merging rows from a joinable data repository with rendered device
 * properties, matched on a configurable device id field. getList chooses one of two paths. When
 * the sort field names a device property descriptor, device ids are sorted through the device
 * repository first and the page is cut out in windows of deviceIdStep ids. Otherwise the joinable
 * repository sorts and pages its own rows, and device data is merged into them afterwards. Both
 * paths render devices through computeDevicesModel and then renumber each merged row's "id" entry
 * with a counter starting at zero.
 */
package com.samsung.dpd.sirius.report.analysis;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.SpecifyIdsDeviceFilter;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptorsRepository;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.analysis.mvc.Speed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Joins rows from {@link com.samsung.dpd.sirius.report.analysis.JoinableDataRepository} with the data from the
 * device repository by device id.
 */
public class DeviceJoiner implements DataRepository {
    private static final Logger logger = Logger.getLogger(DeviceJoiner.class.getName());

    /**
     * Source of the rows being enriched; it also counts and fetches rows per id window on the
     * device-sorted path.
     */
    private final JoinableDataRepository repository;
    private final DeviceManager deviceManager;
    private final DeviceRepository deviceRepository;
    private final DescriptorsProvider descriptorsProvider;
    /**
     * Key under which each repository row holds its device id; the value is cast to Long wherever
     * it is read.
     */
    private String deviceIdFieldName = "deviceId";

    /**
     * Max number of deviceId processed at the same time.
     */
    private int deviceIdStep = 100;

    public DeviceJoiner(JoinableDataRepository repository, DeviceManager deviceManager,
                        DeviceRepository deviceRepository, DescriptorsProvider descriptorsProvider) {
        this.repository = repository;
        this.deviceManager = deviceManager;
        this.deviceRepository = deviceRepository;
        this.descriptorsProvider = descriptorsProvider;
    }

    /**
     * Configures deviceId field naming
     *
     * @param deviceIdFieldName
     */
    public void setDeviceIdFieldName(String deviceIdFieldName) {
        // Used to read device ids from repository rows and as the join key on the
        // repository-sorted path; the device model side is always keyed by "id".
        this.deviceIdFieldName = deviceIdFieldName;
    }

    /**
     * @param deviceIdStep max number of deviceId processed at the same time
     */
    public void setDeviceIdStep(int deviceIdStep) {
        // Only the device-sorted path reads this; 0 makes the first window empty so that path
        // returns no rows, and a negative value makes subList throw.
        this.deviceIdStep = deviceIdStep;
    }

    @Override
    public long getTotalNumber(Object parameters) {
        //delegate
        Speed speed = Speed.startMeasure(logger, Level.FINE);
        // The total counts repository rows, which can differ from the number of devices because
        // one device may own several rows.
        Long result = repository.getTotalNumber(parameters);
        Speed.stopMeasure(speed, logger, Level.FINE, "getTotalNumber speed");

        return result;
    }

    @Override
    public List getList(Object parameters) {
        // A null id list means no restriction to particular devices.
        return getList(parameters, null);
    }

    @Override
    public long getTotalNumber(Object parameters, List<Long> listOfIds) {
        //delegate
        Speed speed = Speed.startMeasure(logger, Level.FINE);
        Long result = repository.getTotalNumber(parameters, listOfIds);
        Speed.stopMeasure(speed, logger, Level.FINE, "getTotalNumber speed");

        return result;
    }

    @Override
    public List getList(Object parameters, List<Long> listOfIds) {
        //1) process deviceId in chunks so 2) and 3) can be a part of one chunk
        //
        //2) get all data from external repository matching the deviceId criteria in one pass
        //
        //3) combine the available data into the server side grid model rows

        PropertyDescriptorsRepository descriptorsRepository = descriptorsProvider.getDescriptorsRepository();
        Map<String, PropertyDescriptor> descriptorsMap = descriptorsRepository.getDescriptorsMap();
        // parameters must implement FieldOrderable and ColumnsCustomable, and Pagable on the
        // device-sorted path; any other object fails these casts with ClassCastException.
        FieldOrder fieldOrder = ((FieldOrderable) parameters).getFieldOrder();

        Speed speed = Speed.startMeasure(logger, Level.FINE);
        //get these right from the beginning
        Collection<PropertyDescriptor> cols;
        if (((ColumnsCustomable) parameters).getCols() != null) {
            cols = descriptorsRepository.getDescriptors(((ColumnsCustomable) parameters).getCols());
        } else {
            cols = descriptorsRepository.getDescriptorsCollection();
        }
        // These data properties are passed to deviceRepository.getDevices on both paths to name
        // the properties the selected columns use.
        Set<String> dataProperties = new HashSet<String>();
        for (PropertyDescriptor p : cols) {
            dataProperties.add(p.getDataProperty());
        }

        List<Map<String, Object>> result;
        // Example: with descriptors keyed "model" and "ip", sorting on "model" takes the device
        // path, while sorting on a repository-only field, or no sort at all, takes the repository
        // path.
        if (fieldOrder != null && descriptorsMap.containsKey(fieldOrder.getFieldName())) {
            //####
            //sort by device (dpd) column

            result = getSortedByDeviceColumnResult(parameters, listOfIds, dataProperties);
        } else {
            //####
            //sort by repository column

            result = getSortedByRepositoryColumnResult(parameters, listOfIds, dataProperties);
        }

        Speed.stopMeasure(speed, logger, Level.FINE, "speed");

        return result;
    }

    /**
     * Starts by sorting data from {@link JoinableDataRepository}, joins them with result from
     * {@link com.samsung.dpd.sirius.device.DeviceRepository}
     */
    private List<Map<String, Object>> getSortedByRepositoryColumnResult(
            Object parameters, List<Long> listOfIds, Collection<String> dataProperties) {

        // The repository applies its own sort and paging here, so the order of these rows is the
        // final output order.
        List<Map<String, Object>> listFromRepository = repository.getList(parameters, listOfIds);
        if (listFromRepository.isEmpty()) {
            return listFromRepository;
        }

        //
        // fieldOrder is unrelated to descriptors, collect all the ids from the repository
        //

        if (listOfIds == null) {
            // Only distinct ids are kept, so each device is fetched once even when several rows
            // share it; HashSet order does not matter because the join goes through a map.
            Set<Long> idSet = new HashSet<Long>();
            for (Map<String, Object> x : listFromRepository) {
                idSet.add((Long) x.get(deviceIdFieldName));
            }
            listOfIds = new ArrayList<Long>(idSet);
        }

        List<Device> devices = deviceRepository.getDevices(listOfIds, null, dataProperties);

        PropertyDescriptorsRepository descriptorsRepository = descriptorsProvider.getDescriptorsRepository();
        List<Map<String, Object>> deviceData = computeDevicesModel(descriptorsRepository, devices, ((ColumnsCustomable) parameters));
        // Device rows are indexed by their "id" entry and matched against deviceIdFieldName in
        // each repository row.
        return join(listFromRepository, make(deviceData, "id"), deviceIdFieldName);
    }

    /**
     * Starts by sorting data from {@link com.samsung.dpd.sirius.device.DeviceRepository}, joins them with result from
     * {@link JoinableDataRepository}
     */
    private List<Map<String, Object>> getSortedByDeviceColumnResult(
            Object parameters, final List<Long> listOfIds, Collection<String> dataProperties) {
        PropertyDescriptorsRepository descriptorsRepository = descriptorsProvider.getDescriptorsRepository();
        FieldOrder fieldOrder = ((FieldOrderable) parameters).getFieldOrder();

        //get id list, apply sorting

        DeviceSorter deviceSorter = descriptorsRepository.getDeviceSorter(
                fieldOrder.getFieldName(), String.valueOf(fieldOrder.getDirection()), fieldOrder.getMode());

        //result data
        Map<Long, List<Map<String, Object>>> result = getSortedByDeviceColumnMap(parameters, listOfIds, deviceSorter);

        // Empty when no device matches or the page start lies beyond the last row.
        if (result.isEmpty()) {
            return new ArrayList<Map<String, Object>>();
        }

        Speed speed = Speed.startMeasure(logger, Level.FINE);
        // Only devices owning at least one row on the page are loaded; the sorter is passed again,
        // and make emits rows in the order of the returned device list.
        List<Device> devices = deviceRepository.getDevices(new ArrayList<Long>(result.keySet()), deviceSorter, dataProperties);
        Speed.stopMeasure(speed, logger, Level.FINE, "deviceRepository.getDevices speed");

        List<Map<String, Object>> deviceData = computeDevicesModel(descriptorsRepository, devices, ((ColumnsCustomable) parameters));
        return make(deviceData, result, "id");
    }

    /**
     * Renders the given devices with server renderers built from deviceManager, limited to the
     * requested columns.
     */
    private List<Map<String, Object>> computeDevicesModel(
            PropertyDescriptorsRepository descriptorsRepository, List<Device> devices, ColumnsCustomable colsParameter) {

        //watch for the colsParameter in order to filter out unnecessary columns
        Collection<PropertyDescriptor> propertyDescriptors;
        if (colsParameter.getCols() != null) {
            propertyDescriptors = descriptorsRepository.getDescriptors(colsParameter.getCols());
        } else {
            propertyDescriptors = descriptorsRepository.getDescriptorsCollection();
        }
        List<Map<String, Object>> deviceData = descriptorsRepository.computeDevicesModel(
                devices, propertyDescriptors, DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager));

        // Eviction runs only after the model is built, since the model computation above takes the
        // device objects.
        for (Device d : devices) {
            deviceRepository.evict(d);
        }
        return deviceData;
    }


    private Map<Long, List<Map<String,Object>>> getSortedByDeviceColumnMap(
            Object parameters, final List<Long> listOfIds, DeviceSorter deviceSorter) {
        // A HashMap keeps page membership and each device's row order but not device order; the
        // caller restores that from the sorted device list.
        Map<Long, List<Map<String,Object>>> result = new HashMap<Long, List<Map<String,Object>>>();

        Speed speed = Speed.startMeasure(logger, Level.FINE);
        //get the sorted device ids
        List<Long> deviceIdList = deviceRepository.getDeviceIds(
                listOfIds != null ? new SpecifyIdsDeviceFilter(listOfIds) : null, deviceSorter, null, null);
        Speed.stopMeasure(speed, logger, Level.FINE, "deviceRepository.getDeviceIds speed");

        if (deviceIdList.isEmpty()) {
            return result;
        }

        // Defaults when paging is absent: start 0, limit 20.
        Integer currentStart = ((Pagable) parameters).getStart() == null ? 0 : ((Pagable) parameters).getStart();
        Integer currentLimit = ((Pagable) parameters).getLimit() == null ? 20 : ((Pagable) parameters).getLimit();
        logger.finest("start: " + currentStart + ", limit: " + currentLimit + ", size: " + deviceIdList.size());

        // Walks the sorted ids in windows [idStart, idEnd) of deviceIdStep ids, clamping the last
        // window to the list size and stopping once the page is full.
        int idEnd = deviceIdStep;
        long totalNumber = 0;
        for (int idStart = 0; idStart < deviceIdList.size() && currentLimit > 0; idEnd += deviceIdStep) {
            if (idEnd > deviceIdList.size()) {
                idEnd = deviceIdList.size();
            }
            List<Long> ids = deviceIdList.subList(idStart, idEnd);
            if (ids.isEmpty()) {
                break;
            }

            Speed.restartMeasure(speed, logger, Level.FINE);
            // Counting first lets a window that lies entirely before the page start be skipped
            // without fetching its rows.
            long currentNumber = repository.getTotalNumber(parameters, ids);
            Speed.stopMeasure(speed, logger, Level.FINE, "getTotalNumber speed");

            logger.finest("idStart: " + idStart + ", totalNumber: " + totalNumber
                    + ", currentNumber: " + currentNumber + ", currentLimit: " + currentLimit);
            //proceed next batch
            idStart += deviceIdStep;

            // Example with step 100, start 150, limit 20: if the first window holds 120 rows, then
            // 0 + 120 < 150, so totalNumber becomes 120 and the window is skipped.
            if (totalNumber + currentNumber < currentStart) {
                totalNumber += currentNumber;
                continue;
            }

            Speed.restartMeasure(speed, logger, Level.FINE);
            // Fetches every row of the window, from offset 0 up to the count just taken.
            List<Map<String,Object>> currentData = repository.getList(parameters, ids, 0, (int) currentNumber);
            // Groups rows by device, keeping each device's rows in the order the repository
            // returned them.
            Map<Long, List<Map<String,Object>>> map = new HashMap<Long, List<Map<String,Object>>>();
            for (Map<String,Object> m : currentData) {
                Long id = (Long) m.get(deviceIdFieldName);
                if (map.containsKey(id)) {
                    map.get(id).add(m);
                } else {
                    List<Map<String,Object>> l = new ArrayList<Map<String, Object>>();
                    l.add(m);
                    map.put(id, l);
                }
            }

            //restore the device order
            List<Map<String,Object>> sortedData = new ArrayList<Map<String, Object>>();
            // Walking the full sorted id list puts the window's rows in device sort order; ids
            // outside the window have no entry and add nothing.
            for (Long id : deviceIdList) {
                List<Map<String,Object>> rows = map.get(id);
                if (rows != null) {
                    for (Map<String,Object> m : rows) {
                        sortedData.add(m);
                    }
                }
            }

            Speed.stopMeasure(speed, logger, Level.FINE, "getAggregateData speed");

            logger.finest("currentNumber: " + currentNumber + ", size: " + sortedData.size());
            // Checked only with assertions enabled; the offset arithmetic below relies on the
            // count matching the fetched rows.
            assert currentNumber == sortedData.size();

            int currentOffset = 0;
            int currentCount = 0;

            for (Map<String,Object> m : sortedData) {
                // Continuing the example: the second window has 80 rows and 120 + 80 is not below
                // 150, so 30 rows are skipped (until 120 + 30 reaches 150) and the next 20 are
                // collected.
                if (totalNumber + currentOffset < currentStart) {
                    currentOffset++;
                } else {
                    Long id = (Long) m.get(deviceIdFieldName);
                    List<Map<String,Object>> rows = result.get(id);
                    if (rows == null) {
                        rows = new ArrayList<Map<String,Object>>();
                        result.put(id, rows);
                    }
                    rows.add(m);
                    currentCount++;

                    // Stops mid-window once the limit is reached, so one device's rows can be
                    // split across two pages.
                    if (currentCount == currentLimit) {
                        break;
                    }
                }
            }

            // In the example totalNumber becomes 170 and currentLimit drops to 0, which ends the
            // loop.
            totalNumber += currentOffset + currentCount;
            currentLimit -= currentCount;
        }
        return result;
    }

    /**
     * Indexes rows by keyField; when two rows share a key, the later one wins.
     */
    private Map<Long, Map<String, Object>> make(List<Map<String, Object>> list, String keyField) {
        Map<Long, Map<String, Object>> result = new HashMap<Long, Map<String, Object>>();
        for (Map<String, Object> m : list) {
            result.put((Long) m.get(keyField), m);
        }
        return result;
    }

    private List<Map<String, Object>> join(
            List<Map<String, Object>> list, Map<Long, Map<String, Object>> map, String customKey) {
        long counter = 0;
        for (Map<String, Object> m : list) {
            Long id = (Long) m.get(customKey);
            Map<String, Object> mFromMap = map.get(id);
            // A row with no matching device stays in the result unmerged and keeps its own "id";
            // the counter is not advanced for it.
            if (mFromMap == null) {
                logger.warning("No entry for id: " + id);
                continue;
            }
            // Device values overwrite repository values under the same key, including "id", which
            // the next call replaces anyway.
            m.putAll(mFromMap);

            // Gives each merged row a sequential "id" from 0, replacing the device id copied in by
            // putAll.
            correctIdEntry(m, null, counter++);
        }
        return list;
    }

    /**
     * Builds the output in deviceList order, expanding each device into its page rows from
     * idToListMap.
     */
    private List<Map<String, Object>> make(
            List<Map<String,Object>> deviceList,
            Map<Long, List<Map<String, Object>>> idToListMap, 
            String deviceIdField) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        long counter = 0;
        for (Map<String, Object> m : deviceList) {
            for (Map<String, Object> m2 : idToListMap.get((Long) m.get(deviceIdField))) {
                // Device values replace row values that share a key, as in join.
                m2.putAll(m);
                // The device path passes "id" here, so the device id is replaced by a running
                // counter, as in join.
                correctIdEntry(m2, deviceIdField, counter++);
                result.add(m2);
            }
        }
        return result;
    }
    
    private void correctIdEntry(Map<String, Object> map, String customId, long id) {
        // A null customId falls back to "id", so both callers end up writing the "id" key.
        map.put(customId != null ? customId : "id", id);
    }
}
