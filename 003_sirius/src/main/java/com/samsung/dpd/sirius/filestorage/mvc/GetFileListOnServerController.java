/*
 * Serves one sorted page of stored server files of the requested type. It counts all files of that
 * type for the total, and refreshes or creates the client's selection from the request parameters
 * prefixed "serverSelection". The JSON view receives the page, the total, the selection id and
 * count, and the ids on this page that are currently selected.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSFile;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.WebUtils;

public class GetFileListOnServerController extends AbstractCommandController {

	private FSServerManager fsServerManager;

	private SelectionManager selectionManager;

	public GetFileListOnServerController(){
		setCommandClass(GetFileListOnServerCommand.class);
	}
	
	public void setFsServerManager(FSServerManager fsServerManager) {
		this.fsServerManager = fsServerManager;
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		GetFileListOnServerCommand getFileListOnServerCommand = (GetFileListOnServerCommand) command;
		List<FSFile> fsFiles = fsServerManager.getFSFiles(
				getFileListOnServerCommand.getFileType(),
				getFileListOnServerCommand.getStart(),
				getFileListOnServerCommand.getLimit(),
				getFileListOnServerCommand.getSort(),
				getFileListOnServerCommand.getDir());
		ModelAndView modelAndView = new ModelAndView("filestorage/getfilesonserver-json");
		// The total ignores paging. For example, start 40 and limit 20 over 45 files give a page
		// of 5 rows while filesCount is 45.
		modelAndView.addObject("filesCount",fsServerManager.getFileIds(getFileListOnServerCommand.getFileType()).size());
		modelAndView.addObject("fsFiles",fsFiles);
		Selection selection;
		try{
			// Keys arrive with the prefix stripped, and the selection manager decides which of
			// them change the selection.
			Map<String,String[]> params = WebUtils.getParametersStartingWith(request, "serverSelection");
			
			selection = selectionManager.updateSelection(params);
		}catch(SelectionNotFoundException e){
			// An unknown selection id does not fail the request; a new selection is saved instead
			// and its id is returned.
			selection = new Selection();
			selectionManager.saveSelection(selection);
		}
		modelAndView.addObject("selection", selection.getId());
		modelAndView.addObject("selectedCount", selection.getSelectedCount());
		Set<Long> selectedIds = new HashSet<Long>(); 
		Set<Long> allIds = selection.getSelectedIds();
		// Intersects the page with the selection. For example, page ids 7, 8 and 9 with selected
		// ids 2 and 8 give selectedIds {8}.
		for (FSFile file : fsFiles) {
			if(allIds.contains(file.getId())){
				selectedIds.add(file.getId());
			}
		}
		modelAndView.addObject("selectedIds", selectedIds);

		return modelAndView;
	}

}
