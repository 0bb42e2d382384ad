/*
 * Base for command controllers that work on one dashboard page: it resolves the page id from the
 * request through the injected DashboardPageRepositoryManager and hands it, with the bound
 * command, to the subclass. The manager must be set before the first request, and the response and
 * binding errors are not passed on.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageRepositoryManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public abstract class AbstractDashboardCommandController extends AbstractCommandController {

    private DashboardPageRepositoryManager manager;

    protected DashboardPageRepositoryManager getDashboardPageRepositoryManager() {
        return manager;
    }

    public void setDashboardPageRepositoryManager(DashboardPageRepositoryManager manager) {
        this.manager = manager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        Long pageId = manager.getPageId(request);
        return handle(pageId, command);
    }

    protected abstract ModelAndView handle(Long pageId, Object command)
            throws Exception;

}
