/*
 * Returns server file details for an explicit list of file ids sent in the request, rendered by
 * the same JSON view as the paged server list. There is no paging and no selection handling. A
 * custom binder converts each incoming fileIds element to Long before the command is filled.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSFile;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetSelecetedFileListOnServerController extends AbstractCommandController {

	private FSServerManager fsServerManager;
	
	public GetSelecetedFileListOnServerController(){
		setCommandClass(GetSelecetedFileListOnServerCommand.class);
	}
	
	public FSServerManager getFsServerManager() {
		return fsServerManager;
	}

	public void setFsServerManager(FSServerManager fsServerManager) {
		this.fsServerManager = fsServerManager;
	}




	// Spring 2.5 sees JDK 17 as 1.4 and leaves the ids strings
	@Override
	protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
		// The editor applies only to the fileIds property of type List. Each element is parsed
		// with Long.valueOf, so fileIds=12&fileIds=40 becomes [12, 40] as Longs, and a non-numeric
		// value throws NumberFormatException during binding.
		binder.registerCustomEditor(List.class, "fileIds", new CustomCollectionEditor(List.class) {
			@Override
			protected Object convertElement(Object element) {
				return Long.valueOf(element.toString());
			}
		});
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		GetSelecetedFileListOnServerCommand getSelecetedFileListOnServerCommand = (GetSelecetedFileListOnServerCommand) command;
		List<FSFile> fsFiles = fsServerManager.getFSFiles(getSelecetedFileListOnServerCommand.getFileIds());
		ModelAndView modelAndView = new ModelAndView("filestorage/getfilesonserver-json");
		// filesCount is the size of the returned list, so the shared view gets the same keys it
		// receives from the paged list.
		modelAndView.addObject("filesCount",fsFiles.size());
		modelAndView.addObject("fsFiles",fsFiles);

		return modelAndView;
	}

}
