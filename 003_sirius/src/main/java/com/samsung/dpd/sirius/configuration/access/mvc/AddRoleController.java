/*
 * Creates a role from the submitted name, rejecting a name already in use. The new role has only
 * its name set, so it starts with no permissions assigned here.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.access.Role;
import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class AddRoleController extends ErrorHandlingCommandController {

    RoleRepository roleRepository;

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e)
            throws Exception {
        AddRoleCommand command = (AddRoleCommand) o;
        // Name uniqueness is checked by looking the name up; only a null result allows creation.
        if (roleRepository.getRole(command.getName()) == null) {
            Role role = new Role();
            role.setName(command.getName());
            roleRepository.saveRole(role);
        } else {
            // Duplicate names raise a WARNING-level CommandHandlingException with code 15004 and
            // the rejected name as the message argument, so nothing is saved.
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    15004L,
                    I18NKeys.CORE_SETTINGS_ROLE_ALREADY_EXISTS,
                    new Object[]{command.getName()});
        }

    }
}
