/*
 * Each method runs its one Hibernate call inside a TransactionTemplate callback, so
 * getCurrentSession finds the session bound to that transaction, and the result or exception
 * passes back out through execute. The entity names chosen at construction pick which mapping
 * tasks and runs use, so one class serves each task type. Saves insert or update alike, loads by
 * id return null for an unknown id, and list queries read every row of the entity.
 */
package com.samsung.dpd.sirius.task;

import java.io.Serializable;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Hibernate storage of a task type: its tasks and its runs are mapped under the entity names given; the tasks'
 * parameters are a component of the task entity, kept in the parameters table. Subclasses' methods run in a
 * transaction too (the annotation is inherited).
 */
@Transactional
public class DefaultTaskRepositoryDBSupport implements TaskRepositoryDBSupport {

    /**
     * Opens a transaction around each callback, or joins one already open, since the template's
     * default propagation is REQUIRED.
     */
    private final TransactionTemplate transactionTemplate;

    private final SessionFactory sessionFactory;

    /**
     * Hibernate entity name under which tasks are saved and queried; passing it selects the
     * mapping when one class is mapped more than once.
     */
    private final String tasksEntityName;

    private final String instancesEntityName;

    public DefaultTaskRepositoryDBSupport(PlatformTransactionManager transactionManager, SessionFactory sessionFactory,
            String tasksEntityName, String instancesEntityName, String parametersTableName) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
        this.sessionFactory = sessionFactory;
        this.tasksEntityName = tasksEntityName;
        this.instancesEntityName = instancesEntityName;
    }

    @Override
    public void saveTask(final Task task) {
        transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                // saveOrUpdate inserts a task not yet stored and updates one that is, so creation
                // and later edits both come here.
                sessionFactory.getCurrentSession().saveOrUpdate(tasksEntityName, task);
                return null;
            }
        });
    }

    @Override
    public Task loadTask(final Long taskId) {
        return (Task) transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                // get returns null, not a proxy, when no task has that id, which lets callers test
                // for absence.
                return sessionFactory.getCurrentSession().get(tasksEntityName, taskId);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Task> loadTasks() {
        return (List<Task>) transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                // A criteria with no restriction lists every task of this entity name, in no set
                // order.
                return sessionFactory.getCurrentSession().createCriteria(tasksEntityName).list();
            }
        });
    }

    @Override
    public void saveTaskInstance(final TaskInstance instance) {
        transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                sessionFactory.getCurrentSession().saveOrUpdate(instancesEntityName, instance);
                return null;
            }
        });
    }

    @Override
    public TaskInstance loadTaskInstance(final Object instanceId) {
        return (TaskInstance) transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                // The id arrives as Object from the history pages and is cast to Serializable, the
                // key type get requires.
                return sessionFactory.getCurrentSession().get(instancesEntityName, (Serializable) instanceId);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<TaskInstance> loadTaskInstances(final Long taskId) {
        return (List<TaskInstance>) transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                // Newest run first: callers rely on index zero being the latest start, for example
                // to show when a task last ran.
                return sessionFactory.getCurrentSession().createCriteria(instancesEntityName)
                        .add(Restrictions.eq("taskId", taskId)).addOrder(Order.desc("startTime")).list();
            }
        });
    }

    @Override
    public void deleteTaskInstance(final TaskInstance instance) {
        transactionTemplate.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus status) {
                // Deleting by entity name removes the run from the mapping of this task type.
                sessionFactory.getCurrentSession().delete(instancesEntityName, instance);
                return null;
            }
        });
    }
}
