/*
 * Shows one account chosen through a stored selection. It reuses DeleteAccountsCommand only for
 * its selection id and reads the selected ids. It puts the account for the first of them into the
 * "accounts/getaccount" view; with nothing selected, the view gets no account.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetAccountController extends ErrorHandlingCommandController {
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
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object obj,
                                            BindException errors) throws Exception {
        DeleteAccountsCommand command = (DeleteAccountsCommand) obj;
        Selection selection = selectionManager.getSelection(command.getServerSelectionId());
        // The ids come from the selection's set, so "first" means first in that set's iteration
        // order; any other selected ids are ignored.
        List<Long> list = new ArrayList<Long>(selection.getSelectedIds());

        ModelAndView view = new ModelAndView("accounts/getaccount");
        if (list.size() > 0) {
            view.addObject("account", this.accountRepository.getAccount(list.get(0)));
        }
        return view;
    }
}
