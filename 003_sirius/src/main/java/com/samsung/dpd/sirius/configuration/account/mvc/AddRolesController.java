/*
 * Adds a set of roles to every account in a stored selection. The handler resolves the command's
 * role identifiers to role objects once and reads the selected account ids from the selection
 * manager. It then loads and saves the accounts in pages of at most PAGE_SIZE ids, so each
 * repository query gets a bounded id list. All three collaborators are injected through the
 * setters before requests are handled.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class AddRolesController extends ErrorHandlingCommandController {
    /**
     * Upper bound on the number of ids passed to a single getAccounts call.
     */
    private static final int PAGE_SIZE = 100;

    AccountRepository accountRepository;
    RoleRepository roleRepository;
    SelectionManager selectionManager;

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
                                                      Object obj, BindException errors) throws Exception {
        AddRolesCommand command = (AddRolesCommand) obj;
        List roles = roleRepository.getRoles(command.getRoles());

        Selection selection = selectionManager.getSelection(command.getAccountSelectionId());
        // Copies the selected ids into a list so they can be cut into index ranges with subList.
        List<Long> list = new ArrayList<Long>(selection.getSelectedIds());
        int size = list.size();
        for (int i = 0; i < size; i += PAGE_SIZE) {
            // End index of the page, capped at size; with 250 ids the pages are [0,100), [100,200)
            // and [200,250).
            int j = i + PAGE_SIZE < size ? i + PAGE_SIZE : size;
            for (Iterator iterator = accountRepository.getAccounts(list.subList(i, j)).iterator(); iterator.hasNext(); ) {
                Account account = (Account) iterator.next();
                Set accountRoles = account.getRoles();
                // Set union: roles the account already has are kept, so repeating the request adds
                // nothing for roles that compare equal.
                accountRoles.addAll(roles);
                account.setRoles(accountRoles);
                accountRepository.save(account);
            }
        }
    }
}
