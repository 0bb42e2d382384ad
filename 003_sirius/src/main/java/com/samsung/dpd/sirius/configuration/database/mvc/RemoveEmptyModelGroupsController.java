/*
 * Deletes predefined model groups that no longer have a matching model among the devices, run as a
 * progress task. run fetches the predefined groups of kind "model" and the model groups built
 * through a device filter. It marks each predefined group whose name matches no model, then
 * deletes the marked groups one at a time through DeviceManager.
 */
package com.samsung.dpd.sirius.configuration.database.mvc;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.ModelGroup;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.springframework.beans.factory.annotation.Required;

public class RemoveEmptyModelGroupsController extends AbstractProgressController {

    /**
     * Carries no data; its type alone lets run accept the task.
     */
    public static class RemoveEmptyModelGroupsCommand extends Command {}

    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public Map<String, Object> run(Command task, int progress) {
        if (!(task instanceof RemoveEmptyModelGroupsCommand)) {
            throw new IllegalArgumentException(task.getClass().getName());
        }

        final BatchDeviceFilter deviceFilter = new BatchDeviceFilter();
        // The only filter returns the criteria unchanged, so it adds no restriction of its own to
        // the model query.
        deviceFilter.add(new DeviceFilter() {
            @Override
            public Criteria generateCriteria(Criteria criteria) {
                return criteria;
            }
        });

        List<Group> groupsToDelete = new ArrayList<Group>();
        List<Group> modelGroups = deviceRepository.getPredefinedGroups("model");
        List<ModelGroup> models = deviceRepository.getModelGroups(deviceFilter);

        // Each group is compared with every model by exact, case-sensitive name, so groups A and B
        // checked against models A alone mark only B, while a group named a would also be marked;
        // the work grows with groups times models.
        for (Iterator<Group> modelGroupIterator = modelGroups.iterator(); modelGroupIterator.hasNext(); ) {
            Group modelGroup = modelGroupIterator.next();
            boolean exists = false;
            for (Iterator<ModelGroup> modelIterator = models.iterator(); modelIterator.hasNext(); ) {
                ModelGroup modelGroup1 = modelIterator.next();
                if (modelGroup1.getName().equals(modelGroup.getName())) {
                    exists = true;
                }
            }

            if (!exists) {
                groupsToDelete.add(modelGroup);
            }
        }

        // Deletion starts only after the scan has finished, so every comparison runs against the
        // full lists of groups and models.
        for (Iterator<Group> iterator = groupsToDelete.iterator(); iterator.hasNext(); ) {
            Group group = iterator.next();
            deviceManager.deleteGroup(group.getId());
        }

        return null;
    }
}
