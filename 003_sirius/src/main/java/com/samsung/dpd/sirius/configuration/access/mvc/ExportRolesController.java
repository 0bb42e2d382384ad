/*
 * Builds a CSV download that holds every role name, one name per line, sorted by name, and hands
 * the bytes to an ExportView.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import com.samsung.dpd.sirius.configuration.ExportView;
import com.samsung.dpd.sirius.configuration.access.Role;
import com.samsung.dpd.sirius.configuration.access.RoleRepository;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Controller for exporting role names into csv-file
 */
public class ExportRolesController extends AbstractController {

    RoleRepository roleRepository;

    @Required
    public void setRoleRepository(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The role count serves as the page size from offset 0 with a null search, so a single
        // query returns every role, ordered by name ascending.
        List<Role> roles = roleRepository.getRoles(null, 0, roleRepository.getRolesNumber(null), "name", "ASC");
        byte [] fileData = exportCsv(roles);
        Map<String, Object> map = new HashMap<String, Object>();
        // The model carries the file bytes, the download name and the content type under these
        // three keys.
        map.put("fileData", fileData);
        map.put("fileName", "roles.csv");
        map.put("fileType", "application/csv");
        return new ModelAndView(new ExportView(), map);
    }

    /**
     * Exports role names into csv file, one per line
     *
     * @param roles list of roles
     * @return array contains binary data of csv file
     */
    public byte [] exportCsv(List<Role> roles) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PrintWriter over a byte stream encodes with the platform default charset, and println
        // writes the platform line separator, so roles "admin" and "viewer" give "admin\nviewer\n"
        // on Unix.
        PrintWriter writer = new PrintWriter(out);
        for (Role role : roles) {
            writer.print(role.getName());
            writer.println();
        }
        // Flushing is required because PrintWriter buffers; without it toByteArray could return
        // incomplete data.
        writer.flush();
        return out.toByteArray();
    }

}
