/*
 * Takes the device ids held in a server-side selection and, in pages of up to 100, loads those
 * devices and saves each one after handing it an empty passive-discovery set. Each page runs in
 * its own transaction through a TransactionTemplate built from the injected transaction manager,
 * so a failure in one page rolls back only that page while earlier pages stay committed. The
 * repository, transaction manager and selection manager are set through setters before any request
 * is handled.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.SpecifyIdsDeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.validation.BindException;

public class DeletePassiveDevicesController extends ErrorHandlingCommandController {
    /**
     * Used both as the id slice length per transaction and as the row limit given to getDevices;
     * since a slice never exceeds it, every device of a slice fits in one fetch.
     */
    private static final int PAGE_SIZE = 100;

    DeviceRepository deviceRepository;
    PlatformTransactionManager transactionManager;

    SelectionManager selectionManager;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(final HttpServletRequest request, final HttpServletResponse response, final Object command, final BindException errors) throws Exception {
        final DeletePassiveDevicesCommand deletePassiveDevicesCommand = (DeletePassiveDevicesCommand) command;
        TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        String selectionId = deletePassiveDevicesCommand.getServerSelectionId();
        Selection selection = selectionManager.getSelection(selectionId);
        // Copied into a list so that fixed index ranges can be sliced with subList.
        final List selectedIds = new ArrayList(selection.getSelectedIds());
        // One empty set is shared by every device of every page, and nothing is ever added to it.
        final HashSet passiveDiscoveries = new HashSet();
        int toSkip = 0;
        final int total = selectedIds.size();
        while (toSkip < total) {
            final int fromIndex = toSkip;
            // The end index clamps to total: with 250 ids the pages are 0-100, 100-200 and
            // 200-250, since 200+100 is not below 250.
            final int toIndex = (toSkip + PAGE_SIZE < total) ? toSkip + PAGE_SIZE : total;
            transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                    BatchDeviceFilter devicesFilter = new BatchDeviceFilter();
                    devicesFilter.add(new SpecifyIdsDeviceFilter(selectedIds.subList(fromIndex, toIndex)));
                    // Offset 0 because the id filter alone narrows the result to this page's ids.
                    List<Device> devices = deviceRepository.getDevices(null, devicesFilter, DeviceSorter.EMPTY_SORTER, 0, PAGE_SIZE);
                    for (Device device : devices) {
                        device.setPassiveDiscoveries((Set) passiveDiscoveries);
                        deviceRepository.saveDevice(device);
                    }
                }
            });
            toSkip += PAGE_SIZE;
        }

    }
}
