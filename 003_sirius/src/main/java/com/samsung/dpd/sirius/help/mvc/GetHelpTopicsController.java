/*
 * Lists the help topics for a page. It splits the requested file name into a first folder and a
 * bare file name, then asks the help manager for matching items. It opens each item's localized
 * resource to pick a display title from its first <TITLE> tag. The resulting items keep their
 * children and go to the "help/dataHelpTopics" view.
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

/**
 * Obtain a collection of HelpItems specific to a page
 */
public class GetHelpTopicsController extends AbstractCommandController {

    private HelpManager helpManager;

    public GetHelpTopicsController() {
	super();
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObj,
	    BindException errors) throws Exception {
	GetHelpTopicsCommand command = (GetHelpTopicsCommand) commandObj;
	Locale locale =  (Locale)request.getAttribute("detectedLocale");
	ModelAndView view = new ModelAndView("help/dataHelpTopics");
	String folderName = "";
	String fileName = "";
	
	String fName = command.getFilename();
	int positionOfSlash = fName.indexOf("/");
	int nextSlash = fName.indexOf("/", positionOfSlash+1);
	// The folder keeps its leading slash. For example, "/core/pages/home.html" gives a slash at 0
	// and the next at 5, so folderName is "/core" and fileName is "home.html". Without a second
	// slash the folder stays empty.
	if ((positionOfSlash >= 0) && (nextSlash > positionOfSlash)) {
	    folderName = fName.substring(positionOfSlash, nextSlash);
	} 
	    
	int lastSlashPosition = fName.lastIndexOf("/");
	if (lastSlashPosition >= 0) {
	    fileName = fName.substring(lastSlashPosition+1);
	}

	Collection<HelpItem> helpItems = null;
	Collection<HelpItem> helps = helpManager.getHelp(folderName, fileName);
	// helpItems stays null when nothing matches, so the view receives null rather than an empty
	// list.
	if (helps != null && helps.size()>0) {
	    helpItems = new ArrayList<HelpItem>();
	    for (HelpItem help : helps) {
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
		    String title = "";
		    String resourceFileName = help.getResourceFileName(locale.toString());
		    is = getServletContext().getContext(help.getHttpPath()).getResourceAsStream(resourceFileName);
		    if (is != null) {
			// XML resources are used only for paths containing "core" after position 0. The
			// continue still runs the finally block, which closes the stream.
			if (resourceFileName.indexOf(".xml") > 0) {
			 //just consider the core help for xml files
			    if (help.getHttpPath().indexOf("core")>0) {
				    isr = new InputStreamReader(is, "UTF8");
			    } else {
				continue;
			    }
			} else {
			    isr = new InputStreamReader(is, "UTF8");
			}
			br = new BufferedReader(isr);
			String input = br.readLine();
			// Scanning stops at the end of the stream or at the first empty line. A title counts
			// only when both tags sit on the same line, and offset 7 skips over "<TITLE>".
			while (input != null && !input.isEmpty()) {
			    String upperCaseTxt = input.toUpperCase();
			    int startTitlePos = upperCaseTxt.indexOf("<TITLE>");
			    if (startTitlePos>=0) {
				int endTitlePos = upperCaseTxt.indexOf("</TITLE>", startTitlePos);
				if (endTitlePos >= 0) {
				    title = input.substring(startTitlePos+7, endTitlePos);
				}
				break;
			    } else {
				input = br.readLine();
			    }
			}

			// An empty title falls back to the manager item's name, and the link uses the
			// localized HTTP file name.
			HelpItem helpItem = new HelpItem(help.getId(), (title.isEmpty()? help.getName():title), help.getHttpFileName(locale.toString()));
			helpItem.setChildrens(help.getChildrens());
			helpItems.add(helpItem);

		    }
		} finally {
		    if (isr != null) {
			    isr.close();
		    }
		    if (br != null) {
			    br.close();
		    }
		    if (is != null) {
			    is.close();
		    }
		    
		}
	    }
	}

	view.addObject("helptopics", helpItems);
	return view;
    }

    public void setHelpManager(HelpManager helpManager) {
	this.helpManager = helpManager;
    }

}
