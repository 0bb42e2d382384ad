/*
 * Serves one page of a device's file list as JSON for a grid with paging and sorting, together
 * with the state of the user's selection. It first asks the device manager to refresh the device's
 * storage file information. It then reads the requested page, counts all files of the type for the
 * total, and updates or creates the selection from the request parameters prefixed
 * "serverSelection". Only ids that are both on this page and selected are sent back, so the grid
 * can tick its rows without receiving the whole selection.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.filestorage.core.FSDeviceFile;
import com.samsung.dpd.sirius.filestorage.core.FSDeviceManager;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.Arrays;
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

public class GetFileListOnDeviceController extends AbstractCommandController {

	private FSDeviceManager fsDeviceManager;

	private SelectionManager selectionManager;
	
	private DeviceManager deviceManager;
	
	public GetFileListOnDeviceController(){
		setCommandClass(GetFileListOnDeviceCommand.class);
	}
	
	
	public void setFsDeviceManager(FSDeviceManager fsDeviceManager) {
		this.fsDeviceManager = fsDeviceManager;
	}

	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}


	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {

		GetFileListOnDeviceCommand getFileListOnDeviceCommand = (GetFileListOnDeviceCommand) command;
		// update information on device
		deviceManager.updateDevice(getFileListOnDeviceCommand.getDeviceId(),
				Arrays.asList("storageFiles"), true);
		// Paging and sorting come from the command's start, limit, sort and dir values. This read
		// runs after the refresh call above.
		List<FSDeviceFile> fsDeviceFiles = fsDeviceManager.getFSDeviceFiles(
				getFileListOnDeviceCommand.getDeviceId(),
				getFileListOnDeviceCommand.getFileType(),
				getFileListOnDeviceCommand.getStart(),
				getFileListOnDeviceCommand.getLimit(),
				getFileListOnDeviceCommand.getSort(),
				getFileListOnDeviceCommand.getDir());

		ModelAndView modelAndView = new ModelAndView("filestorage/getfilesondevice-json");
		// The total comes from a separate id query on the same device and type without paging, so
		// it counts every matching file, not just the page. For example, limit 20 over 53 files
		// gives 20 rows and filesCount 53.
		modelAndView.addObject("filesCount",fsDeviceManager.getFileIds(getFileListOnDeviceCommand.getDeviceId(),
				getFileListOnDeviceCommand.getFileType()).size());
		modelAndView.addObject("fsFiles",fsDeviceFiles);
		Selection selection;
		try{
			// WebUtils strips the "serverSelection" prefix from the keys, so a parameter named
			// serverSelection plus some suffix reaches the selection manager under the suffix
			// alone.
			Map<String,String[]> params = WebUtils.getParametersStartingWith(request, "serverSelection");
			selection = selectionManager.updateSelection(params);
		}catch(SelectionNotFoundException e){
			// When the referenced selection cannot be found, a new selection is created and saved,
			// so the response still carries a selection id the client can use next time.
			selection = new Selection();
			selectionManager.saveSelection(selection);
		}
		modelAndView.addObject("selection", selection.getId());
		modelAndView.addObject("selectedCount", selection.getSelectedCount());
		Set<Long> selectedIds = new HashSet<Long>(); 
		Set<Long> allIds = selection.getSelectedIds();
		for (FSDeviceFile file : fsDeviceFiles) {
			// The file id is turned into a long and autoboxed, so the lookup compares Long with
			// Long against the selection's Set<Long>.
			if(allIds.contains(file.getFileId().longValue())){
				selectedIds.add(file.getFileId().longValue());
			}
		}
		modelAndView.addObject("selectedIds", selectedIds);
		return modelAndView;

	}

}
