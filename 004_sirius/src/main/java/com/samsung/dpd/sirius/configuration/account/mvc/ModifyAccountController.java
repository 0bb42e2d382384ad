/*
 * Updates an existing account from the edit form. It loads the stored account by the submitted id,
 * copies only the name and email onto it, and saves that stored entity, so every other stored
 * field keeps its value. An unknown id raises a warning-level CommandHandlingException instead of
 * creating an account.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class ModifyAccountController extends ErrorHandlingCommandController {

    AccountRepository accountRepository;

    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object comm, BindException bindexception) throws Exception {
        Account account = (Account)comm;
        Account acctByDb = accountRepository.getAccount(account.getId());
        if (acctByDb == null) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15006L,
                    I18NKeys.CORE_SETTINGS_ACCOUNT_NOT_FOUND, new Object[0]);
        }
        // Only these two fields are copied. Any other form values, such as password or type, have
        // no effect here.
        acctByDb.setName(account.getName());
        acctByDb.setEmail(account.getEmail());
        accountRepository.save(acctByDb);
    }
}
