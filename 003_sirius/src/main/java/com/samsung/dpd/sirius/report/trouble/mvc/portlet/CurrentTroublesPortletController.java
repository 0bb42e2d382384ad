/*
 * Current troubles portlet controller; inherits all behaviour from PortletController.
 */
package com.samsung.dpd.sirius.report.trouble.mvc.portlet;

import com.samsung.dpd.sirius.dashboard.mvc.portlets.PortletController;

public class CurrentTroublesPortletController extends PortletController {

}
