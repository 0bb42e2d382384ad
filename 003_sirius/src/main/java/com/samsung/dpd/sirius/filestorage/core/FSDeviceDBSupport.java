/*
 * Adds nothing to DefaultDevicesTaskReporitoryDBSupport: its one constructor passes every argument
 * through unchanged, so all database behaviour for file-storage device tasks comes from the
 * superclass.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.task.manydevices.DefaultDevicesTaskReporitoryDBSupport;
import com.samsung.dpd.sirius.task.manydevices.DevicesTaskRepositoryDBSupport;

import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;

public class FSDeviceDBSupport extends DefaultDevicesTaskReporitoryDBSupport implements DevicesTaskRepositoryDBSupport {

    /**
     * The four String parameters name extra columns and tables for the device-details and
     * device-task queries, and they must reach the superclass in this order.
     */
    public FSDeviceDBSupport(
            PlatformTransactionManager transactionManager,
            SessionFactory sessionFactory,
            String deviceDetailsAddColumn,
            String deviceDetailsAddTable,
            String deviceTaskAddColumn,
            String deviceTaskAddTable,
            DescriptorsProvider descriptorsProvider) {
        super(transactionManager, sessionFactory, deviceDetailsAddColumn, deviceDetailsAddTable,
                deviceTaskAddColumn, deviceTaskAddTable, descriptorsProvider);
    }

}
