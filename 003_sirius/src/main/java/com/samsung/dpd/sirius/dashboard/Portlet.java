package com.samsung.dpd.sirius.dashboard;

/**
 * A portlet type. Its configuration travels as one encoded state string, which is how instances
 * are saved and restored.
 */
public interface Portlet {
    Portlet create();

    // "can be used" flag
    boolean isAvailable();

    String getName();

    // URL for icon with title
    String getTitleUrl();

    // URL for portlet
    String getUrl();

    // view name for portlet
    String getView();

    String getConfigureUrl();

    String getConfigureView();

    String getIcon();

    String getImageUrl();

    /*
     * State of portlet:
     * String with encoded custom parameters.
     * It used for saving configured portlet.
     */
    String getState();

    // custom parameters
    Object getParams();

    /**
     * Callers set the stored state on a portlet obtained from the manager before using it.
     */
    void setState(String state);

    String getClassName();
}
