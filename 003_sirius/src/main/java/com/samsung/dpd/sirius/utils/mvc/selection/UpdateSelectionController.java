package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class UpdateSelectionController extends SelectionNotFoundErrorHandlingCommandController {

    private SelectionManager selectionManager;

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    protected ModelAndView doInSelectionNotFoundErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                                            Object o, BindException e) throws Exception {

        UpdateSelectionCommand command = (UpdateSelectionCommand) o;
        String selectionId = command.getSelection();

        ModelAndView mv = new ModelAndView(new BaseJsonView());

        Selection selection;

        if(selectionId == null) {
            selection = new Selection();
        } else {
            selection = selectionManager.getSelection(selectionId);
        }

        if( command.getOperation().equals("ADD")) {

            selection.addSelectedIds(command.getIds());

        } else if( command.getOperation().equals("REMOVE")) {

            selection.removeSelectedIds(command.getIds());

        } else {
            selection.clear();
            selection.addSelectedIds(command.getIds());
        }

        selectionManager.saveSelection(selection);

        mv.addObject("success", "true");
        mv.addObject("selection", selection.getId());
        mv.addObject("selectedCount", selection.getSelectedCount());

        return mv;
    }
}
