/*
 * Adds every device in a stored selection to one target group as a long-running job that reports
 * progress. run copies the selected ids, then handles each id in its own transaction. That
 * transaction looks up the target group, loads the device for update and calls addDeviceToGroup. A
 * ConcurrencyFailureException reruns the transaction for that device, up to five attempts.
 * Progress is the fraction of ids handled, and a missing selection is reported as an expired
 * session.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class AddDevicesToGroupController extends AbstractProgressController {

    /**
     * Bound from the request. serverSelectionId names a selection held by SelectionManager, and
     * targetGroupId is the group that receives the devices.
     */
    public static class AddDevicesToGroupCommand extends Command {

        Long targetGroupId;
        String serverSelectionId;

        public String getServerSelectionId() {
            return serverSelectionId;
        }

        public void setServerSelectionId(String selectedIds) {
            this.serverSelectionId = selectedIds;
        }

        public Long getTargetGroupId() {
            return targetGroupId;
        }

        public void setTargetGroupId(Long targetGroupId) {
            this.targetGroupId = targetGroupId;
        }
    }

    /**
     * Built in setTransactionManager, so that setter must be called before run. Each device gets
     * its own transaction from this template.
     */
    TransactionTemplate transactionTemplate;
    DeviceManager deviceManager;
    DeviceRepository deviceRepository;
    SelectionManager selectionManager;

    public AddDevicesToGroupController() {
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public Map<String, Object> run(final Command command, int id) {

        // Only this controller's own command type is accepted, and the exception message is the
        // class name actually received.
        if (!(command instanceof AddDevicesToGroupCommand)) {
            throw new IllegalArgumentException(command.getClass().getName());
        }
        final AddDevicesToGroupCommand cmd = (AddDevicesToGroupCommand) command;

        try {
            // The selected ids are copied into a new list before the loop, so the loop and the
            // progress denominator use this fixed copy.
            final Collection ids = new ArrayList(selectionManager.getSelection(cmd.getServerSelectionId())
                    .getSelectedIds());

            int i = 0;

            for (final Long deviceId : (Collection<Long>) ids) {
                // retry up to 5 times when the transaction hits a concurrent modification
                int retries = 5;
                boolean repeat = true;
                // The count is tested before it is decremented, so at most five attempts run.
                // repeat is cleared on each pass and set again only on a concurrency failure.
                // After the fifth failure the loop ends and the next device follows.
                while (retries-- > 0 && repeat) {
                    repeat = false;
                    try {
                        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                            protected void doInTransactionWithoutResult(TransactionStatus status) {

                                // The group is looked up inside each transaction rather than once,
                                // so every attempt works with entities loaded in its own
                                // transaction.
                                final Group group = deviceRepository.getGroup(cmd.getTargetGroupId());

                                final Device device = deviceRepository.getDeviceForUpdate(deviceId);

                                deviceManager.addDeviceToGroup(group, device);
                            }
                        });
                    } catch (ConcurrencyFailureException ex) {
                        repeat = true;
                    }
                }
                // Progress counts handled ids: the 3rd of 4 ids gives 0.75. It also advances for a
                // device whose attempts were all used up.
                float progress = ((float) (++i)) / ids.size();
                setProgress(id, progress);
            }
        } catch (SelectionNotFoundException snfe) {
            // A SelectionNotFoundException is rethrown as the session-expired handling exception.
            throw new SessionExpiredCommandHandlingException();
        }
        // The job produces no result map.
        return null;
    }
}
