/*
 * Builds a selection from the account ids that match a search, stores it through the
 * SelectionManager, and answers with JSON holding success, the selection id and the selected
 * count. The command supplies both the incoming selection value and the search text, and Selection
 * combines them with the matching ids.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SelectAllAccountsController extends ErrorHandlingCommandController {

    AccountRepository accountRepository;
    SelectionManager selectionManager;

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object comm, BindException bindexception) throws Exception {
        SelectAllAccountsCommand command = (SelectAllAccountsCommand)comm;

        // Every call fetches the full list of matching ids, so a search that matches many accounts
        // passes all of their ids into the Selection.
        Selection selection = new Selection(command.getSelection(), accountRepository.getAccountIds(command.getSearch()));
        selectionManager.saveSelection(selection);

        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());

        // success is sent as the string "true" here, not as a boolean.
        modelAndView.addObject("success", "true");
        modelAndView.addObject("selection", selection.getId());
        modelAndView.addObject("selectedCount", selection.getSelectedCount());

        return modelAndView;
    }
}
