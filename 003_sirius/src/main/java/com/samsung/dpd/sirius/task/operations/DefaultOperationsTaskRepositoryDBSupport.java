/*
 * Stores the operations of a task's runs through Hibernate, beside the tasks and runs that the
 * parent class stores. Every method here works on the session factory's current session, so it
 * must be called where a session is bound. Deleting a run first deletes each operation that
 * loadOperations finds for that run's task and instance ids, and only then lets the parent delete
 * the run itself. loadOperations turns an OperationsFilter, an optional OperationsSorter and
 * optional paging values into a single Criteria query.
 */
package com.samsung.dpd.sirius.task.operations;

import com.samsung.dpd.sirius.task.DefaultTaskRepositoryDBSupport;
import com.samsung.dpd.sirius.task.TaskInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Hibernate storage of a task type whose runs consist of operations, mapped under the operations entity name. Its
 * methods run in the transaction that the bean's proxy opens.
 */
public class DefaultOperationsTaskRepositoryDBSupport extends DefaultTaskRepositoryDBSupport implements
        OperationsTaskRepositoryDBSupport {

    private static final String OPERATION_ID = "operationId";

    /**
     * Kept here as well as passed to the parent, because this class opens its own current-session
     * calls.
     */
    private final SessionFactory sessionFactory;

    /**
     * Every save, delete and criteria query in this class uses this entity name.
     */
    private final String operationsEntityName;

    public DefaultOperationsTaskRepositoryDBSupport(PlatformTransactionManager transactionManager,
            SessionFactory sessionFactory, String tasksEntityName, String instancesEntityName,
            String operationsEntityName, String parametersTableName) {
        super(transactionManager, sessionFactory, tasksEntityName, instancesEntityName, parametersTableName);
        this.sessionFactory = sessionFactory;
        this.operationsEntityName = operationsEntityName;
    }

    /**
     * @return the properties of an operation that the search text is looked for in
     */
    protected Collection<String> getSearchFields() {
        // Empty by default, which turns text search off: loadOperations ignores the filter string
        // while this collection is empty. Subclasses return the property names to search in.
        return new ArrayList<String>();
    }

    /**
     * @return the properties of an operation that operations can be sorted by
     */
    protected Collection<String> getOperationSpecificParameters() {
        // A sorter field outside this list is ignored, and the default ascending operationId order
        // is used instead; for example, sorting by "name" falls back to operationId.
        return new ArrayList<String>(Arrays.asList(OPERATION_ID, "taskId", "startTime", "finishTime", "result",
                "totalNumber", "failedNumber"));
    }

    @Override
    public Long saveOperation(Operation operation) {
        // saveOrUpdate inserts an operation that has no id and updates one that does; the id
        // returned is either the newly assigned one or the existing one.
        sessionFactory.getCurrentSession().saveOrUpdate(operationsEntityName, operation);
        return operation.getOperationId();
    }

    protected void deleteTaskOperation(Operation operation) {
        sessionFactory.getCurrentSession().delete(operationsEntityName, operation);
    }

    @Override
    public void deleteTaskInstance(TaskInstance instance) {
        // With a null sorter, offset and limit, every operation of the run is loaded in
        // operationId order, so paging leaves none of them behind.
        for (Operation operation : loadOperations(new OperationsFilter(instance.getTaskId(),
                instance.getInstanceId()), null, null, null)) {
            deleteTaskOperation(operation);
        }
        super.deleteTaskInstance(instance);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Operation> loadOperations(OperationsFilter filter, OperationsSorter sorter, Integer offset,
            Integer limit) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(operationsEntityName);
        // Task and run id are constrained on every query, so results never mix operations of
        // different runs.
        criteria.add(Restrictions.eq("taskId", filter.getTaskId()));
        criteria.add(Restrictions.eq("instanceId", filter.getInstanceId()));
        if (filter.getFilterString() != null && !getSearchFields().isEmpty()) {
            Disjunction disjunction = Restrictions.disjunction();
            for (String field : getSearchFields()) {
                // Case-insensitive match of the text anywhere in any search field: with text "abc"
                // and fields a and b, the condition is a ilike '%abc%' or b ilike '%abc%'.
                disjunction.add(Restrictions.ilike(field, "%" + filter.getFilterString() + "%"));
            }
            criteria.add(disjunction);
        }
        if (filter.getOperationIds() != null) {
            // When ids are given, only operations whose operationId is in that collection are
            // returned.
            criteria.add(Restrictions.in(OPERATION_ID, filter.getOperationIds()));
        }
        if (filter.getResult() != null) {
            criteria.add(Restrictions.eq("result", filter.getResult()));
        }
        if (sorter != null && sorter.getField() != null && getOperationSpecificParameters().contains(sorter.getField())) {
            // The direction is compared with "desc" ignoring case; any other value, including
            // null, sorts ascending.
            criteria.addOrder("desc".equalsIgnoreCase(sorter.getDirection())
                    ? Order.desc(sorter.getField()) : Order.asc(sorter.getField()));
        } else {
            // A fixed default order keeps page boundaries consistent between requests.
            criteria.addOrder(Order.asc(OPERATION_ID));
        }
        if (offset != null) {
            // offset is the zero-based index of the first row; for example, offset 20 with limit
            // 10 returns rows 21 to 30 of the ordered result.
            criteria.setFirstResult(offset);
        }
        if (limit != null) {
            criteria.setMaxResults(limit);
        }
        return criteria.list();
    }
}
