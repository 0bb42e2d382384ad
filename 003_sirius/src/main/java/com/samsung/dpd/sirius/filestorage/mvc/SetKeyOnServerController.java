/*
 * Sets a key value on one stored server file, taking the file id and the key from the bound
 * command and delegating to the server manager. A failed result becomes a warning-level
 * CommandHandlingException with the manager's error code and info. On success nothing is returned
 * and the base controller produces its standard result.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSOperationResult;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class SetKeyOnServerController extends ErrorHandlingCommandController {
	
	private FSServerManager fsServerManager;
	
	
	public SetKeyOnServerController(){
		setCommandClass(SetKeyOnServerCommand.class);
	}
	
	

	public FSServerManager getFsServerManager() {
		return fsServerManager;
	}


	public void setFsServerManager(FSServerManager fsServerManager) {
		this.fsServerManager = fsServerManager;
	}


	@Override
	protected void doInErrorHandlerWithStandardResult(
			HttpServletRequest request, HttpServletResponse response,
			Object command, BindException errors) throws Exception {
		SetKeyOnServerCommand setKeyOnServerCommand = (SetKeyOnServerCommand) command;
		// The id names a single file, unlike the delete controller, which takes its ids from a
		// stored selection.
		FSOperationResult result = fsServerManager.setKeyonFile(setKeyOnServerCommand.getId(), setKeyOnServerCommand.getKey());
		// Error code and info are read only when success is false, so a successful result need not
		// carry error info.
		if(!result.getSuccess()) throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,result.getErrorInfo().getCode(),result.getErrorInfo().getInfo());
	}

}
