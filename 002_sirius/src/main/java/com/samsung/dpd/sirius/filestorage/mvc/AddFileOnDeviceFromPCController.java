/*
 * Stores the file carried by the bound command and starts a task that sends that file to one
 * device. The work runs in doInErrorHandler. It computes schedule parameters and reads the task
 * name from the request. It then calls computeTaskParameters, which saves the file through the
 * file storage manager and builds a single SEND operation for the resulting file id, aimed at the
 * command's device. A task is created from the factory with these parameters, tagged with its
 * initiator when one is known, and started. The response view then reports success.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSDeviceOperationParameters;
import com.samsung.dpd.sirius.filestorage.core.FSOperationResult;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskFactory;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.TaskScheduleException;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.mvc.RunTaskController;
import com.samsung.dpd.sirius.task.operations.OperationsTaskParameters;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class AddFileOnDeviceFromPCController extends RunTaskController {
    
    private static final Logger logger = Logger.getLogger(AddFileOnDeviceFromPCController.class.getName());
    
    private static final String TASK_NAME = "taskName";
    
    /**
     * Both collaborators are injected through the setters below and must be set before a request
     * is handled, since nothing here checks them for null.
     */
    private FSServerManager fsServerManager;
    private TaskFactory taskFactory;
    
    private static final String CORE_TASK_ERR_NEVER_OCCURES = "CORE_TASK_ERR_NEVER_OCCURES";
    @SuppressWarnings("unused")
    private static final String CORE_TASK_OPERATION_SUCCESS = "CORE_TASK_OPERATION_SUCCESS";
    
    /**
     * Request data is bound into AddFileOnDeviceFromPCCommand, the object that
     * computeTaskParameters casts its control argument to.
     */
    public AddFileOnDeviceFromPCController() {
        setCommandClass(AddFileOnDeviceFromPCCommand.class);
    }
    
    public void setFsServerManager(FSServerManager fsServerManager) {
        this.fsServerManager = fsServerManager;
    }
    
    public void setTaskFactory(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }

    @Override
    public ScheduleParameters computeScheduleParameters(HttpServletRequest request, Object control)
                                                                                                   throws TaskException {
        // No schedule parameters are computed here; doInErrorHandler passes this null to
        // Task.fulfilParams and task.start.
        return null;
    }

    @Override
    public TaskParameters computeTaskParameters(HttpServletRequest request, Object control) throws TaskException {
        AddFileOnDeviceFromPCCommand command = (AddFileOnDeviceFromPCCommand) control;

        OperationsTaskParameters taskParams = new OperationsTaskParameters();

        // The file is stored before any task exists. A failed store ends the request with a
        // WARNING carrying the storage error code and text, so no task is created.
        FSOperationResult result = fsServerManager.addFile(command.getFile());

        if (!result.getSuccess()) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, result.getErrorInfo().getCode(), result
                .getErrorInfo().getInfo());
        }

        Long fileId = result.getFileId();

        HashSet<Long> fileIds = new HashSet<Long>();
        fileIds.add(fileId);

        FSDeviceOperationParameters baseDeviceParameters =
            new FSDeviceOperationParameters(FSDeviceOperationParameters.CommandType.SEND, fileIds);

        Collection<DeviceOperationParameters> operationParams = new ArrayList<DeviceOperationParameters>();
        // The base parameters act as a template: a device gets its own copy with its device id
        // set. Here the collection holds exactly one copy, for the command's device.
        DeviceOperationParameters deviceParams = baseDeviceParameters.createCopy();
        deviceParams.setDeviceId(command.getDeviceId());
        operationParams.add(deviceParams);
        
        taskParams.setOperationParameters(operationParams);
        return taskParams;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
                                            BindException errors) throws Exception {
        ModelAndView mav = new ModelAndView("filestorage/operation-response");
        @SuppressWarnings("unchecked")
        Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute("i18nMessages");
        try {
            // Steps run in this order: schedule parameters, the task name from the taskName
            // request parameter, task parameters (which stores the file), task creation, then
            // start.
            logger.fine("task Initialization started");
            ScheduleParameters scheduleParams = computeScheduleParameters(request, command);
            Task.fulfilParams(scheduleParams);
            logger.fine("task schedule parameters initialized");
            String taskName = request.getParameter(TASK_NAME);
            TaskParameters taskParams = computeTaskParameters(request, command);
            logger.fine("task parameters initialized");
            Task task = taskFactory.createTask(taskName, taskParams);
            // The initiator is set only when the AUTH request attribute is a String; any other
            // value, or none, leaves the task's initiator untouched.
            Object initiator = request.getAttribute("AUTH");
            if (initiator instanceof String) {
                task.setInitiator((String) initiator);
            }
            logger.fine("task created");
            task.start(scheduleParams);
            logger.fine("task started");
        } 
        catch (TaskScheduleException.TaskNeverOccursException e) {
            // A schedule that would never fire becomes a warning with code 18005 and the localized
            // text found under its key in the i18nMessages request attribute; other exceptions
            // propagate unchanged.
            throw CommandHandlingException.createWarning(18005L, i18nMessages.get(CORE_TASK_ERR_NEVER_OCCURES));
        }
        // Reached only when the task was created and started without an exception.
        mav.addObject("success", true);
        return mav;
    }

}
