/*
 * Resolves dashboard page ids for clients, creating a page seeded with default portlets on first
 * access. It deletes a client's page when that client id is cleaned up. The constructor registers
 * the instance with the ClientIdRepository, which later calls performCleaning; the repository
 * itself is not kept. Page data goes through DashboardPageRepository, portlet classes are looked
 * up in PortletManager, and the default portlets are placed through PortletInstanceManager.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.clientidentifier.ClientIdRepository;
import com.samsung.dpd.sirius.report.consumables.mvc.current.portlet.ConsumablesStatusPortlet;
import com.samsung.dpd.sirius.report.device.mvc.portlet.DeviceStatusPortlet;
import com.samsung.dpd.sirius.report.device.mvc.portlet.DisconnectedDeviceStatusPortlet;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DashboardPageRepositoryManagerImpl implements DashboardPageRepositoryManager {
    private final static Logger LOGGER = Logger.getLogger(DashboardPageRepositoryManagerImpl.class.getName());

    private DashboardPageRepository dashboardPageRepository = null;
    private PortletManager portletManager = null;
    private PortletInstanceManager portletInstanceManager = null;

    public DashboardPageRepositoryManagerImpl(DashboardPageRepository dashboardPageRepository,
                                              ClientIdRepository clientIdRepository,
                                              PortletManager portletManager,
                                              PortletInstanceManager portletInstanceManager) {
        this.dashboardPageRepository = dashboardPageRepository;
        this.portletManager = portletManager;
        this.portletInstanceManager = portletInstanceManager;

        clientIdRepository.registerCleaningListener(this);
    }

    @Override
    public DashboardPageRepository getRepository() {
        return dashboardPageRepository;
    }

    @Override
    public Long getPageId(String userId) {
        // An existing page id is returned as is. Only when none exists is a page created and given
        // the three default portlets, in this order, so a user's first call both creates and
        // populates the page.
        Long pageId = dashboardPageRepository.getPageId(userId);
        if (null != pageId) {
            LOGGER.finest("userId: " + userId +  ", pageId: " + pageId);
        } else {
            LOGGER.finest("Create dashboard page for userId: " + userId);
            pageId = dashboardPageRepository.add(userId);

            // Place default portlets in Dashboard
            LOGGER.finest("Add default portlets to dashboard page, id: " + pageId);
            addPortlet(pageId, DeviceStatusPortlet.class.getName());
            addPortlet(pageId, DisconnectedDeviceStatusPortlet.class.getName());
            addPortlet(pageId, ConsumablesStatusPortlet.class.getName());
        }
        return pageId;
    }

    @Override
    public Long getPageId(HttpServletRequest request) {
        // The user id comes from the request attribute clientId, converted with toString. A
        // request without that attribute raises RuntimeException instead of creating a page.
        Object userId = request.getAttribute("clientId");
        if (null == userId) {
            throw new RuntimeException("no clientId in request");
        }
        return getPageId(userId.toString());
    }

    @Override
    public void performCleaning(String clientId) {
        LOGGER.finest("remove clientId: " + clientId);
        // A client that never had a page is only logged, so cleaning the same id twice just logs
        // on the second call.
        Long pageId = dashboardPageRepository.getPageId(clientId);
        if (null == pageId) {
            LOGGER.finest("no page for clientId: " + clientId);
            return;
        }
        dashboardPageRepository.deletePage(pageId);
    }

    /**
     * Failures are logged as warnings, not thrown. A missing portlet class or a failed add leaves
     * the page with fewer default portlets, but getPageId still returns its id.
     */
    private void addPortlet(Long pageId, String className) {
        Portlet portlet = portletManager.getPortlet(new PortletType(className));
        if (portlet == null) {
            LOGGER.warning("no portlet, name: " + className);
            return;
        }
        Long instanceId = portletInstanceManager.add(pageId, portlet);
        if (instanceId == null) {
            LOGGER.warning("add portlet failed: pageId: " + pageId + ", portlet: " + portlet.toString());
        }
    }
}
