/*
 * Renders the "help/index" page for a help menu item, resolving its node path through the help
 * manager.
 */
package com.samsung.dpd.sirius.help.mvc;

import com.samsung.dpd.sirius.help.HelpManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class HelpController extends AbstractCommandController {

	private HelpManager helpManager;

	/**
	 * @param helpManager
	 *            the helpManager to set
	 */
	public void setHelpManager(HelpManager helpManager) {
		this.helpManager = helpManager;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		HelpCommand cmd = (HelpCommand) command;

		ModelAndView mav = new ModelAndView("help/index");

		/*
		 * helpMenuItem may carry a query part after "?"; only the part
		 * before it is used for the path lookup.
		 */
		String helpMenuItem = cmd.getHelpMenuItem();
		int startIndex = helpMenuItem.indexOf("?");
		// A "?" at index 0 is not treated as the start of a query. For example, "faq.html?x=1"
		// becomes "faq.html".
		if (startIndex > 0) {
			helpMenuItem = helpMenuItem.substring(0, startIndex);
		}

		String path = helpManager.getPath(cmd.getHttpPath(), helpMenuItem);
		// The node and topic are added only when a path is found, so an unknown item renders the
		// page without them. helpMenuItem must be bound, because it is read without a null check.
		if (path != null) {
			mav.addObject("node", path);
			mav.addObject("helpTopic", cmd.getHelpTopic());
		}

		return mav;
	}
}
