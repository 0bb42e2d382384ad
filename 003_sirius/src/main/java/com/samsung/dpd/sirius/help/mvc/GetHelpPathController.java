/*
 * Answers a JSON request with the help node path for a given HTTP path and file name, looked up
 * through the injected help manager.
 */
package com.samsung.dpd.sirius.help.mvc;

import com.samsung.dpd.sirius.help.HelpManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetHelpPathController extends AbstractCommandController {

	private HelpManager helpManager;

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {

		GetHelpPathCommand cmd = (GetHelpPathCommand) command;

		ModelAndView mav = new ModelAndView(new BaseJsonView());

		// Both fields must be bound. If either is absent, the JSON model stays empty and no "node"
		// key is sent.
		if (cmd.getHttpPath() != null && cmd.getFileName() != null) {
			mav.addObject("node",
					helpManager.getPath(cmd.getHttpPath(), cmd.getFileName()));
		}

		return mav;
	}

	public void setHelpManager(HelpManager helpManager) {
		this.helpManager = helpManager;
	}

}
