/*
 * Handles a refresh request by looking up the selection by id and returning an empty JSON view.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class RefreshSelectionController extends SelectionNotFoundErrorHandlingCommandController {

    private SelectionManager selectionManager;

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    protected ModelAndView doInSelectionNotFoundErrorHandler(HttpServletRequest request, HttpServletResponse response, Object o, BindException e) throws Exception {
        RefreshSelectionCommand command = (RefreshSelectionCommand) o;

        String selectionId = command.getSelection();

        ModelAndView mv = new ModelAndView(new BaseJsonView());

        // The result is discarded; the lookup is still needed, because a
        // SelectionNotFoundException thrown here is turned into a session-expired error by the
        // parent class.
        selectionManager.getSelection(selectionId);

        return mv;
    }

}
