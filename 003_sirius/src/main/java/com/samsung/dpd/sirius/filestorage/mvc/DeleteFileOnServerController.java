/*
 * Deletes the server files whose ids are held in a stored selection, which the request names by
 * its selection id. The ids are passed to the server manager in one call. A failed result becomes
 * a warning-level CommandHandlingException carrying the result's error code and info. On success
 * the method returns nothing and the base controller produces its standard result.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSOperationResult;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class DeleteFileOnServerController extends ErrorHandlingCommandController {
	
	private FSServerManager fsServerManager;
	
	private SelectionManager selectionManager;

	public DeleteFileOnServerController(){
		// Spring binds the request parameters into a new DeleteFileOnServerCommand for each
		// request, and the cast in the handler relies on this setting.
		setCommandClass(DeleteFileOnServerCommand.class);
	}
	
	public void setFsServerManager(FSServerManager fsServerManager) {
		this.fsServerManager = fsServerManager;
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	@Override
	protected void doInErrorHandlerWithStandardResult(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		DeleteFileOnServerCommand deleteFileOnServerCommand = (DeleteFileOnServerCommand) command;
		
		// The selection's ids come back as a Set, so they are copied into a new ArrayList because
		// deleteFile takes a List. An empty selection passes an empty list.
		List<Long> ids = new ArrayList<Long>(selectionManager.getSelection(deleteFileOnServerCommand.getServerSelectionId()).getSelectedIds());
		FSOperationResult result = fsServerManager.deleteFile(ids);
		// Error info is read only on the failure path, so a successful result need not carry any.
		if(!result.getSuccess()) throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,result.getErrorInfo().getCode(),result.getErrorInfo().getInfo());
	
	}

}
