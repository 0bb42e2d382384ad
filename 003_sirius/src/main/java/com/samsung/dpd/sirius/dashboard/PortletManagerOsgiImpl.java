/*
 * Looks portlets up in the OSGi service registry instead of keeping its own list. Every query,
 * including getPortletsTotalNumber and toString, rebuilds the list by fetching each registered
 * Portlet service, keeping the result of its create() and releasing the service again. Lookups by
 * type match on class name and fall back to a null-object portlet. Adding registers a created copy
 * unless one with that class name is already present.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.dashboard.portlets.NullPortlet;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class PortletManagerOsgiImpl implements PortletManager {

    private static final String CLASS_NAME = PortletManagerOsgiImpl.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    private BundleContext bundleContext = null;

    public PortletManagerOsgiImpl(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    private void init(List<Portlet> list) {
        ServiceReference[] r = null;
        // A null filter selects every service under the Portlet interface name; on a syntax
        // exception the stack trace is printed and the list is left empty.
        try {
            r = bundleContext.getServiceReferences(com.samsung.dpd.sirius.dashboard.Portlet.class.getName(), null);
        }
        catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        // The registry returns null rather than an empty array when no service matches.
        if (r == null) {
            return;
        }
        for (ServiceReference s : r) {
            Portlet p = (Portlet) bundleContext.getService(s);
            // Keeps what create() returns, not the service object itself, and ungets the service
            // right away so its use count is released.
            list.add(p.create());
            bundleContext.ungetService(s);
        }
    }

    @Override
    public List<Portlet> getPortletList() {
        List<Portlet> list = new ArrayList<Portlet>();
        init(list);
        return list;
    }

    private Portlet findPortlet(PortletType type) {
        final List<Portlet> list = getPortletList();
        Portlet res = null;
        for (Portlet po : list) {
            // The first portlet with the same class name wins.
            if (po.getClassName().equals(type.getClassName())) {
                res = po;
                break;
            }
        }
        return res;

    }

    @Override
    public Portlet getPortlet(PortletType type) {
        Portlet res = findPortlet(type);
        if (res != null) {
            return res;
        }
        LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no portlet instance: type: " + type);
        return NullPortlet.createNullPortlet(type.getClassName());
    }

    @Override
    public void addPortlet(Portlet portlet) {
        // Registration is skipped when a portlet of that class name is already registered, so
        // repeated adds do not duplicate it.
        if (findPortlet(new PortletType(portlet.getClassName())) != null) {
            return;
        }
        bundleContext.registerService(Portlet.class.getName(), portlet.create(), null);
    }

    @Override
    public int getPortletsTotalNumber() {
        return getPortletList().size();
    }

    @Override
    public String toString() {
        final List<Portlet> list = getPortletList();
        if (list.isEmpty()) {
            return "(empty)";
        }
        int idx = 0;
        // Entries read like "Portlet#0: ..." and are separated by ";" and a newline.
        StringBuffer buf = new StringBuffer();
        for (Portlet p : list) {
            if (buf.length() != 0) {
                buf.append(";\n");
            }
            buf.append("Portlet#").append(idx).append(": ").append(p.toString());
            ++idx;
        }
        return buf.toString();
    }
}
