/*
 * Resolves the group named by a command and builds a tree-selection path from the root group down
 * to it, then lets a subclass choose the view and fill the model. handle casts the command to the
 * subclass's Groupable type. It returns the subclass's view unchanged when the group id is missing
 * or unknown, and otherwise passes the group's predefined type and the path to addModel.
 * getSelectedNodePath follows parent links recursively, prepending each id. setDeviceRepository
 * must run before the first request that carries a group id.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.utils.mvc.AbstractLocaleController;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractGroupPathController<T extends Groupable> extends AbstractLocaleController {
    private static final Logger LOGGER = Logger.getLogger(AbstractGroupPathController.class.getName());

    /**
     * Set through setDeviceRepository and used only in handle, to resolve the command's group id.
     */
    private DeviceRepository deviceRepository;
 
    public AbstractGroupPathController() {
        super();
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        T cmd = (T)command;

        LOGGER.finest("command: "+cmd);

        ModelAndView ret = getView();

        final Long groupId = cmd.getGroupId();
        if (groupId == null) {
            return ret;
        }
            
        Group group = deviceRepository.getGroup(groupId);
        if(group == null) {
            LOGGER.warning("no group with id: "+groupId);
            return ret;
        }
        final String predefGroupType = group.getPredefinedGroupType();
           
        // Every path starts at the root node, and group id 1 keeps exactly "/root/1". Any other
        // group gets its id chain appended: a group 12 under group 5, where 5 has no parent, gives
        // "/root/1/5/12".
        String selectedNodePath = "/root/1";

        if(group.getId() != 1) {
            selectedNodePath+= "/" + getSelectedNodePath(new StringBuffer(), group).toString();
        }

        addModel(ret, cmd, predefGroupType, selectedNodePath, request);
        
        return ret;
    }

    // Builds the id path from the root group down to the given group, e.g. "1/5/12".
    private StringBuffer getSelectedNodePath(StringBuffer path, Group group) {
        // Prepending while walking upward produces a top-down order. The slash is added only when
        // the buffer already holds something, so there is no trailing separator: at 12 the buffer
        // is "12", and at its parent 5 it becomes "5/12".
        path.insert(0, String.valueOf(group.getId()) + (path.length() > 0? "/": ""));
        Group parent = group.getParentGroup(); 
        if (parent != null) {
            return getSelectedNodePath(path, parent);
        } else {
            return path;
        }
    }

    /**
     * Supplies the ModelAndView that every handle call returns, including the early returns where
     * no group is found.
     */
    protected abstract ModelAndView getView();
    /**
     * Called only once the group has been resolved. It receives that group's predefined type and
     * the "/root/1…" path built in handle.
     */
    protected abstract void addModel(ModelAndView mav, T command, String predefinedGroupType, String path,
                                     HttpServletRequest httpServletRequest);

}
