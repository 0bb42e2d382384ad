/*
 * Adds the submitted permission names to each listed role, keeping the permissions each role
 * already has. Each role is loaded, merged and saved one at a time.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import com.samsung.dpd.sirius.configuration.access.Role;
import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class AddPermissionsController extends ErrorHandlingCommandController {

    RoleRepository roleRepository;

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e)
            throws Exception {
        AddPermissionsCommand command = (AddPermissionsCommand) o;

        // Copying into a HashSet drops duplicate names before the merge.
        HashSet<String> permissions = new HashSet<String>(command.getPermissions());
        for (Long roleId : command.getRoles()) {
            Role role = roleRepository.getRole(roleId);
            Set<String> rolePermissions = role.getPermissions();
            // Union, not replacement: a role holding {a} given {b, c} ends with {a, b, c}.
            // SetPermissionsController replaces instead.
            rolePermissions.addAll(permissions);
            // Hands the merged set back to the role before saving it.
            role.setPermissions(rolePermissions);
            roleRepository.saveRole(role);
        }

    }
}
