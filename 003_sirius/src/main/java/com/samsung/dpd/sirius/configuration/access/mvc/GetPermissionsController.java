/*
 * Returns a JSON view listing the permissions published by every PermissionAuthorizer OSGi
 * service. Names and group names are translated through the i18nMessages map stored as a request
 * attribute. An optional case-insensitive substring search filters the list. When a role id is
 * given, that role's current permission ids are added as well, and every service reference is
 * released in the finally block.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import com.samsung.dpd.sirius.configuration.access.RoleRepository;
import com.samsung.dpd.sirius.configuration.access.spi.PermissionAuthorizer;
import com.samsung.dpd.sirius.configuration.access.spi.PermissionInfo;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetPermissionsController extends AbstractCommandController {

    BundleContext bundleContext;
    RoleRepository roleRepository;

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse httpServletResponse, Object commandObject,
                                  BindException e) throws Exception {
        GetPermissionsCommand command = (GetPermissionsCommand) commandObject;

        BaseJsonView jsonView = new BaseJsonView();
        ModelAndView modelAndView = new ModelAndView(jsonView);
        // References are fetched before the try so that the finally block can release every one of
        // them.
        ServiceReference[] refs = bundleContext.getServiceReferences(PermissionAuthorizer.class.getName(), null);
        try {
            Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute("i18nMessages");
            List<PermissionInfo> permissionInfos = new ArrayList<PermissionInfo>();
            String search = null;
            if (command.getSearch() != null) {
                // Builds "^.*<text>.*$" so that matches() acts as substring containment;
                // Pattern.quote makes characters like "." or "+" in the input literal. Search
                // "USER" becomes "user" and matches "Manage users".
                search = "^.*"+Pattern.quote(command.getSearch().toLowerCase())+".*$";
            }
            for (ServiceReference ref : refs) {
                PermissionAuthorizer permissionAuthorizer = (PermissionAuthorizer) bundleContext.getService(ref);
                Map<String, PermissionInfo> permissionInfoMap = permissionAuthorizer.getPermissionInfos();
                for (Map.Entry<String, PermissionInfo> pi : permissionInfoMap.entrySet()) {
                    PermissionInfo value = pi.getValue();
                    // Builds a new PermissionInfo that keeps the id but replaces the name and
                    // group keys with their translations, so the provider's own objects are not
                    // changed.
                    value = new PermissionInfo(value.getId(), i18nMessages.get(value.getName()), i18nMessages.get(value.getGroupName()));
                    if (search == null) {
                        permissionInfos.add(value);
                    } else {
                        // Filtering runs against the translated texts, lower-cased to match the
                        // lower-cased pattern, and not against the message keys.
                        if (value.getName().toLowerCase().matches(search) || value.getGroupName().toLowerCase().matches(search)) {
                            permissionInfos.add(value);
                        }
                    }
                }
            }
            // The count reflects the list after filtering.
            modelAndView.addObject("totalCount", permissionInfos.size());
            modelAndView.addObject("permissions", permissionInfos);
            if (command.getRoleId() != null) {
                // Only permission ids are added, so the client can match them against the ids in
                // the full list.
                Set<String> rolePermissions = roleRepository.getRole(command.getRoleId()).getPermissions();
                modelAndView.addObject("rolePermissions", rolePermissions);
            }
        } finally {
            for (ServiceReference ref : refs) {
                bundleContext.ungetService(ref);
            }
        }
        return modelAndView;
    }
}
