package com.samsung.dpd.sirius.configuration.access.mvc;

import com.samsung.dpd.sirius.configuration.access.Role;
import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Lists every role matching an optional search as the access/getroles view, sorted as the command
 * requests. When an account id is given, the account's assigned roles are added next to the full
 * list.
 */
public class GetRolesController extends AbstractCommandController {

    RoleRepository roleRepository;
    AccountRepository accountRepository;


    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e)
            throws Exception {
        GetRolesCommand command = (GetRolesCommand) o;
        ModelAndView modelAndView = new ModelAndView("access/getroles");
        // The match count is reused as the page size from offset 0, so all matching roles come
        // back in one page.
        int totalCount = roleRepository.getRolesNumber(command.getSearch());
        modelAndView.addObject("totalCount", totalCount);
        List<Role> roles = roleRepository.getRoles(command.getSearch(), 0, totalCount, command.getSort(), command.getDir());
        modelAndView.addObject("roles", roles);
        if (command.getAccountId() != null) {
            // Added only on request, so the view gets both the full role list and the roles this
            // account already has.
            modelAndView.addObject("accountRoles", accountRepository.getAccount(command.getAccountId()).getRoles());
        }
        return modelAndView;
    }
}
