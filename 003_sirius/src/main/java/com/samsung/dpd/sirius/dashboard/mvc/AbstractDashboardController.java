/*
 * Base for plain controllers scoped to a dashboard page: the injected
 * DashboardPageRepositoryManager, which must be set first, resolves the page id from the request,
 * and only that id reaches the subclass.
 */
package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageRepositoryManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public abstract class AbstractDashboardController extends AbstractController {

    private DashboardPageRepositoryManager manager;

    protected DashboardPageRepositoryManager getDashboardPageRepositoryManager() {
        return manager;
    }

    public void setDashboardPageRepositoryManager(DashboardPageRepositoryManager manager) {
        this.manager = manager;
    }

    @Override
    protected ModelAndView handleRequestInternal(final HttpServletRequest request, HttpServletResponse response) throws Exception {
        Long pageId = manager.getPageId(request);
        return handleRequestInternal(pageId);
    }

    /**
     * Subclasses get no access to the request or response.
     */
    protected abstract ModelAndView handleRequestInternal(Long pageId) throws Exception;

}
