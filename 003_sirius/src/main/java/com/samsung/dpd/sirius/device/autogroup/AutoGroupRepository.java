/*
 * Persistence operations for automatic group filters: saving filters and their conditions, finding
 * them by id or group, listing group-bound versus custom filters, deleting them, and finding the
 * groups matching a device.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.List;

public interface AutoGroupRepository {

    void saveObject(Object obj);

    void saveProperyFilter(Object propFilter);

    void saveFilter(Object filter);

    DeviceGroupAutoFilter getFilter(int id);

    DeviceGroupAutoFilter getGroupFilter(Long groupId);

    List<DeviceGroupAutoFilter> getGroupFilterList();

    List<DeviceGroupAutoFilter> getCustomFilters();

    void delCondition(int id);

    void delCustomFilter(int id);

    Group getGroup(Long groupId);

    List<Group> getAutoGroups(Device device);

}
