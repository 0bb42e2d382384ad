/*
 * Deletes a selection of unconfigured devices as a progress-reporting job. run copies the selected
 * ids and walks them in pages of PAGE_SIZE. For each page it loads the matching devices from the
 * repository and deletes them one at a time. Progress is the number deleted divided by the number
 * of ids selected. A missing selection becomes the session-expired error.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.UnconfiguredDevice;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

public class DeleteUnconfiguredDevicesController extends AbstractProgressController {

    /**
     * Upper bound on the number of ids passed to getUnconfiguredDevices in one call.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Separate from the command of the same simple name in DeleteDevicesController; this one
     * carries only the selection id.
     */
    public static class DeleteDevicesCommand extends Command {

        String serverSelectionId;

        public String getServerSelectionId() {
            return serverSelectionId;
        }

        public void setServerSelectionId(String selectedIds) {
            this.serverSelectionId = selectedIds;
        }

    }

    DeviceRepository deviceRepository;
    SelectionManager selectionManager;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public Map<String, Object> run(final Command command, int commandId) {
        if (!(command instanceof DeleteDevicesCommand)) {
            throw new IllegalArgumentException(command.getClass().getName());
        }

        String serverSelectionId = ((DeleteDevicesCommand) command).getServerSelectionId();
        try {
            Selection selection = selectionManager.getSelection(serverSelectionId);
            List<Long> ids = new ArrayList<Long>(selection.getSelectedIds());

            int countRemoved = 0;
            int size = ids.size();
            int offset = 0;
            // load and delete the devices page by page
            while (offset < size) {
                // nextOffset is capped at size, so 250 ids are split into the pages 0–100, 100–200
                // and 200–250.
                int nextOffset = (offset + PAGE_SIZE) < size ? (offset + PAGE_SIZE) : size;
                // Only the devices the repository returns for a page are deleted and counted.
                for (Iterator it = deviceRepository.getUnconfiguredDevices(ids.subList(offset, nextOffset)).iterator(); it.hasNext();) {
                    UnconfiguredDevice unc = (UnconfiguredDevice) it.next();
                    deviceRepository.deleteUnconfiguredDevice(unc);
                    countRemoved++;
                    // The denominator is the number of ids selected, not the number of devices
                    // found. With 200 ids and 150 devices returned, progress ends at 0.75.
                    setProgress(commandId, ((float)countRemoved) / ids.size());
                }
                // Moving offset to nextOffset ends the loop once it reaches size; with no ids
                // selected, the loop never runs.
                offset = nextOffset;
            }
        } catch (SelectionNotFoundException snfe) {
            throw new SessionExpiredCommandHandlingException();
        }
        return null;
    }
}
