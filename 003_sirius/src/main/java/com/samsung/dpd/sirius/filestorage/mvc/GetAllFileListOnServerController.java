/*
 * Server-side "select all". It fetches the ids of every stored server file of the requested type
 * and saves them as a selection under the id the client sent. It replies through a BaseJsonView
 * with a success flag, the selection id and the number of selected ids. The delete and download
 * controllers later read that selection id back to know which files to act on.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetAllFileListOnServerController extends ErrorHandlingCommandController {
	
	private FSServerManager fsServerManager;

	private SelectionManager selectionManager;
	
	public void setFsServerManager(FSServerManager fsServerManager) {
		this.fsServerManager = fsServerManager;
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}
	
	public GetAllFileListOnServerController() {
		setCommandClass(GetAllFileListOnServerCommand.class);
		
	}

	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		
		GetAllFileListOnServerCommand getAllFileListOnServerCommand = (GetAllFileListOnServerCommand) command;
		// The file type is passed straight to getFileIds and no filtering is done here. The
		// selection is stored before the response is built, so its id is valid by the time the
		// client receives it.
		Selection selection = new Selection(getAllFileListOnServerCommand.getServerSelectionId(), fsServerManager.getFileIds(getAllFileListOnServerCommand.getFileType()));
		selectionManager.saveSelection(selection);
		
		BaseJsonView baseJsonView = new BaseJsonView();	
		ModelAndView modelAndView = new ModelAndView(baseJsonView);
		modelAndView.addObject("success", "true");
		modelAndView.addObject("selection", selection.getId());
		modelAndView.addObject("selectedCount", selection.getSelectedCount());
		return modelAndView;
	}

}
