/*
 * Answers a request for one stored task with a JSON view. The handler reads the required taskId
 * parameter, loads the task and hands it to fillTaskData, which puts success, the task id and the
 * initiator into the model. Subclasses can override fillTaskData to add more entries to the same
 * result.
 */
package com.samsung.dpd.sirius.task.mvc;

import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * The settings of the stored task that the request parameter taskId names, as JSON.
 */
public class TaskSummaryController extends AbstractController {

    private TaskRepository taskRepository;

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // getRequiredLongParameter throws when taskId is missing or not a number, so a bad request
        // fails before the repository is queried.
        long taskId = ServletRequestUtils.getRequiredLongParameter(request, "taskId");
        Task task = taskRepository.loadTask(taskId);
        // An unknown id ends in a TaskException rather than an empty JSON result.
        if (task == null) {
            throw new TaskException("No task " + taskId);
        }
        ModelAndView result = new ModelAndView(new BaseJsonView());
        fillTaskData(task, result);
        return result;
    }

    /**
     * Adds the entries common to every task; an override can call this and then add its own keys
     * to the same ModelAndView.
     */
    protected void fillTaskData(Task task, ModelAndView result) throws TaskException {
        result.addObject("success", true);
        result.addObject("taskId", task.getTaskId());
        result.addObject("initiator", task.getInitiator());
    }
}
