/*
 * Removes a selection of devices as a progress-reporting job, in one of three modes: removal from
 * a group, deletion from the system, or blocking. run copies the selected ids and calls
 * deleteDevice for each. deleteDevice opens a transaction, loads the device for update and applies
 * the action for the mode. A ConcurrencyFailureException retries that device, with at most five
 * attempts. Progress is the share of ids handled, and a missing selection becomes the
 * session-expired error.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class DeleteDevicesController extends AbstractProgressController {

    public static class DeleteDevicesCommand extends Command {

        /**
         * These three strings are the deleteMode values that act. Any other value still loads each
         * device for update but changes nothing.
         */
        public static final String DELETE_MODE_GROUP = "group";
        public static final String DELETE_MODE_SYSTEM = "system";
        public static final String DELETE_MODE_SYSTEM_BLOCK = "system_block";

        /**
         * The group to remove devices from. It is used only in group mode and may be null.
         */
        Long groupId;
        String serverSelectionId;
        String deleteMode;

        public Long getGroupId() {
            return groupId;
        }

        public void setGroupId(Long groupId) {
            this.groupId = groupId;
        }

        public String getServerSelectionId() {
            return serverSelectionId;
        }

        public void setServerSelectionId(String selectedIds) {
            this.serverSelectionId = selectedIds;
        }

        public String getDeleteMode() {
            return deleteMode;
        }

        public void setDeleteMode(String deleteMode) {
            this.deleteMode = deleteMode;
        }

    }

    DeviceManager deviceManager;
    /**
     * Created in setTransactionManager; every attempt for every device runs in a fresh transaction
     * from this template.
     */
    TransactionTemplate transactionTemplate;
    SelectionManager selectionManager;

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Required
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public Map<String, Object> run(Command command, int commandId) {
        if (!(command instanceof DeleteDevicesCommand)) {
            throw new IllegalArgumentException(command.getClass().getName());
        }

        // The command's fields are read once, before the loop, and the same values are passed to
        // every deleteDevice call.
        final DeleteDevicesCommand cmd = (DeleteDevicesCommand) command;
        final Long groupId = cmd.getGroupId();
        final String deleteMode = cmd.getDeleteMode();
        final String serverSelectionId = cmd.getServerSelectionId();

        try {
            Selection selection = selectionManager.getSelection(serverSelectionId);
            // Copying the ids into a list fixes the count used as the progress denominator.
            List<Long> ids = new ArrayList<Long>(selection.getSelectedIds());

            int i = 0;

            for (final Long deviceId : ids) {
                // retry up to 5 times when the transaction hits a concurrent modification
                int retries = 5;
                boolean repeat = true;
                // At most five attempts are made. After that the loop moves on to the next device,
                // and the device still counts toward progress.
                while (retries-- > 0 && repeat) {
                    repeat = false;
                    try {
                        deleteDevice(deviceId, deleteMode, groupId);                    
                    } catch (ConcurrencyFailureException ex) {
                        repeat = true;
                    }
                }
                // With 2 ids, progress is 0.5 after the first and 1.0 after the second.
                float progress = ((float) (++i)) / (ids.size());
                setProgress(commandId, progress);
            }
        } catch (SelectionNotFoundException snfe) {
            throw new SessionExpiredCommandHandlingException();
        }

        return null;
    }

    private void deleteDevice(final Long deviceId, final String deleteMode, final Long targetGroupId) {
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                // The device is loaded for update before the mode is checked, so each mode acts on
                // it within this same transaction.
                Device device = deviceManager.getDeviceForUpdate(deviceId);

                // The mode checks are separate ifs against one string, so for any given value at
                // most one branch runs.
                if (deleteMode.equals(DeleteDevicesCommand.DELETE_MODE_GROUP)) {
                    // Without a group id, null is passed as the group; what happens then is
                    // decided by removeDeviceFromGroup.
                    Group group = targetGroupId != null ? deviceManager.getGroup(targetGroupId) : null;
                    deviceManager.removeDeviceFromGroup(group, device);
                }

                if (deleteMode.equals(DeleteDevicesCommand.DELETE_MODE_SYSTEM_BLOCK)) {
                    // Block mode calls only blockDevice and never deleteDevice; any further effect
                    // of blocking is up to DeviceManager.
                    deviceManager.blockDevice(device.getId());
                }

                if (deleteMode.equals(DeleteDevicesCommand.DELETE_MODE_SYSTEM)) {
                    deviceManager.deleteDevice(device.getId());
                }
            }
        });
    }
}
