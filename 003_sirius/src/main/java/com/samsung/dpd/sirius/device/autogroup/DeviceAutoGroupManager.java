/*
 * Removes auto-group filters whose groups are deleted. The constructor registers the manager with
 * DeviceManager for group-list events. On a REMOVE event it looks up the filter bound to each
 * removed group and deletes it, skipping groups without a filter and ignoring all other event
 * types.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.GroupListChangeEvent;
import com.samsung.dpd.sirius.device.event.GroupListChangeListener;

public class DeviceAutoGroupManager implements GroupListChangeListener{

    AutoGroupRepository autoGroupRepository;
    
    public DeviceAutoGroupManager(DeviceManager deviceManager, AutoGroupRepository autoGroupRepository) {
        deviceManager.addGroupListChangeListener(this);
        this.autoGroupRepository = autoGroupRepository;
    }

    @Override
    public void groupListChanged(GroupListChangeEvent event) {
        if(event.getEventType().equals(GroupListChangeEvent.Type.REMOVE)){
            for(Group group: event.getGroups()) {
                DeviceGroupAutoFilter filter = autoGroupRepository.getGroupFilter(group.getId());
                if(filter != null) {
                    autoGroupRepository.delCustomFilter(filter.getId());
                }
            }
        }
    }
}
