/*
 * Imports one or more accounts from a domain as a progress-reporting job. run splits the
 * semicolon-separated account list and handles the entries in order. For each entry, addAccount
 * resolves it through SystemSecurity and saves it only if its URI is not stored yet, and progress
 * is updated after every entry.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.configuration.account.SystemSecurity;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;

import java.io.IOException;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Required;

public class CreateDomainAccountController extends AbstractProgressController {
    /**
     * Form-bound command: account holds one or more account names separated by semicolons, and the
     * same domain applies to all of them.
     */
    public static class CreateDomainAccountCommand extends Command {
        String account;
        String domain;
        String name;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    BundleContext bundleContext;
    AccountRepository accountRepository;

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Override
    public Map<String, Object> run(Command obj, int processId) {
        if (!(obj instanceof CreateDomainAccountCommand)) {
            throw new IllegalArgumentException(obj.getClass().getName());
        }
        CreateDomainAccountCommand command = (CreateDomainAccountCommand)obj;
        // "alice;bob;carol" gives three entries, and empty text between semicolons becomes an
        // empty entry passed to the lookup. A null account field fails here with
        // NullPointerException.
        String[] accounts = command.getAccount().split(";");
        for (int i = 0, size = accounts.length; i < size; i++) {
            addAccount(command.getDomain(), accounts[i]);
            // Progress is the fraction done as a float: with 4 entries it reports 0.25, 0.5, 0.75
            // and then 1.0.
            setProgress(processId, (float)(i + 1) / size);
        }
        return null;
    }

    private void addAccount(String domain, String accountStr) {
        try {
            Account account = SystemSecurity.getUser(domain, accountStr, bundleContext);
            if (account == null) {
                // This unchecked exception leaves run at once, so later entries are not processed
                // and progress stays at the last reported value.
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        15002L, I18NKeys.CORE_SETTINGS_ACCOUNT_NOT_FOUND_IN_DOMAIN,
                        new Object[]{accountStr, domain});
            }
            // An account already stored under the same URI is skipped silently, without an error.
            if (accountRepository.getAccount(account.getUri()) == null) {
                accountRepository.save(account);
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        catch (InterruptedException e) {
            // The interrupt flag is restored, but this entry is skipped and run goes on to the
            // next one.
            Thread.currentThread().interrupt();
        }
    }
}
