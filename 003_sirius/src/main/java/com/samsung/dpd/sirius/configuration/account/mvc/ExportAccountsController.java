/*
 * Starts a CSV export of the accounts that match a search. The handler builds a lazy iterator that
 * pulls accounts from the repository one page at a time. It passes the iterator to
 * ExportAccountsView under "accounts", so pages are fetched while the view writes the response
 * instead of all at once.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class ExportAccountsController extends AbstractCommandController {
    AccountRepository accountRepository;

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object obj,
                                  BindException errors) throws Exception {
        ExportAccountsCommand command = (ExportAccountsCommand)obj;
        final String search = command.getSearch();

        // hasNext both tests and advances: it caches the next account and next only returns that
        // cache, so hasNext must be called exactly once before each next.
        Iterator<Account> accounts = new Iterator<Account>() {
            private static final int PAGE_SIZE = 100;

            private int position = 0;
            private Iterator<Account> iterator;
            private Account account;

            public boolean hasNext() {
                // Fetches the next page when none is loaded yet or the current one is used up;
                // position goes 0, 100, 200 and so on.
                if (iterator == null || !iterator.hasNext()) {
                    List<Account> page = accountRepository.getAccounts(search, position, PAGE_SIZE, null, null);
                    position += PAGE_SIZE;
                    iterator = page.iterator();
                }
                // An empty page ends the iteration, so a short final page is followed by one more
                // query that returns nothing.
                if (!iterator.hasNext()) {
                    return false;
                }
                account = iterator.next();
                return true;
            }

            public Account next() {
                return account;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };


        ModelAndView view = new ModelAndView(new ExportAccountsView());
        view.addObject("accounts", accounts);
        return view;
    }
}
