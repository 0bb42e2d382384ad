/*
 * Builds the help-topics model for the "help/dataHelpTopics" view from a requested help path. The
 * path is split into a directory segment and a file name, and HelpManager looks up the matching
 * help items. Each item's resource for the detected locale is opened through the servlet context
 * of its HTTP path. The leading lines are scanned for a <TITLE> tag, and a copy of the item is
 * built with that title and the item's children. The request must carry a Locale under
 * "detectedLocale", because locale.toString() is called for every item.
 */
package com.samsung.dpd.sirius.help.mvc;

import com.samsung.dpd.sirius.help.HelpManager;
import com.samsung.dpd.sirius.utils.HelpItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetHelpTopicsController extends AbstractCommandController {

	private HelpManager helpManager;

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		GetHelpTopicsCommand cmd = (GetHelpTopicsCommand) command;
		Locale locale = (Locale) request.getAttribute("detectedLocale");
		ModelAndView mav = new ModelAndView("help/dataHelpTopics");

		String httpPath = "";
		String filename = "";
		String path = cmd.getFilename();
		// The directory segment runs from the first slash up to, but not including, the second
		// one, so "/core/help/a.html" gives "/core"; with fewer than two slashes it stays empty.
		int start = path.indexOf("/");
		int end = path.indexOf("/", start + 1);
		if (start >= 0 && end > start) {
			httpPath = path.substring(start, end);
		}

		// The file name is whatever follows the last slash, so "/core/help/a.html" gives "a.html";
		// a path with no slash leaves it empty.
		int startFN = path.lastIndexOf("/");
		if (startFN >= 0) {
			filename = path.substring(startFN + 1);
		}

		// This stays null when the manager returns null or no items, so the view receives null
		// rather than an empty list.
		Collection<HelpItem> helptopics = null;
		Collection<HelpItem> files = helpManager.getHelp(httpPath, filename);
		if (files != null && files.size() > 0) {
			helptopics = new ArrayList<HelpItem>();

			for (HelpItem hi : files) {

				InputStream is = null;
				InputStreamReader in = null;
				BufferedReader reader = null;

				try {
					String line = "";

					String fn = hi.getResourceFileName(locale.toString());

					is = getServletContext().getContext(hi.getHttpPath())
							.getResourceAsStream(fn);
					if (is != null) {
						// An XML resource is read only when "core" appears after the first
						// character of the item's HTTP path; any other XML resource is skipped by
						// continue, and the finally block still closes its stream.
						if (fn.indexOf(".xml") > 0) {
							// XML resource.
							if (hi.getHttpPath().indexOf("core") > 0) {
								// XML resource from core
								in = new InputStreamReader(is, "UTF8");
							} else {
								// XML resource from other plugin
								continue;
							}
						} else {
							in = new InputStreamReader(is, "UTF8");
						}

						reader = new BufferedReader(in);

						boolean bEOS = true;
						String tlInUpper = "";
						String title = "";

						line = reader.readLine();
						// The scan stops at the end of the stream, at the first empty line, or
						// after the first line containing "<TITLE>"; a title is kept only when
						// "</TITLE>" is on that same line, and the match is case-sensitive.
						while (line != null && !line.isEmpty() && bEOS) {
							int start1 = line.indexOf("<TITLE>");
							if (start1 >= 0) {
								tlInUpper = line;
								bEOS = false;
								int end1 = tlInUpper.indexOf("</TITLE>", start1);
								if (end1 >= 0) {
									// The offset 7 is the length of "<TITLE>", so
									// "<TITLE>Intro</TITLE>" yields "Intro".
									title = line.substring(start1 + 7, end1);
								}
							}
							line = reader.readLine();
						}

						// When no title was found, the item's own name is used instead.
						HelpItem help = new HelpItem(hi.getId(),
								(title.isEmpty()) ? hi.getName() : title,
								hi.getHttpFileName(locale.toString()));

						help.setChildrens(hi.getChildrens());

						helptopics.add(help);
					}

				} finally {
					if (in != null) {
						in.close();
					}

					if (reader != null) {
						reader.close();
					}

					if (is != null) {
						is.close();
					}
				}
			}
		}

		mav.addObject("helptopics", helptopics);

		return mav;
	}

	public void setHelpManager(HelpManager helpManager) {
		this.helpManager = helpManager;
	}
}
