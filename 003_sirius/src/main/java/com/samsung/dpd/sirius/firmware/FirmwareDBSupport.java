/*
 * Adapts the generic devices-task repository support to firmware tasks. It adds six version field
 * names to two lists the parent supplies: the search fields and the operation-specific parameters.
 * The names cover the initial and final engine, network and OS versions. The constructor passes
 * all its arguments to the parent unchanged. Both overrides return the parent's collection with
 * the six names appended.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.task.manydevices.DefaultDevicesTaskReporitoryDBSupport;
import com.samsung.dpd.sirius.task.manydevices.DevicesTaskRepositoryDBSupport;

import java.util.Collection;

import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Special functionality for firmware database.
 */
public class FirmwareDBSupport extends DefaultDevicesTaskReporitoryDBSupport
        implements DevicesTaskRepositoryDBSupport {
    /**
     * These six names are used by both overrides below. A new version field must be added in both
     * places to appear in both lists.
     */
    private static final String FINAL_FIRMWARE_ENGINE_VERSION_FIELD = "finalEngineVersion";

	private static final String FINAL_FIRMWARE_NETWORK_VERSION_FIELD = "finalNicVersion";

	private static final String FINAL_FIRMWARE_OS_VERSION_FIELD = "finalOsVersion";

	private static final String INITIAL_FIRMWARE_ENGINE_VERSION_FIELD = "initialEngineVersion";

	private static final String INITIAL_FIRMWARE_NETWORK_VERSION_FIELD = "initialNicVersion";

	private static final String INITIAL_FIRMWARE_OS_VERSION_FIELD = "initialOsVersion";

    /**
     * Adds no state of its own. Table names, field names and the descriptor provider all go
     * straight to the parent.
     */
    public FirmwareDBSupport(PlatformTransactionManager transactionManager,
            SessionFactory sessionFactory, String databaseTable,
            String detailsTable, String detailsTaskIdField,
            String detailsServicePointField,
            DescriptorsProvider descriptorsProvider) {
        super(transactionManager, sessionFactory, databaseTable, detailsTable,
                detailsTaskIdField, detailsServicePointField,
                descriptorsProvider);
    }

    @Override
    protected Collection<String> getSearchFields() {
        // The names are added to the collection the parent returns, so that collection must accept
        // additions. An unmodifiable collection would make add throw.
        Collection<String> searchFields = super.getSearchFields();
        // add some extra fields related to version numbers
        searchFields.add(FINAL_FIRMWARE_ENGINE_VERSION_FIELD);
        searchFields.add(FINAL_FIRMWARE_NETWORK_VERSION_FIELD);
        searchFields.add(FINAL_FIRMWARE_OS_VERSION_FIELD);
        searchFields.add(INITIAL_FIRMWARE_ENGINE_VERSION_FIELD);
        searchFields.add(INITIAL_FIRMWARE_NETWORK_VERSION_FIELD);
        searchFields.add(INITIAL_FIRMWARE_OS_VERSION_FIELD);
        return searchFields;
    }

    @Override
    protected Collection<String> getOperationSpecificParameters() {
        // The same six names are appended in the same order as in getSearchFields.
        Collection<String> parameters = super.getOperationSpecificParameters();
        // add version fields to the operation specific parameters
        parameters.add(FINAL_FIRMWARE_ENGINE_VERSION_FIELD);
        parameters.add(FINAL_FIRMWARE_NETWORK_VERSION_FIELD);
        parameters.add(FINAL_FIRMWARE_OS_VERSION_FIELD);
        parameters.add(INITIAL_FIRMWARE_ENGINE_VERSION_FIELD);
        parameters.add(INITIAL_FIRMWARE_NETWORK_VERSION_FIELD);
        parameters.add(INITIAL_FIRMWARE_OS_VERSION_FIELD);
        return parameters;
    }

}
