/*
 * Implements "select all" for one device's files. It asks the device manager for the ids of every
 * file of the requested type on that device and stores them as a selection under the id the client
 * supplied. It then answers with JSON giving the selection id, how many ids it holds and the
 * device id echoed back. Exceptions raised here go to the ErrorHandlingCommandController base.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSDeviceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetAllFileListOnDeviceController extends ErrorHandlingCommandController {

	private FSDeviceManager fsDeviceManager;

	private SelectionManager selectionManager;

	public GetAllFileListOnDeviceController() {
		setCommandClass(GetAllFileListOnDeviceCommand.class);
	}

	public void setFsDeviceManager(FSDeviceManager fsDeviceManager) {
		this.fsDeviceManager = fsDeviceManager;
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		GetAllFileListOnDeviceCommand getAllFileListOnDeviceCommand = (GetAllFileListOnDeviceCommand) command;
		// The caller's serverSelectionId becomes the selection's id, so later requests that send
		// that id, such as the delete and download controllers, read back this set of file ids.
		Selection selection = new Selection(
				getAllFileListOnDeviceCommand.getServerSelectionId(), 
				fsDeviceManager.getFileIds(getAllFileListOnDeviceCommand.getDeviceId(), 
						getAllFileListOnDeviceCommand.getFileType()));
		selectionManager.saveSelection(selection);

		BaseJsonView baseJsonView = new BaseJsonView();
		ModelAndView modelAndView = new ModelAndView(baseJsonView);
		// "success" is added as the string "true", not as a boolean, and the selection id and
		// count follow the same key names as the server variant.
		modelAndView.addObject("success", "true");
		modelAndView.addObject("selection", selection.getId());
		modelAndView.addObject("selectedCount", selection.getSelectedCount());
		// The device id is echoed so the client can tell which device the selection belongs to.
		modelAndView.addObject("deviceId", getAllFileListOnDeviceCommand.getDeviceId());
		return modelAndView;
	}

}
