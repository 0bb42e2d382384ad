/*
 * Extends the many-devices task repository support so that the configuration properties of a
 * device-configuration operation are stored and removed together with that operation. On save,
 * each key of the SNMP, HTTP and SNMP-table item maps is saved or updated under the
 * BatchConfigTaskProperty entity name, then the superclass saves the operation. On delete, the
 * same keys are deleted first, then the superclass removes the operation. Both paths use the
 * session bound to the current transaction, so they must run inside one, and the operation
 * parameters must be DeviceConfigurationOperationParameters or the cast throws ClassCastException.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.task.manydevices.DefaultDevicesTaskReporitoryDBSupport;
import com.samsung.dpd.sirius.task.operations.Operation;

import java.util.Map.Entry;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;

public class DeviceConfigurationDBSupport extends DefaultDevicesTaskReporitoryDBSupport {

    /**
     * Same factory handed to the superclass, kept here to reach the current session.
     */
    private SessionFactory sessionFactory;

    public DeviceConfigurationDBSupport(PlatformTransactionManager transactionManager,
            final SessionFactory sessionFactory, String taskClass, String operationClass,
            String completedItemModifedAttrName, String errMessageAttrName, DescriptorsProvider provider) {
        super(transactionManager, sessionFactory, taskClass, operationClass, completedItemModifedAttrName,
                errMessageAttrName, provider);
        this.sessionFactory = sessionFactory;
    }

    @Override
    public Long saveOperation(Operation operation) {

        // Throws if no session is bound to the current thread, so callers must already be inside a
        // transaction.
        Session session = sessionFactory.getCurrentSession();

        // persist property
        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getSnmpConfigurationItems() != null) {
            // A null map is skipped and an empty one does nothing; only the keys are persisted
            // here, the string values are not.
            for (Entry<? extends BatchConfigProperty, String> property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getSnmpConfigurationItems().entrySet()) {
                // saveOrUpdate inserts a new property or updates an existing one depending on its
                // identifier state.
                session.saveOrUpdate(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }

        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getHttpConfigurationItems() != null) {
            // HTTP items carry CsvValue payloads, but again only the property keys are written.
            for (Entry<? extends BatchConfigProperty, CsvValue> property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getHttpConfigurationItems().entrySet()) {
                session.saveOrUpdate(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }

        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getSnmpTableConfigurationItems() != null) {
            // SNMP-table items are handled the same way as the HTTP items.
            for (Entry<? extends BatchConfigProperty, CsvValue> property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getSnmpTableConfigurationItems().entrySet()) {
                session.saveOrUpdate(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }

        // Properties are already in the session when the superclass saves the operation, and its
        // returned identifier is passed through unchanged.
        return super.saveOperation(operation);
    }

    @Override
    protected void deleteTaskOperation(Operation operation) {
        // Deletion mirrors saveOperation and needs the same transactional session.
        Session session = sessionFactory.getCurrentSession();

        // delete properties
        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getSnmpConfigurationItems() != null) {
            for (Entry<? extends BatchConfigProperty, String> property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getSnmpConfigurationItems().entrySet()) {
                // Each key is removed under the BatchConfigTaskProperty entity name, matching the
                // name it was saved with.
                session.delete(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }

        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getHttpConfigurationItems() != null) {
            for (Entry<? extends BatchConfigProperty, CsvValue> property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getHttpConfigurationItems().entrySet()) {
                session.delete(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }

        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getSnmpTableConfigurationItems() != null) {
            for (Entry<? extends BatchConfigProperty, CsvValue> property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getSnmpTableConfigurationItems().entrySet()) {
                session.delete(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }

        // The operation itself is removed only after all three property groups are deleted.
        super.deleteTaskOperation(operation);
    }

}
