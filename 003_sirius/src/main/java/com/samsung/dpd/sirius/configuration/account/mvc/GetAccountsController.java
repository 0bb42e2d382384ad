/*
 * Serves one page of the account list together with the selection state. The handler fetches the
 * page and the total count for the search. It applies the request's "serverSelection..."
 * parameters to a stored selection, or creates and saves a new one if none is found. It returns
 * the selection id, its selected count and which accounts on this page are selected.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.WebUtils;

public class GetAccountsController extends AbstractCommandController {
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
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object obj,
                                  BindException errors) throws Exception {
        GetAccountsCommand command = (GetAccountsCommand) obj;

        // Search, paging and sort values come straight from the bound command.
        List<Account> list = accountRepository.getAccounts(command.getSearch(),
                command.getStart(), command.getLimit(), command.getSort(), command.getDir());
        ModelAndView view = new ModelAndView("accounts/getaccounts");
        // Total matches for the search, independent of start and limit, so the client can size its
        // pager.
        view.addObject("accountsCount", accountRepository.getAccountsNumber(command.getSearch()));
        view.addObject("accounts", list);

        Selection selection;
        try {
            selection = selectionManager.updateSelection(
                    WebUtils.getParametersStartingWith(request, "serverSelection"));
        } catch (SelectionNotFoundException e) {
            // For an unknown selection, a fresh empty one is saved so later requests can refer to
            // its id.
            selection = new Selection();
            selectionManager.saveSelection(selection);
        }
        view.addObject("selection", selection.getId());
        view.addObject("selectedCount", selection.getSelectedCount());
        // Only selected ids present on this page are returned; for example, ids {3,7,42} with page
        // accounts 1 to 10 give {3,7}.
        Set<Long> set = new HashSet<Long>();
        Set<Long> ids = selection.getSelectedIds();
        for (Account account : list) {
            if (ids.contains(account.getId())) {
                set.add(account.getId());
            }
        }
        view.addObject("selectedIds", set);
        return view;
    }
}
