/*
 * Imports one or more users of a system domain as accounts, running as a progress-reporting job.
 * run splits the semicolon-separated account field into user names. For each name it asks
 * SystemSecurity for that user in the given domain, saves the user unless an account with the same
 * uri already exists, and then updates progress. Both the bundle context and the repository must
 * be injected before run is called.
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
    BundleContext bundleContext;
    AccountRepository accountRepository;

    /**
     * Form-bound input: account holds one or more user names separated by semicolons, and domain
     * is the domain they are looked up in.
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

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Override
    public Map<String, Object> run(Command command, int progressIndex) {
        if (!(command instanceof CreateDomainAccountCommand)) {
            throw new IllegalArgumentException(command.getClass().getName());
        }
        final CreateDomainAccountCommand domainCommand = (CreateDomainAccountCommand) command;
        // "a; b;c" gives three names, which are trimmed below; String.split drops trailing empty
        // parts, so "a;b;" gives two.
        final String[] userNames = domainCommand.getAccount().split(";");
        final int total = userNames.length;
        for (int i = 0; i < total; i++) {
            addAccount(domainCommand.getDomain(), userNames[i].trim());
            // Fraction done after each name: with three names, 1/3, then 2/3, then 1.0.
            setProgress(progressIndex, (float) (i + 1) / total);
        }
        return null;
    }

    private void addAccount(String domain, String username) {
        // An empty part, such as the middle of "a;;b", stops the loop with code 15010; users saved
        // for earlier names stay saved.
        if (username.isEmpty()) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15010, I18NKeys.CORE_SETTINGS_WRONG_ACCOUNT_NAME, new Object[0]);
        }
        final Account user;
        try {
            user = SystemSecurity.getUser(domain, username, bundleContext);
            if (user == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15002, I18NKeys.CORE_SETTINGS_ACCOUNT_NOT_FOUND_IN_DOMAIN,
                        new Object[]{username, domain});
            }
            // An existing uri means the user was imported before, so the stored account is left as
            // it is.
            if (accountRepository.getAccount(user.getUri()) == null) {
                accountRepository.save(user);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; this user is not saved and run moves on to the next
            // name.
            Thread.currentThread().interrupt();
        }
    }
}
