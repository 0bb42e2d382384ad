package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSFile;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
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




	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		GetSelecetedFileListOnServerCommand getSelecetedFileListOnServerCommand = (GetSelecetedFileListOnServerCommand) command;
		List<FSFile> fsFiles = fsServerManager.getFSFiles(getSelecetedFileListOnServerCommand.getFileIds());
		ModelAndView modelAndView = new ModelAndView("filestorage/getfilesonserver-json");
		modelAndView.addObject("filesCount",fsFiles.size());
		modelAndView.addObject("fsFiles",fsFiles);

		return modelAndView;
	}

}
