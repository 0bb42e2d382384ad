/*
 * Replaces the roles of one account with the roles named in the command and saves it. A null or
 * empty role list yields an empty set, which leaves the account with no roles. Otherwise the
 * command's role values are resolved through RoleRepository and the results are collected into a
 * HashSet, which drops duplicates.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class SetRolesController extends ErrorHandlingCommandController {

    AccountRepository accountRepository;
    RoleRepository roleRepository;

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object comm, BindException bindexception) throws Exception {
        SetRolesCommand command = (SetRolesCommand)comm;

        HashSet roles;
        // The empty case skips the repository call, so clearing every role needs no lookup.
        if (command.getRoles() == null || command.getRoles().size() == 0) {
            roles = new HashSet<>();
        } else {
            roles = new HashSet<>(roleRepository.getRoles(command.getRoles()));
        }
        Account account = accountRepository.getAccount(command.getAccountId());
        // The new set replaces the old one entirely; nothing is merged with the roles the account
        // had before.
        account.setRoles(roles);
        accountRepository.save(account);
    }
}
