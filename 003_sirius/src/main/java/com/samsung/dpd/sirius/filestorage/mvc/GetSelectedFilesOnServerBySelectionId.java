/*
 * Looks up a stored selection by the id in the request and returns full details of the server
 * files it holds, rendered with a view name set from configuration. It reuses
 * GetAllFileListOnServerCommand only for its serverSelectionId field. The
 * SelectionNotFoundErrorHandlingCommandController base invokes doInSelectionNotFoundErrorHandler,
 * and no exception from the selection lookup is caught in this class.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSFile;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundErrorHandlingCommandController;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetSelectedFilesOnServerBySelectionId extends
	SelectionNotFoundErrorHandlingCommandController {

	private FSServerManager fsServerManager;

	private SelectionManager selectionManager;
	
	/**
	 * View name used for every response, set through setView and passed unchanged to ModelAndView
	 * for both outcomes.
	 */
	private String view;

	public void setFsServerManager(FSServerManager fsServerManager) {
		this.fsServerManager = fsServerManager;
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	public GetSelectedFilesOnServerBySelectionId(){
		setCommandClass(GetAllFileListOnServerCommand.class);
	}
	
	public void setView(String view) {
		this.view = view;
	}

	@Override
	protected ModelAndView doInSelectionNotFoundErrorHandler(
			HttpServletRequest request, HttpServletResponse response,
			Object command, BindException errors) throws Exception {
		ModelAndView modelAndView = new ModelAndView(this.view);
		GetAllFileListOnServerCommand getAllFileListOnServerCommand = (GetAllFileListOnServerCommand) command;
		// Without a selection id the response carries success "false" and no fsFiles. With one,
		// the selection's id set is copied into a list and resolved to file details.
		if(getAllFileListOnServerCommand.getServerSelectionId() != null){
			Selection selection =selectionManager.getSelection(getAllFileListOnServerCommand.getServerSelectionId());
			List<Long> ids = new ArrayList<Long>(selection.getSelectedIds());
			List<FSFile> fsFiles = fsServerManager.getFSFiles(ids);
			modelAndView.addObject("success", "true");
			modelAndView.addObject("fsFiles",fsFiles);
		}else{
			modelAndView.addObject("success", "false");
		}
		return modelAndView;
	}
}
