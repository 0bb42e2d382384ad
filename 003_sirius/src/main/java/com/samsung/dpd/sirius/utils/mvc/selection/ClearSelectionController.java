/*
 * Handles a clear request: it builds a new Selection from the command's selection id with a null
 * second argument and saves it without loading the stored one. It replies with JSON giving
 * success, the id and the selected count.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class ClearSelectionController extends ErrorHandlingCommandController {

    SelectionManager selectionManager;

    /**
     * Must be set before any request, since doInErrorHandler uses it unchecked.
     */
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                                            Object o, BindException e) throws Exception {
        ClearSelectionCommand command = (ClearSelectionCommand) o;

        // The stored selection is never looked up here, so an unknown id raises no
        // SelectionNotFoundException on this path.
        Selection selection = new Selection(command.getSelection(), null);

        selectionManager.saveSelection(selection);

        ModelAndView mv = new ModelAndView(new BaseJsonView());
        mv.addObject("success", "true");
        // Id and count are read from the selection just saved.
        mv.addObject("selection", selection.getId());
        mv.addObject("selectedCount", selection.getSelectedCount());

        return mv;
    }
}
