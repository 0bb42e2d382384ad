/*
 * Renders the i18n view and lets clients cache it for about one month by sending an Expires header
 * set one calendar month ahead.
 */
package com.samsung.dpd.sirius.mvc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class I18NController extends AbstractController {

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // Information about the expire time
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        // HTTP dates need English day and month names in GMT, so the locale and time zone are
        // fixed; the pattern has no zone field, so the literal GMT suffix is appended below.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        httpServletResponse.addHeader("Expires", sdf.format(c.getTime()) + " GMT");
        return new ModelAndView("i18n");
    }

}
