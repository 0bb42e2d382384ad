package com.samsung.dpd.sirius.dashboard;

import java.util.HashMap;
import java.util.Map;

/**
 * A simplified version of portlet, just contains a hash map with all state parameters. Does not contain nested maps.
 * Not thread safe.
 *
 */
public abstract class AbstractMapParamsPortlet extends AbstractPortlet {

    /**
     * An hash map with all state parameters
     */
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * Creates an abstract portlet.
     *
     * @param name the displayed portlet name
     * @param titleUrl the title location
     * @param url the portlet location
     * @param view the portlet view
     * @param configureUrl the portlet configuration location
     * @param configureView the portlet configuration view
     * @param icon the portlet name icon location
     * @param imageUrl the portlet placement image location
     */
    protected AbstractMapParamsPortlet(String name, String titleUrl, String url, String view, String configureUrl,
            String configureView, String icon,
            String imageUrl) {
        // The parent constructor takes its arguments in a different order, so they are reordered
        // here.
        super(url, view, name, titleUrl, imageUrl, configureView, icon, configureUrl);

        // setState is not final, so a subclass override runs here before the subclass's own field
        // initializers.
        setState("");
    }

    @Override
    public final String getState() {
        // State is always rendered from params, never from the stored state string. For example,
        // a=1 and b=2 give "{a=1, b=2}" in HashMap order, the form the DashboardMisc parse helpers
        // read.
        return String.valueOf(params);
    }
}
