/*
 * Runs a full-text search over every help file the help manager lists. Each localized resource is
 * read whole, stripped of markup and searched case-insensitively for the criteria. Each hit yields
 * a HelpSearchResult with a title, the file's location and an excerpt of up to CONTEXT_LENGTH
 * characters on either side of the first match. The request's start and limit select the page of
 * results, which is returned with the total.
 */
package com.samsung.dpd.sirius.help.mvc;

import com.samsung.dpd.sirius.help.HelpManager;
import com.samsung.dpd.sirius.help.HelpSearchResult;
import com.samsung.dpd.sirius.utils.HelpItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SearchHelpTopicsController extends AbstractCommandController {

	private HelpManager helpManager;
	/**
	 * The number of characters kept on each side of the match in the excerpt.
	 */
	private final static int CONTEXT_LENGTH = 200;

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {

		SearchHelpTopicsCommand cmd = (SearchHelpTopicsCommand) command;
		Locale locale = (Locale) request.getAttribute("detectedLocale");

		ModelAndView mav = new ModelAndView("help/dataSearchHelpTopics");

		String searchTxt = cmd.getCriteria();
		List<HelpSearchResult> helptopics = new ArrayList<HelpSearchResult>();

		// Retrieve all files
		Collection<HelpItem> files = helpManager.getFileList();
		// A null or empty file list leaves zero results and a total of 0.
		if (files != null && files.size() > 0) {

			// Search the content of each file
			for (HelpItem hi : files) {

				/* Read the entire file in memory */
				InputStream is = null;
				InputStreamReader in = null;
				BufferedReader reader = null;

				try {
					String fn = hi.getResourceFileName(locale.toString());

					is = getServletContext().getContext(hi.getHttpPath())
							.getResourceAsStream(fn);
					if (is != null) {
						boolean bMatchingText = false;
						String line = "";
						String tlInUpper = "";
						String title = "";

						StringBuffer sb = new StringBuffer();

						// Always read as "UTF8"
						in = new InputStreamReader(is, "UTF8");
						reader = new BufferedReader(in);
						line = reader.readLine();

						// Non-empty lines are joined with single spaces. The title comes from the
						// last line holding both tags, so a later title overrides an earlier one.
						while (line != null) {
							if (!line.isEmpty()) {
								tlInUpper = line.toUpperCase();
								int start1 = tlInUpper.indexOf("<TITLE>");
								if (start1 >= 0) {
									int end1 = tlInUpper.indexOf("</TITLE>", start1);
									if (end1 >= 0) {
										title = line.substring(start1 + 7, end1);
									}
								}

								sb.append(line).append(" ");
							}

							line = reader.readLine();
						}

						// Remove html tags leaving only plain text
						while (true) {
							// Removes each "<...>" span in turn. An unclosed "<" ends the
							// stripping and leaves the rest as text.
							int start = sb.indexOf("<");
							if (start < 0)
								break;

							int end = sb.indexOf(">", start);
							if (end < 0)
								break;

							sb.replace(start, end + 1, "");
						}

						// Search in plain text
						int start = sb.toString().toUpperCase()
								.indexOf(searchTxt.toUpperCase());
						bMatchingText = (start >= 0);

						// If the matching text is found
						if (bMatchingText) {

							// Retrieve a portion of the text
							int st = (start > CONTEXT_LENGTH) ? start
									- CONTEXT_LENGTH : 0;
							// With the match at 500 in 1000 characters, st is 300 and sp is 700,
							// and "..." is added at both ends. With the match at 50, st is 0 and
							// only the trailing "..." is added.
							int sp = (start < (sb.length() - CONTEXT_LENGTH)) ? start
									+ CONTEXT_LENGTH : sb.length();
							StringBuffer ct = new StringBuffer(sb.substring(st,
									sp));

							if (start > CONTEXT_LENGTH) {
								ct.insert(0, "...");
							}

							if (start + CONTEXT_LENGTH < sb.length()) {
								ct.append("...");
							}

							// An empty title falls back to the item's name.
							HelpSearchResult result = new HelpSearchResult(
									(title.isEmpty()) ? hi.getName() : title,
									hi.getHttpPath(), hi.getFileName());

							result.setHelpContext(ct.toString(),
									cmd.getCriteria());

							helptopics.add(result);

						}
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

		// The end index is capped at the result count. start must not exceed that count, or
		// subList throws.
		mav.addObject("helptopics", helptopics.subList(cmd.getStart(),
				(cmd.getStart() + cmd.getLimit() > helptopics.size()) ? helptopics
						.size() : (cmd.getStart() + cmd.getLimit())));
		mav.addObject("total", helptopics.size());

		return mav;
	}

	public void setHelpManager(HelpManager helpManager) {
		this.helpManager = helpManager;
	}

}
