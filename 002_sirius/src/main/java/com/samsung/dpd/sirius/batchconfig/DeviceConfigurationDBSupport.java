/*
 * Persists and removes the property keys of a device configuration operation together with the
 * operation itself. Both overrides take the Hibernate session bound to the current context and
 * walk the keys of the SNMP map, then the HTTP map, of the operation's parameters. They act on
 * each key under the BatchConfigTaskProperty entity name before handing the operation to the
 * parent class. A null map is skipped.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.task.manydevices.DefaultDevicesTaskReporitoryDBSupport;
import com.samsung.dpd.sirius.task.operations.Operation;

import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;

public class DeviceConfigurationDBSupport extends DefaultDevicesTaskReporitoryDBSupport {

    /**
     * Same factory that is handed to the parent constructor; kept here so the overrides can reach
     * the current session.
     */
    private SessionFactory sessionFactory;

    public DeviceConfigurationDBSupport(PlatformTransactionManager transactionManager, SessionFactory sessionFactory,
                                        String tableName, String idColumnName, String parametersColumnName, String operationNameColumnName,
                                        DescriptorsProvider descriptorsProvider) {
        super(transactionManager, sessionFactory, tableName, idColumnName, parametersColumnName,
                operationNameColumnName, descriptorsProvider);
        this.sessionFactory = sessionFactory;
    }

    @Override
    public Long saveOperation(Operation operation) {
        // Needs a session already bound to the current context, such as one opened by a running
        // transaction.
        Session currentSession = sessionFactory.getCurrentSession();
        // The parameters must be DeviceConfigurationOperationParameters or the cast throws
        // ClassCastException; a null map means no SNMP step and is skipped, while an empty one
        // loops zero times.
        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getSnmpConfigurationItems() != null) {
            for (Map.Entry property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getSnmpConfigurationItems().entrySet()) {
                // Only the key is written here, not the map value; saveOrUpdate inserts a new key
                // and updates one that is already persisted instead of duplicating it.
                currentSession.saveOrUpdate(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }
        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getHttpConfigurationItems() != null) {
            for (Map.Entry property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getHttpConfigurationItems().entrySet()) {
                currentSession.saveOrUpdate(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }
        // The keys of both maps are handled before the operation itself is saved; the returned id
        // comes from the parent.
        return super.saveOperation(operation);
    }

    @Override
    protected void deleteTaskOperation(Operation operation) {
        Session currentSession = sessionFactory.getCurrentSession();
        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getSnmpConfigurationItems() != null) {
            for (Map.Entry property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getSnmpConfigurationItems().entrySet()) {
                // Each key is removed before the parent deletes the operation; map values play no
                // part, as in saveOperation.
                currentSession.delete(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }
        if (((DeviceConfigurationOperationParameters) operation.getOperationParameters())
                .getHttpConfigurationItems() != null) {
            for (Map.Entry property : ((DeviceConfigurationOperationParameters) operation
                    .getOperationParameters()).getHttpConfigurationItems().entrySet()) {
                currentSession.delete(BatchConfigTaskProperty.class.getName(), property.getKey());
            }
        }
        // Runs last, after the SNMP and HTTP keys of this operation have been deleted in the same
        // session.
        super.deleteTaskOperation(operation);
    }

}
