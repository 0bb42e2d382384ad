/*
 * Returns filters in one of two forms, depending on the command's custom flag. In custom mode it
 * passes the stored custom filters to the "autogroup/customFilters" view as they are. Otherwise it
 * builds, for the "autogroup/getFilters" view, one flat list of maps, each with id, name, type and
 * bool keys. The list holds the predefined entries with localized names, then one entry per custom
 * filter, then a closing "custom" control entry.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;
import com.samsung.dpd.sirius.http.I18NHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The controller for getting the custom filters.
 */
public class DataCustomFiltersController extends AbstractCommandController {

    private AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Get custom Filters when creating a group whether is needed to
     * apply.or get all custom filters when edit the custom filter.
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        DataCustomFiltersCommand mCommand = (DataCustomFiltersCommand) command;
        ModelAndView mv = null;
        // The custom filters are loaded in both modes. In the second mode they are turned into
        // maps, in the same order the repository returns them.
        List<DeviceGroupAutoFilter> cFilters =
                autoGrpRepository.getCustomFilters();

        // The command's custom flag picks the view, and with it the shape of the "filters" model
        // entry.
        if (mCommand.isCustom()) {
            mv = new ModelAndView("autogroup/customFilters");
            mv.addObject("filters", cFilters);
        } else {
            mv = new ModelAndView("autogroup/getFilters");
            List<Object> filters = new ArrayList<Object>();

            // Each display name is localized with the Locale stored in the request attribute
            // "detectedLocale".
            Locale locale = (Locale) request.getAttribute("detectedLocale");
            // This is the first of ten predefined entries, added in a fixed order: all, new,
            // color, normal, error, disconnected, warning, tonerNormal, tonerLow and tonerEmpty.
            // Each has type "predefined" and bool false.
            Map<String, Object> filterMapAll = new HashMap<String, Object>();
            filterMapAll.put("id", "all");
            filterMapAll
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_ALL.name()));
            filterMapAll.put("type", "predefined");
            filterMapAll.put("bool", false);
            filters.add(filterMapAll);
            Map<String, Object> filterMapNew = new HashMap<String, Object>();
            filterMapNew.put("id", "new");
            filterMapNew
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_NEW.name()));
            filterMapNew.put("type", "predefined");
            filterMapNew.put("bool", false);
            filters.add(filterMapNew);
            Map<String, Object> filterMapColor = new HashMap<String, Object>();
            filterMapColor.put("id", "color");
            filterMapColor
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_COLOR.name()));
            filterMapColor.put("type", "predefined");
            filterMapColor.put("bool", false);
            filters.add(filterMapColor);
            Map<String, Object> filterMapNormal = new HashMap<String, Object>();
            filterMapNormal.put("id", "normal");
            filterMapNormal
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_NORMAL.name()));
            filterMapNormal.put("type", "predefined");
            filterMapNormal.put("bool", false);
            filters.add(filterMapNormal);
            Map<String, Object> filterMapError = new HashMap<String, Object>();
            filterMapError.put("id", "error");
            filterMapError
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_ERROR.name()));
            filterMapError.put("type", "predefined");
            filterMapError.put("bool", false);
            filters.add(filterMapError);
            // Every predefined entry follows the same pattern: a fresh map, a fixed id, a
            // localized name from its own I18N key, then the type and bool values.
            Map<String, Object> filterMapDisconnected =
                    new HashMap<String, Object>();
            filterMapDisconnected.put("id", "disconnected");
            filterMapDisconnected
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_DISCONNECTED.name()));
            filterMapDisconnected.put("type", "predefined");
            filterMapDisconnected.put("bool", false);
            filters.add(filterMapDisconnected);
            Map<String, Object> filterMapWarning =
                    new HashMap<String, Object>();
            filterMapWarning.put("id", "warning");
            filterMapWarning
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_WARNING.name()));
            filterMapWarning.put("type", "predefined");
            filterMapWarning.put("bool", false);
            filters.add(filterMapWarning);
            Map<String, Object> filterMapTonerNormal =
                    new HashMap<String, Object>();
            filterMapTonerNormal.put("id", "tonerNormal");
            filterMapTonerNormal
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_TONER_NORMAL.name()));
            filterMapTonerNormal.put("type", "predefined");
            filterMapTonerNormal.put("bool", false);
            filters.add(filterMapTonerNormal);
            Map<String, Object> filterMapTonerLow =
                    new HashMap<String, Object>();
            filterMapTonerLow.put("id", "tonerLow");
            filterMapTonerLow
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_TONER_LOW.name()));
            filterMapTonerLow.put("type", "predefined");
            filterMapTonerLow.put("bool", false);
            filters.add(filterMapTonerLow);
            Map<String, Object> filterMapTonerEmpty =
                    new HashMap<String, Object>();
            filterMapTonerEmpty.put("id", "tonerEmpty");
            filterMapTonerEmpty
                    .put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_DEVICES_TONER_EMPTY.name()));
            filterMapTonerEmpty.put("type", "predefined");
            filterMapTonerEmpty.put("bool", false);
            filters.add(filterMapTonerEmpty);

            // Custom filters come right after the ten predefined entries. Their id is the filter's
            // stored id, not a fixed string.
            for (int i = 0; i < cFilters.size(); i++) {
                DeviceGroupAutoFilter ggF = cFilters.get(i);
                Map<String, Object> filterMap = new HashMap<String, Object>();
                filterMap.put("id", ggF.getId());
                filterMap.put("name", ggF.getFilterName());
                filterMap.put("type", "custom");
                // bool is true only for the first custom filter. With three custom filters, bool
                // is true for the entry at index 10 and false for those at 11 and 12.
                filterMap.put("bool", ((i == 0) ? true : false));
                filters.add(filterMap);
            }
            // The closing control entry always comes last, with type "control" and bool true. With
            // three custom filters the list has 10 + 3 + 1 = 14 entries, and bool is true at
            // indexes 10 and 13.
            Map<String, Object> filterMap = new HashMap<String, Object>();
            filterMap.put("id", "custom");
            filterMap.put("name", I18NHelper.localize(locale, I18NKeys.CORE_FILTER_CUSTOM_FILTERS.name()));
            filterMap.put("type", "control");
            filterMap.put("bool", true);
            filters.add(filterMap);
            // In this mode "filters" holds maps. In the other mode it holds DeviceGroupAutoFilter
            // objects.
            mv.addObject("filters", filters);
        }

        return mv;
    }
}
