/*
 * Implements a Portlet that always reports itself unavailable and only remembers a class name.
 * Instances come from the static createNullPortlet factory, or from create, which copies the
 * current class name into a new object. Its URLs and view names are fixed, and configuring and
 * displaying share the same endpoint and view. setState ignores its input, so the state text only
 * ever reflects the class name given at construction.
 */
package com.samsung.dpd.sirius.dashboard.portlets;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.dashboard.Portlet;

import java.util.HashMap;
import java.util.Map;

public class NullPortlet implements Portlet {
    public static class NullPortletView {
        private String className;
        NullPortletView(String className) {
            setClassName(className);
        }
        public String getClassName() {
            return className;
        }
        public void setClassName(String className) {
            this.className = className;
        }
    }

    /**
     * This is the name of the key's enum constant, not localized text.
     */
    private static final String NAME = I18NKeys.CORE_DS_NULL_PORTLET.name();

    private static final String TITLE_URL = "./dashboard/getNullPortletTitle.djs";
    private static final String URL = "./dashboard/nullPortlet.djs";
    private static final String VIEW = "./dashboard/portlets/nullPortletVew";

    private static final String CONFIGURE_URL = "./dashboard/nullPortlet.djs";
    private static final String CONFIGURE_VIEW = "./dashboard/portlets/nullPortletVew";

    private static final String CLASS_NAME_PARAM = "className";

    /**
     * The map holds only the className entry, since nothing else writes to it.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private NullPortlet(String className) {
        params.put(CLASS_NAME_PARAM, className);
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    public Portlet create() {
        return createNullPortlet(params.get(CLASS_NAME_PARAM));
    }

    public static Portlet createNullPortlet(String className) {
        return new NullPortlet(className);
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    public String getTitleUrl()
    {
        return TITLE_URL;
    }

    public String getUrl()
    {
        return URL;
    }

    public String getView()
    {
        return VIEW;
    }

    public String getConfigureUrl()
    {
        return CONFIGURE_URL;
    }

    public String getConfigureView()
    {
        return CONFIGURE_VIEW;
    }

    public String getIcon() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getState() {
        // Returns the map's toString, e.g. {className=a.b.Foo} for the class name a.b.Foo.
        return "" + params;
    }

    @Override
    public Object getParams() {
        // Wraps the class name in a NullPortletView, which NullPortletController puts into the
        // model as "plugin".
        return new NullPortletView(params.get(CLASS_NAME_PARAM));
    }

    public void setState(String state) {
    }

    public String getClassName() {
        return NullPortlet.class.getName();
    }

    public String toString() {
        return "name: " + getName() + ", title: " + getTitleUrl() + ", url: " + getUrl()
                + ", configure url: " + getConfigureUrl() + ", state: " + getState();
    }

}
