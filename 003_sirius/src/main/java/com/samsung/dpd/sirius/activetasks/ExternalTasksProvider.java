package com.samsung.dpd.sirius.activetasks;

import java.util.Collection;
import java.util.List;

/**
 * Interface for exposing external tasks to UI
 */
public interface ExternalTasksProvider {

    /**
     * Retrieves all active tasks
     * 
     * @param typeFilter
     *            null for no type filtering or type of active task
     * @param statusFilter
     *            null for no status filtering or status of active tasks
     * @return List of active tasks matching filter, or empty list if no such
     *         tasks can be found of filter can't be used
     */
    public List<ActiveTask> getActiveTasks(String typeFilter, ActiveTask.Status statusFilter);

    /**
     * Retrieves list if external task names
     * 
     * @return Collection of task names
     */
    public Collection<String> getActiveTaskTypesNames();

    /**
     * Pauses given task
     * 
     * @param taskId
     *            active task identifier
     */
    public void pauseTask(String taskId);

    /**
     * Resumes given task
     * 
     * @param taskId
     *            active task identifier
     */
    public void resumeTask(String taskId);

    /**
     * Stops given task
     * 
     * @param taskId
     *            active task identifier
     */
    public void stopTask(String taskId);
    
    
    /**
     * Retrieves all external tasks
     * 
     * @param typeFilter
     *            null for no type filtering or type of external task
     * @param stateFilter
     *            null for no state filtering or state of external tasks
     * @return List of external tasks matching filter, or empty list if no such
     *         tasks can be found of filter can't be used
     */
    public List<ExternalTask> getTasks(String typeFilter, ExternalTask.State stateFilter);
    

}
