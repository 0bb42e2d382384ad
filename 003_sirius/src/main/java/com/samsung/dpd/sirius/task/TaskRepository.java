/*
 * Owns the whole life of one task type. createTask stores a Task bound to this repository;
 * Task.start calls back scheduleTask, which stores the schedule and registers a Quartz job; when
 * the trigger fires, TaskJob calls runTask, which saves a RUNNING instance and runs it on a new
 * thread through perform. activeInstances and threads, both keyed by instance id, hold each run
 * from its start until perform's finally block removes it; lookup, pause, resume and stop read
 * them, and stored rows answer everything else.
 */
package com.samsung.dpd.sirius.task;

import com.samsung.dpd.sirius.Activator;
import com.samsung.dpd.sirius.activetasks.ActiveTask;
import com.samsung.dpd.sirius.activetasks.ExternalTask;
import com.samsung.dpd.sirius.activetasks.ExternalTasksProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.HibernateException;
import org.osgi.framework.ServiceRegistration;
import org.quartz.DateIntervalTrigger;
import org.quartz.DateIntervalTrigger.IntervalUnit;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.dao.DataAccessException;

/**
 * The tasks of one type: creates and stores them, schedules their runs with Quartz, performs each run on a thread of
 * its own and offers the running and scheduled ones to the active-tasks window and the scheduled-tasks portlet.
 */
public class TaskRepository implements TaskFoldersRepository, ExternalTasksProvider, InitializingBean, DisposableBean {

    private static final Logger logger = Logger.getLogger(TaskRepository.class.getName());

    /**
     * Period of each repeating schedule type as an interval unit and a count, so
     * EVERY_HALF_OF_YEAR repeats every 6 months. NONE and POSTPONED have no entry, which is how
     * createTrigger knows to fire them once.
     */
    private static final Map<ScheduleParameters.Type, Object[]> PERIODS =
            new EnumMap<ScheduleParameters.Type, Object[]>(ScheduleParameters.Type.class);

    static {
        PERIODS.put(ScheduleParameters.Type.DAILY, new Object[] {IntervalUnit.DAY, 1});
        PERIODS.put(ScheduleParameters.Type.WEEKLY, new Object[] {IntervalUnit.WEEK, 1});
        PERIODS.put(ScheduleParameters.Type.MONTHLY, new Object[] {IntervalUnit.MONTH, 1});
        PERIODS.put(ScheduleParameters.Type.EVERY_QUARTER_OF_YEAR, new Object[] {IntervalUnit.MONTH, 3});
        PERIODS.put(ScheduleParameters.Type.EVERY_HALF_OF_YEAR, new Object[] {IntervalUnit.MONTH, 6});
        PERIODS.put(ScheduleParameters.Type.EVERY_YEAR, new Object[] {IntervalUnit.YEAR, 1});
    }

    private final TaskRepositoryDBSupport dbSupport;

    private TaskInstanceFactory taskInstanceFactory;

    private Scheduler scheduler;

    private String typeName;

    private String hyperlink;

    /** runs in progress by instance id */
    private final Map<Long, TaskInstance> activeInstances = new ConcurrentHashMap<Long, TaskInstance>();

    /**
     * Thread of each run in progress by instance id, filled and emptied together with
     * activeInstances so stopInstance can interrupt the run.
     */
    private final Map<Long, Thread> threads = new ConcurrentHashMap<Long, Thread>();

    /**
     * Kept from afterPropertiesSet so destroy can withdraw the service.
     */
    private ServiceRegistration serviceRegistration;

    public TaskRepository(TaskRepositoryDBSupport dbSupport) {
        this.dbSupport = dbSupport;
    }

    public void setTaskInstanceFactory(TaskInstanceFactory taskInstanceFactory) {
        this.taskInstanceFactory = taskInstanceFactory;
    }

