/*
 * Replaces the schedule of an already stored task with the one in a RescheduleTaskCommand. The
 * handler builds the schedule parameters, loads the task by id from the repository and calls start
 * with them. A schedule with no future run is reported as the same localized warning that
 * RunTaskController produces.
 */
package com.samsung.dpd.sirius.task.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskRepository;
import com.samsung.dpd.sirius.task.TaskScheduleException;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

/**
 * Gives a stored task a new schedule in place of its old one.
 */
public class RescheduleTaskController extends ErrorHandlingCommandController {

    private TaskRepository taskRepository;

    @Required
    public void setTaskRepository(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
            Object commandObject, BindException errors) throws Exception {
        // The cast requires the controller's command class to be RescheduleTaskCommand; any other
        // command type fails here with a ClassCastException.
        RescheduleTaskCommand command = (RescheduleTaskCommand) commandObject;
        // Default-built parameters are the unscheduled case: unless schedule is exactly "on", the
        // task is started with these empty parameters.
        ScheduleParameters scheduleParameters = new ScheduleParameters();
        if ("on".equals(command.getSchedule())) {
            // With "on" a start time is mandatory; a missing one becomes a warning with code 13004
            // before the repository is touched.
            if (command.getStartdate() == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13004,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_SCHEDULE_DATA_FORMAT);
            }
            // startdate is read as milliseconds since the epoch, as new Date(long) takes it; the
            // period is passed through unchecked and may be null.
            scheduleParameters = new ScheduleParameters(new Date(command.getStartdate()), command.getPeriod());
        }
        Task task = taskRepository.loadTask(command.getTaskId());
        try {
            task.start(scheduleParameters);
        } catch (TaskScheduleException.TaskNeverOccursException e) {
            // Goes through the shared helper, so both controllers report a never-occurring
            // schedule with the same code and message.
            throw RunTaskController.neverOccurs(request);
        }
    }
}
