/*
 * Turns a download request into a task run. The RunTaskController base asks this class for
 * schedule parameters and for task parameters. The files come from a stored selection, not from
 * the command's fileIds. One download operation is built from the selected file ids and copied
 * once per device id, so N devices give N operation entries that share the same file set. A
 * missing selection is reported as an expired session.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSDeviceOperationParameters;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.mvc.RunTaskController;
import com.samsung.dpd.sirius.task.operations.OperationsTaskParameters;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class DownloadFileOnDeviceController extends RunTaskController {

	private SelectionManager selectionManager;

	public DownloadFileOnDeviceController() {
		setCommandClass(DownloadFileOnDeviceCommand.class);
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	@Override
	public ScheduleParameters computeScheduleParameters(HttpServletRequest request,
		Object command) {
		DownloadFileOnDeviceCommand downloadCommand = (DownloadFileOnDeviceCommand) command;
		// Postponing needs both the flag and a date. A ticked flag with no date, or a date with
		// the flag off, returns null and builds no postponed schedule.
		if (downloadCommand.isPostpone() && downloadCommand.getPostponeDate() != null) {
			return new ScheduleParameters(new Date(downloadCommand.getPostponeDate()),
				ScheduleParameters.Type.POSTPONED);
		}
		return null;
	}

	@Override
	public TaskParameters computeTaskParameters(HttpServletRequest request, Object command) {
		DownloadFileOnDeviceCommand downloadFileCommand = (DownloadFileOnDeviceCommand) command;
	
		OperationsTaskParameters parameters = new OperationsTaskParameters();
		try {

			Selection selection = selectionManager.getSelection(downloadFileCommand
				.getServerSelectionId());
			// The HashSet drops duplicate ids before they reach the operation parameters.
			Set<Long> ids = new HashSet<Long>(selection.getSelectedIds());

			FSDeviceOperationParameters mainParameters = new FSDeviceOperationParameters(
					FSDeviceOperationParameters.CommandType.DOWNLOAD, ids);
			
			Collection<DeviceOperationParameters> operationsParameters = new ArrayList<DeviceOperationParameters>();
			// Each device gets its own copy from createCopy, so setting the device id leaves the
			// template untouched. For example, device ids 4 and 9 yield two entries with the same
			// file ids. An empty device list gives an empty operation collection, and a null one
			// makes the loop throw NullPointerException.
			for (Long deviceId : downloadFileCommand.getDeviceIds()) {
				DeviceOperationParameters param = mainParameters.createCopy();
				param.setDeviceId(deviceId);
				operationsParameters.add(param);
			}
			parameters.setOperationParameters(operationsParameters);

			return parameters;
		} catch (SelectionNotFoundException e) {
			// When the selection manager no longer knows the selection id, the request is answered
			// with SessionExpiredCommandHandlingException rather than the lookup exception.
			throw new SessionExpiredCommandHandlingException();
		}

	}

}
