/*
 * Queries the history of per-device task operations through Hibernate Criteria on the entity named
 * by taskOperationEntityId, turning each row into a map. getHistoryModel takes one of two paths.
 * When every requested name is an operation property, it pages through loadOperations. Otherwise
 * it builds criteria with filterCriteria and sortCriteria and merges each operation's device model
 * with its operation map. All queries use getCurrentSession, so they need a session bound to the
 * current context.
 */
package com.samsung.dpd.sirius.task.manydevices;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptor;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptorsRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryDBSupport;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsFilter;
import com.samsung.dpd.sirius.task.operations.OperationsSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.springframework.transaction.PlatformTransactionManager;

public class DefaultDevicesTaskReporitoryDBSupport extends DefaultOperationsTaskRepositoryDBSupport implements
        DevicesTaskRepositoryDBSupport {
    /**
     * Only used to log bean properties that produceOperation cannot read.
     */
    Logger logger = Logger.getLogger(DefaultDevicesTaskReporitoryDBSupport.class.getName());

    /**
     * These keys serve both as operation property names in criteria and as keys of the produced
     * row maps.
     */
    private static final String ID_KEY = "id";
    private static final String TASK_ID_KEY = "taskId";
    private static final String START_TIME_KEY = "startTime";
    private static final String FINISH_TIME_KEY = "finishTime";
    private static final String RESULT_KEY = "result";
    private static final String DEVICE_MODEL_KEY = "deviceModel";
    private static final String FAILED_KEY = "failed";
    private static final String TOTAL_KEY = "total";
    private static final String DEVICE_NETWORK_NAME_KEY = "deviceNetworkName";
    private static final String DEVICE_ID_KEY = "deviceId";

    private final SessionFactory sessionFactory;
    private final String taskOperationEntityId;
    private final PropertyDescriptorsRepository descriptorsRepository;

    public DefaultDevicesTaskReporitoryDBSupport(PlatformTransactionManager platformTransactionManager,
                                                 SessionFactory sessionFactory, String taskProxyEntityId,
                                                 String taskIdKey, String taskOperationEntityId,
                                                 String operationEntityId,
                                                 DescriptorsProvider provider) {
        super(platformTransactionManager, sessionFactory, taskProxyEntityId, taskIdKey, taskOperationEntityId,
                operationEntityId);
        this.sessionFactory = sessionFactory;
        this.taskOperationEntityId = taskOperationEntityId;
        descriptorsRepository = provider.getDescriptorsRepository();
    }

    /**
     * Operation properties matched case-insensitively by the free-text filter in filterCriteria.
     */
    private static final String[] SEARCH_FIELDS_ARRAY = {DEVICE_MODEL_KEY, DEVICE_NETWORK_NAME_KEY};

    protected static final Collection<String> SEARCH_FIELDS = new ArrayList<String>(
            Arrays.asList(SEARCH_FIELDS_ARRAY));

    private static final String OPERATION_ID_PROPERTY_NAME = "operationId";
    private static final String DEVICE_ID_PROPERTY_NAME = "deviceId";

    @Override
    protected Collection<String> getSearchFields() {
        return SEARCH_FIELDS;
    }

    @Override
    protected Collection<String> getOperationSpecificParameters() {
        // A new list on every call. Membership here decides the history path, the produced map
        // keys and whether a sort targets the device.
        return new ArrayList<String>(Arrays.asList(ID_KEY, TASK_ID_KEY, START_TIME_KEY, FINISH_TIME_KEY,
                RESULT_KEY, DEVICE_MODEL_KEY, FAILED_KEY, TOTAL_KEY, DEVICE_NETWORK_NAME_KEY, DEVICE_ID_KEY));
    }

    /**
     * Projects deviceId from each task-operation row whose operationId is among the given ids. The
     * list has one entry per matching row, so a device shared by several operations appears more
     * than once.
     */
    public List<Long> getDeviceIdsThatCorrespondsToOperationIds(Collection<Long> operationsIds) {
        String taskOperationClassEntityId = taskOperationEntityId;
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(taskOperationClassEntityId);
        criteria.add(Restrictions.in(OPERATION_ID_PROPERTY_NAME, operationsIds));
        criteria.setProjection(Projections.projectionList().add(Projections.property(DEVICE_ID_PROPERTY_NAME)));
        return criteria.list();
    }

    /**
     * If request parameters contain only operation specific properties like deviceId or deviceModel,
     * devices are not loaded from db; the operations alone make up the model.
     *
     * @param parameters     properties that all should contain in model
     * @param filter         filter that should be applied to data
     * @param sorter         sorter that should be applied to data
     * @param offset         offset in request data
     * @param limit          max number of found records
     * @param modelProviders renderers used to compute the device model of found records
     * @return models of found records
     */

    public List<Map<String, Object>> getHistoryModel(List<String> parameters, OperationsFilter filter,
                                                     OperationsSorter sorter, Integer offset, Integer limit,
                                                     Map<Type, ServerRenderer> modelProviders) {
        String taskOperationClassId = taskOperationEntityId;
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(taskOperationClassId);

        List<Map<String, Object>> historyList;
        // containsAll is exact and case-sensitive. Requesting deviceModel and startTime stays on
        // the operation path, adding any device property switches to the device path, and an empty
        // list counts as contained.
        if (getOperationSpecificParameters().containsAll(parameters)) {
            historyList = new ArrayList<Map<String, Object>>();
            List<Operation> operations = (List<Operation>) (List) loadOperations(filter, sorter, offset, limit);
            for (Operation operation : operations) {
                // Each row gets every operation key produceOperation can read, not only the
                // requested ones.
                historyList.add(produceOperation(operation));
            }
        } else {
            // Descriptors of the requested names; they drive both the device text search and
            // computeDeviceModel.
            List<PropertyDescriptor> descriptors = descriptorsRepository.getDescriptors(parameters);
            filterCriteria(filter, criteria, descriptors);
            sortCriteria(sorter, criteria);
            // offset and limit are unboxed here, so both must be non-null on this path.
            criteria.setFirstResult(offset);
            criteria.setMaxResults(limit);
            List<DeviceOperation> deviceOperations = criteria.list();

            historyList = new ArrayList<Map<String, Object>>();
            for (DeviceOperation operation : deviceOperations) {
                Map<String, Object> deviceModel = descriptorsRepository.computeDeviceModel(operation.getDevice(),
                        descriptors, modelProviders);
                // Operation values go in last, so they overwrite device-model entries with the
                // same key.
                deviceModel.putAll(produceOperation(operation));
                historyList.add(deviceModel);
            }
        }
        return historyList;
    }

    private static final String DEVICE_TABLE_NAME = "d";

    /**
     * With no sorter, direction or field, rows are ordered by operationId ascending. An operation
     * key sorts that property directly, while any other field joins the device as "d" and sorts by
     * the descriptor's sortProperty, else its dataProperty. Direction "asc" in any case sorts
     * ascending, and every other value sorts descending.
     */
    protected void sortCriteria(OperationsSorter sorter, Criteria deviceOperationsCriteria) {
        if (sorter == null || sorter.getDirection() == null || sorter.getField() == null) {
            deviceOperationsCriteria.addOrder(Order.asc(OPERATION_ID_PROPERTY_NAME));
            return;
        }
        String actualPropertySortName = sorter.getField();
        if (isSortByDevice(sorter)) {
            // This alias is on the outer criteria; the one in filterCriteria belongs to its own
            // subquery, so the two do not clash.
            deviceOperationsCriteria.createAlias("device", DEVICE_TABLE_NAME);
            PropertyDescriptor descriptor = descriptorsRepository.getDescriptor(actualPropertySortName);
            if (descriptor == null) {
                // An unknown device field leaves the join in place but adds no order at all, not
                // even the operationId default.
                return;
            }
            if (descriptor.getSortProperty() != null) {
                actualPropertySortName = DEVICE_TABLE_NAME + "." + descriptor.getSortProperty();
            } else {
                actualPropertySortName = DEVICE_TABLE_NAME + "." + descriptor.getDataProperty();
            }
        }

        if ("asc".equalsIgnoreCase(sorter.getDirection())) {
            deviceOperationsCriteria.addOrder(Order.asc(actualPropertySortName));
        } else {
            deviceOperationsCriteria.addOrder(Order.desc(actualPropertySortName));
        }
    }

    /**
     * Walks the ten operation keys. id takes operationId, the two times become epoch milliseconds
     * or null, and total and failed come from the count getters. Every other key is read with
     * BeanUtils.getProperty, which returns text, so a deviceId of 42 appears as "42". A property
     * the operation lacks is logged, and its key is left out of the map.
     */
    private Map<String, Object> produceOperation(Operation operation) {
        Map<String, Object> operationModel = new HashMap<String, Object>();
        for (String parameterName : getOperationSpecificParameters()) {
            // Keys are matched ignoring case, but the key written is always the constant's
            // spelling.
            if (ID_KEY.equalsIgnoreCase(parameterName)) {
                operationModel.put(ID_KEY, operation.getOperationId());
            } else if (START_TIME_KEY.equalsIgnoreCase(parameterName)) {
                Date startTime = operation.getStartTime();
                if (startTime != null) {
                    operationModel.put(START_TIME_KEY, operation.getStartTime().getTime());
                } else {
                    operationModel.put(START_TIME_KEY, null);
                }
            } else if (FINISH_TIME_KEY.equalsIgnoreCase(parameterName)) {
                Date finishTime = operation.getFinishTime();
                if (finishTime != null) {
                    operationModel.put(FINISH_TIME_KEY, operation.getFinishTime().getTime());
                } else {
                    operationModel.put(FINISH_TIME_KEY, null);
                }
            } else if (TOTAL_KEY.equalsIgnoreCase(parameterName)) {
                operationModel.put(TOTAL_KEY, operation.getTotalNumber());
            } else if (FAILED_KEY.equalsIgnoreCase(parameterName)) {
                operationModel.put(FAILED_KEY, operation.getFailedNumber());
            } else if (parameterName != null){
                try {
                    operationModel.put(parameterName, BeanUtils.getProperty(operation, parameterName));
                }catch (Exception e){
                    logger.log(Level.INFO, "Couldn't get bean property", e);
                }
            }
        }
        return operationModel;
    }


    /**
     * Always restricts rows to the filter's taskId and instanceId, so filter must be non-null;
     * each optional restriction below is added only when its value is set.
     */
    protected void filterCriteria(OperationsFilter filter, Criteria criteria,
                                  List<PropertyDescriptor> descriptors) {
        criteria.add(Restrictions.eq(TASK_ID_KEY, filter.getTaskId()));
        criteria.add(Restrictions.eq("instanceId", filter.getInstanceId()));

        if (filter.getFilterString() != null) {
            // With filter text "lab", a row matches if deviceModel or deviceNetworkName contains
            // "lab" ignoring case, or if its operationId is among those whose device has "lab" in
            // a requested descriptor's dataProperty. The text is put between % signs unescaped, so
            // % or _ inside it also act as wildcards.
            Disjunction disjunction = Restrictions.disjunction();
            // With no descriptors the device subquery is skipped, and only the operation search
            // fields are checked.
            if (!descriptors.isEmpty()) {
                DetachedCriteria deviceMatches = DetachedCriteria.forEntityName(taskOperationEntityId)
                        .createAlias("device", DEVICE_TABLE_NAME);
                Disjunction deviceDisjunction = Restrictions.disjunction();
                for (PropertyDescriptor descriptor : descriptors) {
                    deviceDisjunction.add(Restrictions.ilike(DEVICE_TABLE_NAME + "." + descriptor.getDataProperty(),
                            "%" + filter.getFilterString() + "%"));
                }
                deviceMatches.add(deviceDisjunction)
                        .setProjection(Projections.property(OPERATION_ID_PROPERTY_NAME));
                // The subquery runs on the same entity with its own device join and returns the
                // matching operationIds.
                disjunction.add(Subqueries.propertyIn(OPERATION_ID_PROPERTY_NAME, deviceMatches));
            }
            for (String searchField : getSearchFields()) {
                disjunction.add(Restrictions.ilike(searchField, "%" + filter.getFilterString() + "%"));
            }
            criteria.add(disjunction);
        }
        if (filter.getOperationIds() != null) {
            criteria.add(Restrictions.in(OPERATION_ID_PROPERTY_NAME, filter.getOperationIds()));
        }

        if (filter.getResult() != null) {
            criteria.add(Restrictions.eq(RESULT_KEY, filter.getResult()));
        }

    }

    /**
     * return true if sort is applied to device field
     *
     * @param sorter shows what field is sorted here(it should exists in current entity aka operation )
     * @return true if sort is applied to device field
     */
    private boolean isSortByDevice(OperationsSorter sorter) {
        // Exact, case-sensitive membership among the ten operation keys: "startTime" sorts the
        // operation column, while "StartTime" or any other name is looked up as a device
        // descriptor.
        return !getOperationSpecificParameters().contains(sorter.getField());
    }
}
