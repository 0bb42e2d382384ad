/*
 * Answers a tree request for report types. For a given node, it asks the ReportTypeManager for the
 * child categories and child types, then renders either the category view or the type view.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.report.ReportTypeManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetReportTypesController extends AbstractCommandController {
    private ReportTypeManager reportTypeManager;

    public void setReportTypeManager(ReportTypeManager reportTypeManager) {
        this.reportTypeManager = reportTypeManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse httpServletResponse, Object commandObject, BindException e) throws Exception {
        GetReportTypesCommand command = (GetReportTypesCommand) commandObject;
        String node = command.getNode();
        if (node != null && node.equals("all")) {
            node = null; // the root node is requested as "all"
        }
        List categories = reportTypeManager.getChildrenCategories(node);
        List types = reportTypeManager.getChildrenTypes(node);
        ModelAndView mv;
        // When the node has no child types, the categories are rendered, even if that list is
        // empty too; otherwise only types are shown and categories are dropped. For example, a
        // root with categories and no types gets "report/getreportcategories".
        if (types.size() == 0) {
            mv = new ModelAndView("report/getreportcategories");
            mv.addObject("reportCategories", categories);
        } else {
            mv = new ModelAndView("report/getreporttypes");
            mv.addObject("reportTypes", types);
        }
        return mv;
    }
}
