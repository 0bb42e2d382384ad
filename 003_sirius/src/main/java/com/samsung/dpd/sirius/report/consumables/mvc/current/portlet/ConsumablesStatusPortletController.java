/*
 * Adds no members; the behaviour comes entirely from PortletController.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletController;

public class ConsumablesStatusPortletController extends PortletController {
}
