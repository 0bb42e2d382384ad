package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;

import java.util.logging.Logger;

import org.springframework.web.servlet.ModelAndView;

/**
 * Shows a dashboard page's settings: they are loaded through the repository manager and handed to
 * the view named by getModelViewName, which subclasses override. A page without settings still
 * renders the view, only without a "settings" model entry.
 */
public class DashboardSettingsController extends AbstractDashboardCommandController {

    private static final Logger LOGGER = Logger.getLogger(DashboardSettingsController.class.getName());

    @Override
    protected ModelAndView handle(Long pageId, Object command) throws Exception {
        final DashboardPageSettings pageSettings = getDashboardPageRepositoryManager().getRepository().getSettings(pageId);
        if (pageSettings == null) {
            LOGGER.warning("no settings, pageId: " + pageId);
            return new ModelAndView(getModelViewName());
        }
        return new ModelAndView(getModelViewName(), "settings", pageSettings);
    }

    protected String getModelViewName() {
        return "dashboardSettings";
    }

}
