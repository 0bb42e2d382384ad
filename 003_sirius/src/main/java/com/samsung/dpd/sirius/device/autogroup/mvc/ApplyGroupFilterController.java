/*
 * Moves every device that matches a group's auto filter into that group, as a background task that
 * reports progress. One transaction loads the group's filter into a BatchDeviceFilter and counts
 * the matches. Further transactions then page through the matches 100 at a time and add each
 * device to the group. Each added device updates the progress fraction for the given process id.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The controller for applying group filter to devices
 */
public class ApplyGroupFilterController extends AbstractProgressController {

    /**
     * All four collaborators are set by the setters and must be set before run is called.
     */
    private AutoGroupRepository autoGrpRepository;
    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;
    private TransactionTemplate transactionTemplate;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Only a TransactionTemplate built from the manager is kept. All repository work in run goes
     * through it.
     */
    public void setTransactionManager(PlatformTransactionManager ptm) {
        this.transactionTemplate = new TransactionTemplate(ptm);
    }

    /**
     * Find appropriate devices and move them to a group.
     *
     * The total is counted in one transaction, and each batch of devices
     * is moved in a transaction of its own.
     *
     * @param command
     * @param processId
     * @return empty value
     */
    @Override
    public Map<String, Object> run(Command command, final int processId) {
        // Any other command type is rejected, with its class name as the message.
        if (!(command instanceof ApplyGroupFilterCommand)) {
            throw new IllegalArgumentException(command.getClass().getName());
        }
        ApplyGroupFilterCommand aggFCommand = (ApplyGroupFilterCommand) command;

        // One filter instance is shared by the counting transaction and by every batch
        // transaction. It is filled only inside the first one.
        final BatchDeviceFilter deviceFilter = new BatchDeviceFilter();
        final long groupId = aggFCommand.getGroupId();
        // detect the total devices
        final int totalDevices = (Integer) this.transactionTemplate
                .execute(new TransactionCallback() {
                    public Object doInTransaction(TransactionStatus status) {
                        DeviceGroupAutoFilter ggF =
                                autoGrpRepository.getGroupFilter(groupId);
                        deviceFilter.add(ggF);
                        return deviceRepository
                                .getDevicesTotalNumber(deviceFilter);
                    }
                });

        // Batch size. Each transaction loads at most this many devices.
        final int step = 100;
        int offset = 0;
        // start progressing
        int deviceCount = 0;
        while (true) {
            // The anonymous callback can only capture a final copy of the current offset.
            final int os = offset;
            int executedCount = (Integer) this.transactionTemplate
                    .execute(new TransactionCallback() {
                        public Object doInTransaction(TransactionStatus status) {
                            // The group is loaded again inside each batch transaction, not once
                            // for the whole run.
                            Group group = deviceRepository.getGroup(groupId);
                            Collection<Device> list =
                                    deviceRepository.getDevices(deviceFilter,
                                                                os, step);
                            if (list.size() > 0) {
                                // deviceNo starts at the batch offset, so progress keeps counting
                                // across batches. With 250 devices, the first device of the second
                                // batch gives 101/250 = 0.404.
                                int deviceNo = os;
                                for (Device d : list) {
                                    deviceManager.addDeviceToGroup(group, d);
                                    setProgress(processId, (float) ++deviceNo
                                            / totalDevices);
                                }
                            }
                            return list.size();
                        }
                    });
            // A short batch marks the end. For 250 devices the batches are 100, 100 and 50, so the
            // loop stops after the third. For 200 devices a third, empty batch ends it.
            if (executedCount < step) {
                // null is returned, not a result map.
                return null;
            }
            offset += step;
        }
    }
}
