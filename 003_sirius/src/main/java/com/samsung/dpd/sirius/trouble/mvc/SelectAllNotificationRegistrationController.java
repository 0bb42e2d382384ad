/*
 * Selects every trouble registration at once. A Selection is built from the command's selection id
 * and all registration ids returned by the repository. It is stored with SelectionManager, and
 * JSON is returned with the selection id and its selected count.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Unlike the other controllers here, it extends ErrorHandlingCommandController and does its work
 * in doInErrorHandler, not handle.
 */
public class SelectAllNotificationRegistrationController extends
        ErrorHandlingCommandController {

    private SelectionManager selectionManager;
    private TroubleRepository troubleRepository;

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request,
                                            HttpServletResponse response, Object command, BindException exception)
            throws Exception {
        SelectAllNotificationRegistrationCommand cmd = (SelectAllNotificationRegistrationCommand) command;

        // No existing selection is looked up or cleared first; the new one, under the client's id,
        // is handed to saveSelection, which decides how it relates to any earlier one.
        Selection selection = new Selection(cmd.getSelection(),
                troubleRepository.getTroubleRegistrationsIds());
        selectionManager.saveSelection(selection);
        ModelAndView mvc = new ModelAndView(new BaseJsonView());
        mvc.addObject("success", "true");
        mvc.addObject("selection", selection.getId());
        // The count is read from the selection after saving, so it reflects the ids the Selection
        // holds, not a separate query.
        mvc.addObject("selectedCount", selection.getSelectedCount());
        return mvc;
    }

}
