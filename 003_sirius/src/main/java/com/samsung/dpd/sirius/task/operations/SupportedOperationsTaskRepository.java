/*
 * Builds, stores and loads the operations of tasks that run over many objects. When the base
 * repository asks for a task instance, the factory turns the task's parameters into operations.
 * Each operation is initialized with the task id and saved through the database support, and the
 * instance gets the task id as its own. Loading goes the other way: operations read from the
 * database pass through the memory support before they are returned. The operations factory must
 * be set before any instance is created.
 */
package com.samsung.dpd.sirius.task.operations;

import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskInstance;
import com.samsung.dpd.sirius.task.TaskRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * The tasks of one type that run over many objects. A task has one run, of the task's id, whose operations are
 * created from the task's operation parameters and stored before they are performed.
 */
public class SupportedOperationsTaskRepository extends TaskRepository implements OperationsTaskRepository {

    private final OperationsTaskRepositoryMemorySupport memorySupport;

    private final OperationsTaskRepositoryDBSupport dbSupport;

    private AbstractOperationsFactory operationsFactory;

    public SupportedOperationsTaskRepository(OperationsTaskRepositoryMemorySupport memorySupport,
            OperationsTaskRepositoryDBSupport dbSupport) {
        // The same database support also serves the base repository for its general task storage.
        super(dbSupport);
        this.memorySupport = memorySupport;
        this.dbSupport = dbSupport;
    }

    /**
     * Marked as a property the Spring configuration must set; createTaskInstance uses the factory
     * without a null check.
     */
    @Required
    public void setOperationsFactory(AbstractOperationsFactory operationsFactory) {
        this.operationsFactory = operationsFactory;
    }

    @Override
    protected TaskInstance createTaskInstance(Task task) {
        // The cast expects the task to hold OperationsTaskParameters; any other parameter type
        // throws ClassCastException here.
        List<Operation> operations = operationsFactory.createOperations(
                (OperationsTaskParameters) task.getTaskParameters(), this);
        for (Operation operation : operations) {
            // Both ids given to initialize are the task id, matching the instance id set below;
            // saving inside the loop means every operation is stored before the instance that runs
            // them exists.
            operation.initialize(task.getTaskId(), task.getTaskId());
            saveOperation(operation);
        }
        OperationsTaskInstance instance = new OperationsTaskInstance(this, operations);
        instance.setInstanceId(task.getTaskId());
        return instance;
    }

    @Override
    public Long saveOperation(Operation operation) {
        return dbSupport.saveOperation(operation);
    }

    @Override
    public List<Operation> loadOperations(OperationsFilter filter, OperationsSorter sorter, Integer offset,
            Integer limit) {
        List<Operation> operations = new ArrayList<Operation>();
        // Each loaded operation is replaced by what the memory support returns, so the result
        // keeps the database order and count.
        for (Operation operation : dbSupport.loadOperations(filter, sorter, offset, limit)) {
            operations.add(memorySupport.processOperation(operation));
        }
        return operations;
    }
}
