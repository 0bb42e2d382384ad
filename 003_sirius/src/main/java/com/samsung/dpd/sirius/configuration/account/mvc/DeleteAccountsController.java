/*
 * Deletes every account in a stored selection. The request is refused if the selection includes
 * the account found for the request's AUTH attribute. Ids are read from the selection manager, and
 * accounts are loaded and deleted in pages of at most PAGE_SIZE ids. An empty selection does
 * nothing.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class DeleteAccountsController extends ErrorHandlingCommandController {
    private static final int PAGE_SIZE = 100;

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
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
                                                      Object obj, BindException errors) throws Exception {
        DeleteAccountsCommand command = (DeleteAccountsCommand) obj;
        Selection selection = selectionManager.getSelection(command.getServerSelectionId());
        List<Long> list = new ArrayList<Long>(selection.getSelectedIds());
        if (list.size() > 0) {
            // Looks up the account keyed by the request attribute "AUTH"; if its id is selected,
            // code 15003 is thrown before any account is deleted.
            Account account = accountRepository.getAccount((String) request.getAttribute("AUTH"));
            if (account != null && list.contains(account.getId())) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        15003L, I18NKeys.CORE_SETTINGS_CANNOT_DELETE_ACTIVE_ACCOUNT,
                        new Object[]{account.getAccount()});
            }
            int size = list.size();
            for (int i = 0; i < size; i += PAGE_SIZE) {
                // Page end capped at size; 250 ids give pages [0,100), [100,200) and [200,250).
                int j = i + PAGE_SIZE < size ? i + PAGE_SIZE : size;
                // Each page is loaded with one query, and its accounts are then deleted one by
                // one.
                for (Iterator iterator = accountRepository.getAccounts(list.subList(i, j)).iterator(); iterator.hasNext(); ) {
                    Account account1 = (Account) iterator.next();
                    accountRepository.delete(account1);
                }
            }
        }
    }
}
