/*
 * Lists the recorded instances of one task. The task id from the command goes to the task
 * repository, and whatever it loads is put under "reportresults" for the view
 * "report/getreportresults". taskRepository is required wiring.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.task.TaskRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetReportResultsController extends AbstractCommandController {
    TaskRepository taskRepository;

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException e) throws Exception {
        GetReportResultsCommand command = (GetReportResultsCommand) commandObject;
        ModelAndView mv = new ModelAndView("report/getreportresults");
        // The id is passed as bound, so a request without it passes null to the repository.
        mv.addObject("reportresults",taskRepository.loadTaskInstances(command.getTaskId()));
        return mv;
    }
}
