/*
 * Defines a dashboard portlet that summarizes one device group. It keeps its settings as three
 * string entries (id, name, type) in the inherited params map. setState parses a saved state
 * string into those entries, and getParams wraps them in a fresh DeviceGroupManagerView for the
 * views. Ids 1, 2 and 3 get fixed names rather than names read from the state text. create returns
 * a new, separate instance of this portlet.
 */
package com.samsung.dpd.sirius.dashboard.portlets;

import com.samsung.dpd.sirius.dashboard.AbstractMapParamsPortlet;
import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.mvc.portlets.DeviceGroupManagerView;

public class DeviceGroupManagerPortlet extends AbstractMapParamsPortlet {

	/**
	 * These keys serve both as params map keys and, followed by "=", as the markers searched for
	 * in the state string.
	 */
	public static final String GROUP_ID_PARAM = "groupId";
	public static final String GROUP_NAME_PARAM = "groupName";
	public static final String GROUP_TYPE_PARAM = "groupType";

	//group ids
	public static final int GROUP_ID_ALL = 1;
	public static final int GROUP_ID_UNGROUPED = 2;
	public static final int GROUP_ID_GROUPED = 3;

	//default values for GROUP_ID_PARAM
	public static final int DEFAULT_GROUP_ID = GROUP_ID_ALL;

	//group names
	public static final String GROUP_NAME_ALL = "All";
	public static final String GROUP_NAME_UNGROUPED = "Ungrouped";
	public static final String GROUP_NAME_GROUPED = "Grouped";

	//default values for GROUP_NAME_PARAM
	public static final String DEFAULT_GROUP_NAME = GROUP_NAME_ALL;

	//group types
	public static final String GROUP_TYPE_CUSTOM = "custom";

	//default values for GROUP_TYPE param
	public static final String DEFAULT_GROUP_TYPE = GROUP_TYPE_CUSTOM;

	public DeviceGroupManagerPortlet() {
		super("Group Summary",														//name
				"/core/dashboard/getDeviceGroupManagerPortletTitle.djs",			//titleUrl
				"/core/dashboard/deviceGroupManagerPortlet.djs",					//url
				"./dashboard/portlets/deviceGroupManagerPortletVew",				//view
				"/core/dashboard/deviceGroupManagerPortletConfigure.djs",			//configureUrl
				"./dashboard/portlets/deviceGroupManagerPortletConfigureVew",		//configureView
				"", ""
				);
	}

	@Override
	public Portlet create() {
		return new DeviceGroupManagerPortlet();
	}

	@Override
	public Object getParams() {
		// A new view is built on each call from the stored strings, so changing the returned
		// object does not write back into params.
		return new DeviceGroupManagerView(params.get(GROUP_ID_PARAM), params.get(GROUP_NAME_PARAM), params.get(GROUP_TYPE_PARAM));
	}

	/**
	 * parsing the group which name was selected in 'configure' portlet dialog
	 */
	private String parseGroupName(String state) {
		// The value ending at a comma is tried first, then the value ending at a closing brace, so
		// a groupName entry that comes last in the state text is still found.
		String groupName = DashboardMisc.getSubstring(state, GROUP_NAME_PARAM + "=", ",");
		if (groupName == null) {
			groupName = DashboardMisc.getSubstring(state, GROUP_NAME_PARAM + "=", "}");
		}

		// This relies on setState having already stored the id; with no id here, isGroupIdAll
		// would throw a NullPointerException.
		String groupId = params.get(GROUP_ID_PARAM);
		if (isGroupIdAll(groupId)) {
			return GROUP_NAME_ALL;
		}
		if (isGroupIdUngrouped(groupId)) {
			return GROUP_NAME_UNGROUPED;
		}
		if (isGroupIdGrouped(groupId)) {
			return GROUP_NAME_GROUPED;
		}

		// Example: id 2 returns "Ungrouped" whatever the state says, while id 7 with no groupName
		// in the state returns "All".
		return groupName == null ? DEFAULT_GROUP_NAME: groupName;
	}

	private boolean isGroupIdAll(String groupId) {
		return groupId.equals(String.valueOf(GROUP_ID_ALL));
	}

	private boolean isGroupIdGrouped(String groupId) {
		return groupId.equals(String.valueOf(GROUP_ID_GROUPED));
	}

	private boolean isGroupIdUngrouped(String groupId) {
		return groupId.equals(String.valueOf(GROUP_ID_UNGROUPED));
	}

	private String parseGroupType(String state) {
		String groupType = DashboardMisc.getSubstring(state, GROUP_TYPE_PARAM + "=", ",");
		if (groupType == null) {
			groupType = DashboardMisc.getSubstring(state, GROUP_TYPE_PARAM + "=", "}");
		}

		String groupId = params.get(GROUP_ID_PARAM);
		if (isGroupIdAll(groupId) || isGroupIdUngrouped(groupId) || isGroupIdGrouped(groupId)) {
			return GROUP_TYPE_CUSTOM;
		}

		// Every path returns "custom": a parsed value other than "custom", or no value at all, is
		// replaced by it.
		return groupType == null || !groupType.equals(GROUP_TYPE_CUSTOM) ? GROUP_TYPE_CUSTOM: groupType;
	}

	@Override
	public void setState(String state) {
		// The id must be stored first because both parse methods below read it back from params.
		params.put(GROUP_ID_PARAM, String.valueOf(DashboardMisc.parseInt(state, GROUP_ID_PARAM, DEFAULT_GROUP_ID)));
		params.put(GROUP_NAME_PARAM, parseGroupName(state));
		params.put(GROUP_TYPE_PARAM, parseGroupType(state));
	}

	@Override
	public String getClassName() {
		return DeviceGroupManagerPortlet.class.getName();
	}

}
