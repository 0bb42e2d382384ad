/*
 * Adds ids to a selection, removes ids from it, or replaces its ids, then saves it and returns
 * JSON with success, the selection id and the selected count. A selection id that can't be found
 * becomes a session-expired error through the parent class.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;

public class UpdateSelectionController extends SelectionNotFoundErrorHandlingCommandController {

    private SelectionManager selectionManager;

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /** ids as Long: Spring 2.5 takes this JDK for 1.4 and leaves the list's elements as the strings sent */
    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        binder.registerCustomEditor(List.class, "ids", new CustomCollectionEditor(List.class) {
            @Override
            protected Object convertElement(Object element) {
                // Each element goes through its string form: "12" becomes 12L, while a non-numeric
                // value such as "abc" throws NumberFormatException.
                return Long.valueOf(element.toString());
            }
        });
    }

    protected ModelAndView doInSelectionNotFoundErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                                            Object o, BindException e) throws Exception {

        UpdateSelectionCommand command = (UpdateSelectionCommand) o;
        String selectionId = command.getSelection();

        ModelAndView mv = new ModelAndView(new BaseJsonView());

        Selection selection;

        // With no id sent, a new Selection is started instead of looking one up.
        if(selectionId == null) {
            selection = new Selection();
        } else {
            selection = selectionManager.getSelection(selectionId);
        }

        // Matching is case-sensitive, so any value other than exactly "ADD" or "REMOVE", "add"
        // included, takes the replace path.
        if( command.getOperation().equals("ADD")) {

            selection.addSelectedIds(command.getIds());

        } else if( command.getOperation().equals("REMOVE")) {

            selection.removeSelectedIds(command.getIds());

        } else {
            // Clearing first leaves the selection holding exactly the ids sent.
            selection.clear();
            selection.addSelectedIds(command.getIds());
        }

        // Saved on all three paths, including a newly created selection, so the reply's id refers
        // to the stored selection.
        selectionManager.saveSelection(selection);

        mv.addObject("success", "true");
        mv.addObject("selection", selection.getId());
        mv.addObject("selectedCount", selection.getSelectedCount());

        return mv;
    }
}
