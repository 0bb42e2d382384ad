/*
 * Looks up the recorded instances of one task, by the task id bound into GetDiscoveriesCommand,
 * and renders them through the getdiscoveries view.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.task.TaskRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetDiscoveriesController extends AbstractCommandController {
    TaskRepository taskRepository;

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        GetDiscoveriesCommand getDiscoveriesCommand = (GetDiscoveriesCommand) command;
        ModelAndView result = new ModelAndView("discovery/getdiscoveries");
        // The id is a Long and stays null when the request omits it; that null goes straight to
        // loadTaskInstances, with no check here.
        result.addObject("discoveries", taskRepository.loadTaskInstances(getDiscoveriesCommand.getTaskId()));
        return result;
    }
}
