/*
 * Turns a page's stored portlet instances into live Portlet objects and view entries, and passes
 * layout and state changes through to the PortletInstanceRepository. An instance records only a
 * class name and a state string. Every read therefore looks the class up in PortletManager and
 * then applies the stored state to the portlet it gets back. Listing methods sort instances by row
 * and column before converting them. Changes go straight to the repository, keyed by instance id.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class PortletInstanceManagerImpl implements PortletInstanceManager {
    private final static Logger LOGGER = Logger.getLogger(PortletInstanceManagerImpl.class.getName());

    private PortletInstanceRepository portletInstanceRepository = null;
    private PortletManager portletManager = null;

    public PortletInstanceManagerImpl(PortletInstanceRepository portletInstanceRepository,
                                      PortletManager portletManager) {
        this.portletInstanceRepository = portletInstanceRepository;
        this.portletManager = portletManager;
    }

    /**
     * Sorts the repository's list in place, so the repository must return a modifiable list; the
     * result is in row-then-column order.
     */
    private List<PortletInstance> getPortletInstanceList(Long pageId) {
        List<PortletInstance> portletInstanceList = portletInstanceRepository.getPortletInstanceList(pageId);
        Collections.sort(portletInstanceList,
                PortletInstance.createComparator(PortletInstance.CompareCriterion.COMPARE_BY_POSITION));
        return portletInstanceList;
    }

    @Override
    public List<Portlet> getPortletList(Long pageId) {
        List<PortletInstance> portletInstanceList = getPortletInstanceList(pageId);
        List<Portlet> portletList = new ArrayList<Portlet>();
        // Instances whose class PortletManager cannot supply are skipped. The result can therefore
        // be shorter than the stored list, while keeping position order.
        for (PortletInstance portletInstance: portletInstanceList) {
            Portlet portlet = getPortletByClassName(
                    portletInstance.getClassName(), portletInstance.getState());
            if (portlet == null) {
                continue;
            }
            portletList.add(portlet);
        }
        return portletList;
    }

    private List<PortletView> getPortletViewList(Long pageId) {
        List<PortletInstance> portletInstanceList = getPortletInstanceList(pageId);
        List<PortletView> portletViewList = new LinkedList<PortletView>();
        // Unlike getPortletList, no instance is skipped here: every instance becomes a PortletView
        // carrying its instance id, its portlet and its layout.
        for (PortletInstance portletInstance: portletInstanceList) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_CHECK, "current instance: " + portletInstance);
            Portlet portlet = getPortletByClassName(
                    portletInstance.getClassName(), portletInstance.getState());
            portletViewList.add(new PortletView(
                    portletInstance.getInstanceId().longValue(), portlet,
                    portletInstance.getRow(), portletInstance.getColumn(), portletInstance.isMinimized()));
        }
        // The views are sorted again with PortletView's own position comparator before being
        // returned.
        Collections.sort(portletViewList,
                PortletView.createComparator(PortletView.CompareCriterion.COMPARE_BY_POSITION));

        return portletViewList;
    }

    @Override
    public Object getRepositoryContent(Long pageId) {
        return getPortletViewList(pageId);
    }

    /**
     * Gets a portlet for the class name from PortletManager and sets the stored state on it. When
     * the class is unknown, it logs and returns null.
     */
    private Portlet getPortletByClassName(String className, String state) {
        Portlet portlet = portletManager.getPortlet(new PortletType(className));
        if (portlet == null) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "can't create portlet: className: " + className);
            return null;
        }
        portlet.setState(state);
        return portlet;
    }

    @Override
    public Portlet getPortlet(Long instanceId) {
        // Returns null both for an unknown instance id and for an instance whose class cannot be
        // resolved.
        PortletInstance portletInstance = getPortletInstance(instanceId);
        if (portletInstance == null) {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no portlet instance: index: " + instanceId);
            return null;
        }
        return getPortletByClassName(portletInstance.getClassName(), portletInstance.getState());
    }

    @Override
    public PortletInstance getPortletInstance(Long instanceId) {
        return portletInstanceRepository.getPortletInstance(instanceId);
    }

    @Override
    public Long add(Long pageId, Portlet portlet) {
        return portletInstanceRepository.add(pageId, portlet);
    }

    @Override
    public void del(Long index) {
        portletInstanceRepository.delete(index);
    }

    @Override
    public void config(Long index, String state) {
        // Going through getPortlet makes the portlet apply the new state before it is saved. An
        // unknown id or class just returns, with nothing written.
        Portlet portlet = getPortlet(index);
        if (portlet == null) {
            return;
        }
        portlet.setState(state);
        portletInstanceRepository.setState(index, portlet);
    }

    @Override
    public void configLayout(Long index, boolean minimized) {
        portletInstanceRepository.configLayout(index, minimized);
    }

    @Override
    public void configLayout(Long index, int row, int column) {
        portletInstanceRepository.configLayout(index, row, column);
    }

    @Override
    public void clear(Long pageId) {
        portletInstanceRepository.deleteAll(pageId);
    }

    @Override
    public int size(Long pageId) {
        return portletInstanceRepository.size(pageId);
    }

    @Override
    public String toString(Long pageId) {
        // Lists instances in the repository's order, unsorted, numbering from Instance#0. A page
        // with no instances prints (empty).
        List<PortletInstance> portletInstanceList = portletInstanceRepository.getPortletInstanceList(pageId);
        if (portletInstanceList.isEmpty()) {
            return "(empty)";
        }
        StringBuffer stringBuffer = new StringBuffer();
        // One layout object is reused and reset for each instance before printing.
        PortletLayoutSettings portletLayoutSettings = new PortletLayoutSettings();
        int i = 0;
        for (PortletInstance portletInstance: portletInstanceList) {
            // The separator goes before every entry but the first, so the output has no trailing
            // separator.
            if (stringBuffer.length() != 0) {
                stringBuffer.append(";\n");
            }
            Portlet portlet = getPortletByClassName(portletInstance.getClassName(),
                    portletInstance.getState());
            stringBuffer.append("Instance#");
            stringBuffer.append(i);
            stringBuffer.append(": ");
            stringBuffer.append(portlet.toString());
            stringBuffer.append(", instanceType: ");
            stringBuffer.append(portlet.getClassName());
            stringBuffer.append(", instanceLayout: ");

            portletLayoutSettings.set(portletInstance.getRow(), portletInstance.getColumn(),
                    portletInstance.isMinimized());
            stringBuffer.append(portletLayoutSettings.toString());

            i++;
        }
        return stringBuffer.toString();
    }
}
