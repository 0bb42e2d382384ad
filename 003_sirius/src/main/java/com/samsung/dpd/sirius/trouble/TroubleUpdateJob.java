/*
 * Walks through all devices in pages of 30. Each device is re-read and its marker supplies are
 * checked for troubles. When the walk ends, the reminder trigger fires once. Each page runs in its
 * own transaction, and the loop stops early if the running thread is interrupted.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;

import java.util.List;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class TroubleUpdateJob implements Runnable {

    private TroubleManager troubleManager;
    private DeviceRepository deviceRepository;
    private TransactionTemplate transactionTemplate;

    public TroubleUpdateJob(TroubleManager troubleManager, DeviceRepository deviceRepository, TransactionTemplate transactionTemplate) {
        this.troubleManager = troubleManager;
        this.deviceRepository = deviceRepository;
        this.transactionTemplate = transactionTemplate;
    }

    public void run() {
        int start = 0;
        int chunkSize = 30;
        int size;

        while (!Thread.currentThread().isInterrupted()) {
            // A page shorter than chunkSize is the last one. For example, with 65 devices the
            // pages at 0 and 30 return 30 each, and the page at 60 returns 5, which ends the loop.
            final List<Device> devices = deviceRepository.getDevices(start, chunkSize);
            size = devices.size();
            if (size > 0) {
                transactionTemplate.execute(new TransactionCallbackWithoutResult() {
                    protected void doInTransactionWithoutResult(TransactionStatus status) {
                        for (Device device : devices) {
                            // Devices are re-read inside the transaction, and any that disappeared
                            // after the page was read are skipped.
                            Device newDevice = deviceRepository.getDevice(device.getId());
                            if (newDevice == null) {
                                continue;
                            }
                            troubleManager.getPropertyChangeListener().inspectDeviceTrouble(newDevice, "markerSupplies", false);
                        }
                    }
                });
            }
            if (size < chunkSize) {
                break;
            }

            start += chunkSize;
        }

        // This runs after the loop whether it finished normally or was stopped by an interrupt.
        troubleManager.runRemindTrigger();
    }
}
