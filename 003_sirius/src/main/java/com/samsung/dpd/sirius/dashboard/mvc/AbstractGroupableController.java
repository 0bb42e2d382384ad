/*
 * Adds group helpers to portlet configuration controllers: loading a group from the injected
 * device repository, and showing a group's name in the language of the request.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.PortletManager;
import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletConfigureController;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractGroupableController extends PortletConfigureController {

    /**
     * Maps the lowercased names of built-in top-level groups to their message keys.
     */
    protected static final Map<String, Enum> NAME_IDS = new HashMap<String, Enum>();

    static {
        NAME_IDS.put("all", I18NKeys.CORE_ALL_GROUP);
        NAME_IDS.put("ungrouped", I18NKeys.CORE_UNGROUPED_GROUP);
        NAME_IDS.put("grouped", I18NKeys.CORE_GROUPED_GROUP);
        NAME_IDS.put("mono", I18NKeys.CORE_MONO_GROUP);
        NAME_IDS.put("color", I18NKeys.CORE_COLOR_GROUP);
    }

    private final DeviceRepository deviceRepository;

    public AbstractGroupableController(PortletManager portletManager, PortletInstanceManager portletInstanceManager, DeviceRepository deviceRepository) {
        super(portletManager, portletInstanceManager);
        this.deviceRepository = deviceRepository;
    }

    protected String getLocalGroupName(Group group, HttpServletRequest request) {
        return getLocalGroupName(group, getLocalizator(request));
    }

    protected String getLocalGroupName(Group group, Localizator l) {
        // Only groups without a parent are translated, matched case-insensitively by lowercasing;
        // e.g. a top-level group "All" shows the localized CORE_ALL_GROUP text, while a child
        // group named "All" or a top-level "Office" keeps its stored name.
        Enum key = group.getParentGroup() == null ? NAME_IDS.get(group.getName().toLowerCase()) : null;
        return key != null ? l.getString(key) : group.getName();
    }

    protected Group getGroup(Long groupId) {
        return deviceRepository.getGroup(groupId);
    }

}
