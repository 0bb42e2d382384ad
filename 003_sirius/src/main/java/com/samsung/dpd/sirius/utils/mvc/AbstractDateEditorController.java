/*
 * Base for command controllers that bind Date fields using the application's inner date format.
 */
package com.samsung.dpd.sirius.utils.mvc;

import com.samsung.dpd.sirius.utils.DateFormatFactory;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.ServletRequestDataBinder;

public abstract class AbstractDateEditorController extends AbstractLocaleController {
    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        // allowEmpty is true, so a blank request value binds as a null Date instead of a binding
        // error.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(DateFormatFactory.createInnerFormat(), true));
    }
}
