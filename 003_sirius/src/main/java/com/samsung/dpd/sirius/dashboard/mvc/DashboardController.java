package com.samsung.dpd.sirius.dashboard.mvc;

/**
 * Same settings page handler, rendered with the "dashboard" view.
 */
public class DashboardController extends DashboardSettingsController {


    @Override
    protected String getModelViewName() {
        return "dashboard";
    }

}
