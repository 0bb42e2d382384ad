/*
 * Builds a JSON page of the devices in one group, each with the values of the requested columns
 * and its current input and output trays. The Command takes paging, sort and column settings from
 * the request and derives the group id from a JSON reportSettings string. handle filters devices
 * by that group and fetches one page, sorted or unsorted. It renders each device's selected
 * properties through renderers built from the device manager and the request's i18n message map.
 * It then returns the list as data, with the group's full device count as total, through
 * BaseJsonView.
 */
package com.samsung.dpd.sirius.report.asset;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.device.filter.CustomGroupDeviceFilter;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.LocalizationMapServerRenderersFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.report.alert.Localizable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Returns a page of devices of the given group with their properties and trays as JSON
 */
public class CurrentReportDataController extends AbstractCommandController {
    /**
     * Supplies the device page, the total count and one of the two renderer sets.
     */
    private DeviceManager deviceManager;
    /**
     * Gives access to the descriptor repository, which turns column names into descriptors and
     * computes each device's property map.
     */
    private DescriptorsProvider descriptorsProvider;

    public CurrentReportDataController(DeviceManager deviceManager,
                                       DescriptorsProvider descriptorsProvider) {
        this.deviceManager = deviceManager;
        this.descriptorsProvider = descriptorsProvider;
    }

    public static class Command implements Groupable, FieldOrderable, ColumnsCustomable, Pagable, Localizable
    {
        private Integer start;
        private Integer limit;

        /**
         * Raw JSON text; only its group.groupId entry is read, by getGroupId.
         */
        private String reportSettings;

        private String dir;
        private String sort;
        private String sortmode;
        private List<String> cols;
        private Localizator localizator;

        @Override
        public Integer getStart() {
            return start;
        }

        public void setStart(Integer start) {
            this.start = start;
        }

        @Override
        public Integer getLimit() {
            return limit;
        }

        public void setLimit(Integer limit) {
            this.limit = limit;
        }

        public String getReportSettings() {
            return reportSettings;
        }

        public void setReportSettings(String reportSettings) {
            this.reportSettings = reportSettings;
        }

        @Override
        public Long getGroupId()
        {
            // Parses reportSettings on every call, so the id always reflects the latest bound
            // string. Example: {"group":{"groupId":"7"}} gives 7, and a non-numeric id makes
            // Long.parseLong throw.
            JSONObject object = (JSONObject)JSONSerializer.toJSON(reportSettings);
            return Long.parseLong(object.getJSONObject("group").getString("groupId"));
        }

        @Override
        public void setGroupId(Long groupId)
        {
            // The group can only be set through reportSettings; this setter and both group name
            // accessors throw.
            throw new RuntimeException("Not supported");
        }

        @Override
        public String getGroupName()
        {
            throw new RuntimeException("Not supported");
        }

        @Override
        public void setGroupName(String groupName)
        {
            throw new RuntimeException("Not supported");
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getSortmode() {
            return sortmode;
        }

        public void setSortmode(String sortmode) {
            this.sortmode = sortmode;
        }

        @Override
        public FieldOrder getFieldOrder()
        {
            // Its result decides whether handle fetches devices with a DeviceSorter or without
            // one.
            return FieldOrder.create(dir, sort, sortmode);
        }

        @Override
        public List<String> getCols()
        {
            return cols;
        }

        public void setCols(List<String> cols)
        {
            this.cols = cols;
        }

        @Override
        public Localizator getLocalizator()
        {
            return localizator;
        }

        @Override
        public void setLocalizator(Localizator localizator)
        {
            this.localizator = localizator;
        }
    }

    @Override
    protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                                  Object o, BindException e) throws Exception {
        Command command = (Command)o;

        ModelAndView mv = new ModelAndView(new BaseJsonView());

        // getGroupId parses reportSettings here, so a malformed settings string fails before any
        // device is read. The same filter is reused for the total, so the page and the count cover
        // the same devices.
        CustomGroupDeviceFilter filter = new CustomGroupDeviceFilter(command.getGroupId(), true);

        List<Device> devices;
        FieldOrder order =	command.getFieldOrder();
        // The sort field name goes to DeviceSorter unchanged. The asset change grid, by contrast,
        // maps names onto entity paths. With no order, the sorter-less overload is used.
        if (order != null)
        {
            devices = deviceManager.getDevices(filter,
                    new DeviceSorter(order.getFieldName(), order.isAscending()), command.getStart(), command.getLimit());
        }else{
            devices = deviceManager.getDevices(filter, command.getStart(), command.getLimit());
        }


        // Create server-side renderers
        Map<Type, ServerRenderer> renderers =
                createServerRendereres((Map<String, String>) httpServletRequest.getAttribute("i18nMessages"));

        // Raw collections are used because each entry mixes rendered property values with tray
        // lists.
        List dataList = new ArrayList();
        for (Device device : devices) {
            Map deviceData = new HashMap();
            Map devMap = descriptorsProvider.getDescriptorsRepository()
                    .computeDeviceModel(
                            device,
                            descriptorsProvider.getDescriptorsRepository().getDescriptors(command.getCols()),
                            renderers);
            // The rendered properties are put first and the tray keys after them, so trays
            // overwrite any property with the same key.
            deviceData.putAll(devMap);
            // Trays are stored as the device returns them, without passing through the renderers.
            deviceData.put("inputTrays", device.getInputTrays());
            deviceData.put("outputTrays", device.getOutputTrays());
            dataList.add(deviceData);
        }

        mv.addObject("data", dataList);
        // Example: with limit 20 and 53 matching devices, data holds at most 20 entries and total
        // is 53.
        mv.addObject("total", deviceManager.getDevicesTotalNumber(filter));
        return mv;
    }

    /**
     * Starts from the device manager renderers, then adds the request-based ones with putAll. So
     * for a Type present in both maps, the localization renderer wins.
     */
    private Map<Type, ServerRenderer> createServerRendereres(Map<String, String> i18nMessages)
    {
        Map<Type, ServerRenderer> res = DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager);
        res.putAll(LocalizationMapServerRenderersFactory.createServerRenderersFromRequest(i18nMessages));
        return res;
    }
}
