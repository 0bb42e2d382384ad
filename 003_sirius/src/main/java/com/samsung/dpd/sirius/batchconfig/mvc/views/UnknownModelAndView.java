/*
 * Selects the batchconfig/unknown page with an empty model.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.views;

import org.springframework.web.servlet.ModelAndView;

public class UnknownModelAndView extends ModelAndView {

    public UnknownModelAndView() {
        super("batchconfig/unknown");
    }

}