    @Required
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * @param typeName message key naming the task type
     */
    @Required
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * @param hyperlink page that shows the tasks of this type
     */
    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * Marks the runs that a stop of the program interrupted, schedules the stored tasks again (Quartz keeps them in
     * memory only) and offers the tasks to the active-tasks window.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        for (Task task : dbSupport.loadTasks()) {
            // Stored tasks come back without a repository, so each gets this one; otherwise
            // Task.start would have no repository to call.
            task.setRepository(this);
            for (TaskInstance instance : dbSupport.loadTaskInstances(task.getTaskId())) {
                // No thread survives a restart, so a run stored as running or paused cannot go on;
                // marking it STOPPED keeps the history from showing it as active.
                if (instance.getStatus() == TaskInstance.Status.RUNNING
                        || instance.getStatus() == TaskInstance.Status.PAUSED) {
                    instance.setStatus(TaskInstance.Status.STOPPED);
                    dbSupport.saveTaskInstance(instance);
                }
            }
            if (task.getScheduleParameters().getScheduleType() != ScheduleParameters.Type.NONE) {
                Trigger trigger = createTrigger(task, task.getScheduleParameters(), new Date());
                // A trigger with no fire time left, such as a POSTPONED start already past, is not
                // scheduled; a NONE task was skipped above so a restart does not rerun it.
                if (trigger.getFireTimeAfter(new Date()) != null) {
                    scheduleJob(task, trigger);
                }
            }
        }
        // Registers as an OSGi service so the active-tasks window and the scheduled-tasks portlet
        // can find this provider.
        serviceRegistration = Activator.getBundleContext().registerService(ExternalTasksProvider.class.getName(),
                this, null);
    }

    @Override
    public void destroy() throws Exception {
        // Withdrawing the service first stops the windows reaching this repository; then each run
        // in progress is stopped and its thread interrupted.
        serviceRegistration.unregister();
        for (TaskInstance instance : activeInstances.values()) {
            stopInstance(instance);
        }
    }

    Task createTask(String name, TaskParameters taskParameters) throws TaskException {
        Task task = new Task(this, name, taskParameters);
        // Storage failures of Spring or Hibernate become a TaskException naming the task, so
        // callers handle one checked type.
        try {
            dbSupport.saveTask(task);
        } catch (DataAccessException | HibernateException e) {
            throw new TaskException("Task " + name + " cannot be stored", e);
        }
        return task;
    }

    void saveTask(Task task) {
        dbSupport.saveTask(task);
    }

    /**
     * @return the stored task, null if there is none of that id
     */
    public Task loadTask(Long taskId) throws TaskException {
        Task task;
        try {
            task = dbSupport.loadTask(taskId);
        } catch (DataAccessException | HibernateException e) {
            throw new TaskException("Task " + taskId + " cannot be loaded", e);
        }
        if (task != null) {
            // A loaded task is bound to this repository so its start and setTaskParameters calls
            // come back here.
            task.setRepository(this);
        }
        return task;
    }

    /**
     * @return the run, as it goes on if it is in progress; null if there is none of that id
     */
    @Override
    public TaskInstance loadTaskInstance(Object instanceId) {
        // A run in progress is returned as the live object so its status and progress are current;
        // the map is keyed by Long, so an id of another type only finds stored rows.
        TaskInstance active = activeInstances.get(instanceId);
        if (active != null) {
            return active;
        }
        TaskInstance instance = dbSupport.loadTaskInstance(instanceId);
        if (instance != null && instance.getTask() != null) {
            instance.getTask().setRepository(this);
        }
        return instance;
    }

    /**
     * @return the runs of the task, the latest first
     */
    public List<TaskInstance> loadTaskInstances(Long taskId) {
        List<TaskInstance> instances = new ArrayList<TaskInstance>();
        for (TaskInstance instance : dbSupport.loadTaskInstances(taskId)) {
            // Each stored run is swapped for its live object while it is still in progress,
            // keeping the latest-first order of the store.
            TaskInstance active = activeInstances.get(instance.getInstanceId());
            instances.add(active != null ? active : instance);
        }
        return instances;
    }

    /**
     * Stores the schedule and has Quartz start the runs it names, in place of those scheduled before.
     *
     * @throws TaskScheduleException.TaskNeverOccursException if the schedule has no run to come
     */
    void scheduleTask(Task task, ScheduleParameters scheduleParameters) throws TaskScheduleException {
        Date now = new Date();
        Trigger trigger = createTrigger(task, scheduleParameters, now);
        // Asks for a fire time after one millisecond before now, so a trigger set to fire at now
        // itself still counts; a POSTPONED start in the past yields null and is rejected before
        // anything is stored.
        if (trigger.getFireTimeAfter(new Date(now.getTime() - 1)) == null) {
            throw new TaskScheduleException.TaskNeverOccursException("Task " + task.getTaskId() + " never occurs");
        }
        // The schedule is stored before the job is registered, so a restart rebuilds the same
        // trigger in afterPropertiesSet.
        task.setScheduleParameters(scheduleParameters);
        saveTask(task);
        scheduleJob(task, trigger);
    }

    private Trigger createTrigger(Task task, ScheduleParameters scheduleParameters, Date now) {
        String name = jobName(task);
        Date startTime = scheduleParameters.getStartTime();
        // A NONE schedule, or any schedule with no start time, becomes a single firing at now.
        if (scheduleParameters.getScheduleType() == ScheduleParameters.Type.NONE || startTime == null) {
            return new SimpleTrigger(name, typeName, now);
        }
        Object[] period = PERIODS.get(scheduleParameters.getScheduleType());
        // Types without a period, POSTPONED here, fire once at the start time.
        if (period == null) {
            return new SimpleTrigger(name, typeName, startTime);
        }
        // Repeats from the start time with no end time, stepping by the unit and count from
        // PERIODS, so EVERY_QUARTER_OF_YEAR fires at the start and then every 3 months.
        DateIntervalTrigger trigger = new DateIntervalTrigger(name, typeName, startTime, null, (IntervalUnit) period[0],
                (Integer) period[1]);
        // Fire times missed while the scheduler was not running are dropped rather than run late;
        // the trigger waits for its next regular time.
        trigger.setMisfireInstruction(DateIntervalTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return trigger;
    }

    private void scheduleJob(Task task, Trigger trigger) throws TaskScheduleException {
        JobDetail job = new JobDetail(jobName(task), typeName, TaskJob.class);
        job.getJobDataMap().put(TaskJob.REPOSITORY, this);
        job.getJobDataMap().put(TaskJob.TASK_ID, task.getTaskId());
        try {
            // Removing any job of the same name first makes this a replacement, so an old
            // schedule's trigger does not keep firing beside the new one.
            scheduler.deleteJob(job.getName(), typeName);
            scheduler.scheduleJob(job, trigger);
        } catch (SchedulerException e) {
            throw new TaskScheduleException("Task " + task.getTaskId() + " cannot be scheduled", e);
        }
    }

    private String jobName(Task task) {
        // Job and trigger share this name within the type's group, which getTasks uses to look the
        // trigger up.
        return "task" + task.getTaskId();
    }

    /**
     * Starts a run of the task on a thread of its own.
     */
    void runTask(Long taskId) {
        try {
            Task task = loadTask(taskId);
            // A task deleted after it was scheduled just produces no run.
            if (task == null) {
                return;
            }
            final TaskInstance instance = createTaskInstance(task);
            instance.setTask(task);
            instance.setTaskId(taskId);
            instance.setStartTime(new Date());
            instance.setStatus(TaskInstance.Status.RUNNING);
            // Saving comes first so the instance carries its stored id when it keys both maps and
            // names the thread.
            dbSupport.saveTaskInstance(instance);
            activeInstances.put(instance.getInstanceId(), instance);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    perform(instance);
                }
            }, typeName + " " + instance.getInstanceId());
            // The context class loader is this bundle's loader, so code in the run that loads
            // classes through the context loader finds them under OSGi.
            thread.setContextClassLoader(getClass().getClassLoader());
            threads.put(instance.getInstanceId(), thread);
            thread.start();
        } catch (TaskException | RuntimeException e) {
            // Runs are started from a Quartz job, so failures are logged here instead of passing
            // to the scheduler.
            logger.log(Level.SEVERE, "Task " + taskId + " cannot be started", e);
        }
    }

    protected TaskInstance createTaskInstance(Task task) throws TaskException {
        return taskInstanceFactory.createTaskInstance(task);
    }

    private void perform(TaskInstance instance) {
        try {
            instance.perform();
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Task " + instance.getTaskId() + " failed", e);
        } finally {
            // Holding the instance lock makes removal and the status check one step against
            // stopInstance: either stop sees the run active and sets STOPPED before this check,
            // which then keeps STOPPED, or it sees the run gone and does nothing.
            synchronized (instance) {
                activeInstances.remove(instance.getInstanceId());
                threads.remove(instance.getInstanceId());
                instance.setFinishTime(new Date());
                if (instance.getStatus() != TaskInstance.Status.STOPPED) {
                    instance.setStatus(TaskInstance.Status.FINISHED);
                }
            }
            // Saved outside the lock so the database write does not hold up a concurrent
            // stopInstance.
            dbSupport.saveTaskInstance(instance);
        }
    }

    private void stopInstance(TaskInstance instance) {
        synchronized (instance) {
            if (!activeInstances.containsKey(instance.getInstanceId())) {
                return;
            }
            instance.setStatus(TaskInstance.Status.STOPPED);
        }
        // Once the status is set, the run is told to stop and its thread is interrupted, which
        // also wakes it from a sleep or wait.
        instance.stop();
        Thread thread = threads.get(instance.getInstanceId());
        if (thread != null) {
            thread.interrupt();
        }
    }

    private List<TaskInstance> activeInstancesOf(String taskId) {
        List<TaskInstance> instances = new ArrayList<TaskInstance>();
        for (TaskInstance instance : activeInstances.values()) {
            // Task ids arrive as strings from the windows, so the run's Long id is compared
            // through String.valueOf; a run without a task id matches only the string "null".
            if (String.valueOf(instance.getTaskId()).equals(taskId)) {
                instances.add(instance);
            }
        }
        return instances;
    }

    private boolean isOfType(String typeFilter) {
        // A null or empty filter matches every type.
        return typeFilter == null || typeFilter.isEmpty() || typeFilter.equals(typeName);
    }

    @Override
    public List<ActiveTask> getActiveTasks(String typeFilter, ActiveTask.Status statusFilter) {
        List<ActiveTask> tasks = new ArrayList<ActiveTask>();
        if (!isOfType(typeFilter)) {
            return tasks;
        }
        for (TaskInstance instance : activeInstances.values()) {
            // Only PAUSED maps to paused; any other status of a run still in the map shows as in
            // progress.
            ActiveTask.Status status = instance.getStatus() == TaskInstance.Status.PAUSED
                    ? ActiveTask.Status.PAUSED : ActiveTask.Status.IN_PROGRESS;
            if (statusFilter == null || statusFilter == status) {
                ActiveTask task = new ActiveTask();
                task.setTaskId(String.valueOf(instance.getTaskId()));
                task.setTaskName(instance.getTask().getName());
                task.setServiceName(typeName);
                task.setStartTime(instance.getStartTime());
                task.setStatus(status);
                task.setInitiator(instance.getTask().getInitiator());
                task.setHyperlink(hyperlink);
                task.setProgress(instance.getProgress());
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public Collection<String> getActiveTaskTypesNames() {
        return Collections.singleton(typeName);
    }

    @Override
    public void pauseTask(String taskId) {
        for (TaskInstance instance : activeInstancesOf(taskId)) {
            instance.pause();
            // Each live run of the task is paused, and its stored row follows so the history shows
            // the pause.
            instance.setStatus(TaskInstance.Status.PAUSED);
            dbSupport.saveTaskInstance(instance);
        }
    }

    @Override
    public void resumeTask(String taskId) {
        for (TaskInstance instance : activeInstancesOf(taskId)) {
            instance.setStatus(TaskInstance.Status.RUNNING);
            dbSupport.saveTaskInstance(instance);
            instance.resume();
        }
    }

    @Override
    public void stopTask(String taskId) {
        for (TaskInstance instance : activeInstancesOf(taskId)) {
            stopInstance(instance);
        }
    }

    @Override
    public List<ExternalTask> getTasks(String typeFilter, ExternalTask.State stateFilter) {
        List<ExternalTask> tasks = new ArrayList<ExternalTask>();
        if (!isOfType(typeFilter)) {
            return tasks;
        }
        for (Task task : dbSupport.loadTasks()) {
            ExternalTask externalTask = new ExternalTask();
            externalTask.setTaskId(String.valueOf(task.getTaskId()));
            externalTask.setTaskName(task.getName());
            externalTask.setServiceName(typeName);
            externalTask.setInitiator(task.getInitiator());
            externalTask.setHyperlink(hyperlink);
            externalTask.setStartTime(task.getScheduleParameters().getStartTime());
            ScheduleParameters.Type type = task.getScheduleParameters().getScheduleType();
            // The two schedule enums are matched by constant name, so a type missing from
            // ExternalTask.ScheduleType makes valueOf throw.
            externalTask.setScheduleType(type == null ? null : ExternalTask.ScheduleType.valueOf(type.name()));
            List<TaskInstance> instances = dbSupport.loadTaskInstances(task.getTaskId());
            if (!instances.isEmpty()) {
                // Runs are loaded newest first, so index zero gives the last start.
                externalTask.setLastExecuted(instances.get(0).getStartTime());
            }
            try {
                Trigger trigger = scheduler.getTrigger(jobName(task), typeName);
                // Null when Quartz holds no trigger of that name, as for a one-shot that has
                // already fired.
                externalTask.setNextExecution(trigger == null ? null : trigger.getNextFireTime());
            } catch (SchedulerException e) {
                logger.log(Level.WARNING, null, e);
            }
            List<TaskInstance> active = activeInstancesOf(externalTask.getTaskId());
            if (!active.isEmpty()) {
                externalTask.setProgress(active.get(0).getProgress());
                externalTask.setState(active.get(0).getStatus() == TaskInstance.Status.PAUSED
                        ? ExternalTask.State.PAUSED : ExternalTask.State.RUNNING);
            } else {
                // With no live run, a task is WAITING while Quartz has a next firing and FINISHED
                // otherwise.
                externalTask.setState(externalTask.getNextExecution() != null
                        ? ExternalTask.State.WAITING : ExternalTask.State.FINISHED);
            }
            if (stateFilter == null || stateFilter == externalTask.getState()) {
                tasks.add(externalTask);
            }
        }
        return tasks;
    }
}
