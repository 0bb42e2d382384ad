/*
 * Deletes every role listed in the submitted command in a single repository call.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class DeleteRolesController extends ErrorHandlingCommandController {

    RoleRepository roleRepository;

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e)
            throws Exception {
        DeleteRolesCommand command = (DeleteRolesCommand) o;
        // An empty selection skips the repository call entirely, so an empty delete is never
        // issued.
        if (command.getRoles().size() > 0) {
            roleRepository.delete(command.getRoles());
        }

    }
}
