/*
 * Sets a readable group name on configure params before the configure view renders. When the
 * params object is Groupable, its group id is resolved through the inherited group lookup. A found
 * group supplies its localized name. A missing group gets the localized text for
 * CORE_DS_INFORMATION_UNAVAILABLE instead. Any other params object is left as it is.
 */
package com.samsung.dpd.sirius.dashboard.mvc.portlets;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.PortletManager;
import com.samsung.dpd.sirius.dashboard.mvc.AbstractGroupableController;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class GroupablePortletConfigureController extends AbstractGroupableController {

	private static final Logger LOGGER = Logger.getLogger(GroupablePortletConfigureController.class.getName());

	public GroupablePortletConfigureController(PortletManager portletManager, PortletInstanceManager portletInstanceManager,
			DeviceRepository deviceRepository) {
		super(portletManager, portletInstanceManager, deviceRepository);
	}

	@Override
	protected void processParams(Object obj, HttpServletRequest request) {
		if ( !(obj instanceof Groupable)) {
			return;
		}
		Groupable grb = (Groupable)obj;
		Group group = getGroup(grb.getGroupId());
		// A missing group is only logged at finest level and does not end the method, so the
		// fallback text below is still set.
		if (group == null) {
			LOGGER.finest("no group, id:" + grb.getGroupId());
		}
		Localizator localizator = getLocalizator(request);
		grb.setGroupName(group != null ? getLocalGroupName(group, localizator)
				: localizator.getString(I18NKeys.CORE_DS_INFORMATION_UNAVAILABLE));
	}

}
