/*
 * Builds the error-codes help page by unmarshalling each troubleshooting.xml the help manager
 * lists into XmlTroubleshooting objects with JAXB, then handing that list to the "help/errorCodes"
 * view. The file list is scanned twice so that entries whose HTTP path contains "core" come first.
 * The first document read supplies the page title and note.
 */
package com.samsung.dpd.sirius.help.mvc;

import com.samsung.dpd.sirius.help.HelpManager;
import com.samsung.dpd.sirius.utils.HelpItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class ErrorCodesHelpTopicsController extends AbstractController {

	private HelpManager helpManager;

	/**
	 * @param helpManager the helpManager to set
	 */
	public void setHelpManager(HelpManager helpManager) {
		this.helpManager = helpManager;
	}

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView("help/errorCodes");
		Locale locale = (Locale) request.getAttribute("detectedLocale");
		List<XmlTroubleshooting> troubleshoots = new ArrayList<XmlTroubleshooting>();

		List<HelpItem> helpList = helpManager.getFileList();

		// Get result from "core" always on top
		for (int a = 0; a < 2; a++) {
			for (HelpItem hi : helpList) {
				if (!hi.getFileName().equals("troubleshooting.xml")) {
					continue;
				}

				// Pass 0 keeps only paths with "core" after position 0, and pass 1 keeps only
				// paths without "core". For example, "/help-core" is read in pass 0 and
				// "/help-plugin" in pass 1.
				if (!((hi.getHttpPath().indexOf("core") > 0 && a == 0) || (hi
						.getHttpPath().indexOf("core") < 0 && a == 1))) {
					continue;
				}

				InputStream is = null;
				try {
					JAXBContext context = JAXBContext
							.newInstance(XmlTroubleshooting.class);
					Unmarshaller u = context.createUnmarshaller();

					// The resource name depends on the locale stored in the "detectedLocale"
					// request attribute, so that attribute must be set before this runs.
					String fn = hi.getResourceFileName(locale.toString());

					is = getServletContext().getContext(hi.getHttpPath())
							.getResourceAsStream(fn);
					// A missing localized resource is skipped and adds no entry.
					if (is != null) {
						XmlTroubleshooting trshoot = (XmlTroubleshooting) u
								.unmarshal(is);

						troubleshoots.add(trshoot);
					}
				} catch (JAXBException e) {
					throw new RuntimeException(e);
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
		}

		mav.addObject("troubleshoots", troubleshoots);
		// Because of the two-pass order, the title and note come from a core document whenever one
		// was found.
		if (!troubleshoots.isEmpty()) {
			mav.addObject("title", troubleshoots.get(0).getTitle());
			mav.addObject("note", troubleshoots.get(0).getNote());
		}
		return mav;
	}

}
