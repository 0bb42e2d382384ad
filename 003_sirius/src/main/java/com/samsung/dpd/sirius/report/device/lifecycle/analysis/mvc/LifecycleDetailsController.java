/*
 * Serves one page of lifecycle detail rows as JSON. handle reads the group, paging and period from
 * the command. It asks LifecycleRepository for a total count and for the page of records, using
 * the same group and period bounds for both. createDetailsModel then turns each record into a map
 * of rendered device properties plus formatted added and deleted dates. The repository,
 * descriptors provider and device manager come in through setters, and all three must be set
 * before a request is handled.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.analysis.mvc;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.LocalizationMapServerRenderersFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptorsRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.device.lifecycle.LifecycleDeviceRecord;
import com.samsung.dpd.sirius.report.device.lifecycle.LifecycleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class LifecycleDetailsController extends AbstractCommandController {
    /**
     * Key looked up in the request's i18nMessages map to get the date pattern for the added and
     * deleted columns.
     */
    private static final String CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM = "CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM";

    private LifecycleRepository lifecycleRepository;
    private DescriptorsProvider descriptorsProvider;
    private DeviceManager deviceManager;

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) {
        final ModelAndView result = new ModelAndView(new BaseJsonView());
        final LifecycleCommand lifecycleCommand = (LifecycleCommand) command;

        // A missing group id means group 1. A value such as "7" is parsed to 7, and a non-numeric
        // value throws NumberFormatException.
        long groupId = lifecycleCommand.getGroupId() == null ? 1L : Long.parseLong(lifecycleCommand.getGroupId());
        Group group = deviceManager.getGroup(groupId);
        // Paging defaults are start 0 and limit 20. For example, start 40 with limit 20 asks for
        // the third page of twenty.
        int start = lifecycleCommand.getStart() == null ? 0 : lifecycleCommand.getStart();
        int limit = lifecycleCommand.getLimit() == null ? 20 : lifecycleCommand.getLimit();
        AnalysisPeriod period = lifecycleCommand.getPeriod();
        // Expects an i18nMessages attribute already placed on the request; its pattern feeds the
        // SimpleDateFormat below.
        Map i18nMessages = (Map) request.getAttribute("i18nMessages");
        SimpleDateFormat sdf = new SimpleDateFormat((String) i18nMessages.get(CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM));
        // The total is counted with the same group and period bounds as the page below, so clients
        // can size their paging over the full result.
        result.addObject("total", lifecycleRepository.getDetailsTotalCount(group, period.getFrom().getTime(), period.getTo().getTime()));
        final List<LifecycleDeviceRecord> details = lifecycleRepository.getDetails(group, lifecycleCommand.getFieldOrder(), period.getFrom().getTime(), period.getTo().getTime(), start, limit);
        result.addObject("data", createDetailsModel(details, lifecycleCommand.getCols(), createServerRendereres(request,i18nMessages), sdf, descriptorsProvider.getDescriptorsRepository()));
        return result;
    }

    private List<Map<String, Object>> createDetailsModel(List<LifecycleDeviceRecord> deviceRecords, List<String> properties, Map<Type, ServerRenderer> renderers, SimpleDateFormat sdf, PropertyDescriptorsRepository repository) {
        // Descriptors are resolved once for the requested columns and reused for every record.
        List<PropertyDescriptor> descriptors = repository.getDescriptors(properties);
        List<Map<String, Object>> result = new ArrayList<>();
        for (LifecycleDeviceRecord deviceRecord : deviceRecords) {
            final Map<String, Object> model = new HashMap<>();
            // Rendered device properties come first. The added and deleted keys then go in on top,
            // so they replace any device property with the same name.
            model.putAll(repository.computeDeviceModel(deviceRecord.getDevice(), descriptors, renderers));
            if (deviceRecord.getAdded() != null) {
                // A null date leaves its key out of the row rather than storing null or an empty
                // string.
                model.put("added", sdf.format(deviceRecord.getAdded()));
            }
            if (deviceRecord.getDeleted() != null) {
                model.put("deleted", sdf.format(deviceRecord.getDeleted()));
            }
            result.add(model);
        }
        return result;
    }

    public Map<Type, ServerRenderer> createServerRendereres(HttpServletRequest request, Map<String, String> i18nMessages) {
        // Device manager renderers are loaded first. The localization renderers from i18nMessages
        // then replace any renderer for the same Type.
        Map<Type, ServerRenderer> serverRenderers = DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager);
        serverRenderers.putAll(LocalizationMapServerRenderersFactory.createServerRenderersFromRequest(i18nMessages));
        return serverRenderers;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void setLifecycleRepository(LifecycleRepository lifecycleRepository) {
        this.lifecycleRepository = lifecycleRepository;
    }

    public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider) {
        this.descriptorsProvider = descriptorsProvider;
    }
}
