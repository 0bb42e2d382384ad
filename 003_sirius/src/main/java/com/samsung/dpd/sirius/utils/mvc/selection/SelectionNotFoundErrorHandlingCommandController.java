/*
 * Template controller: the final doInErrorHandler calls the subclass hook and turns a
 * SelectionNotFoundException into a SessionExpiredCommandHandlingException, letting every other
 * exception through unchanged.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SelectionNotFoundErrorHandlingCommandController extends ErrorHandlingCommandController {

    protected final ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object object, BindException e) throws Exception {
        try {
            return doInSelectionNotFoundErrorHandler(request, response, object, e);
        } catch( SelectionNotFoundException notFoundEx ) {
            throw new SessionExpiredCommandHandlingException();
        }


    }

    /**
     * Hook for subclasses; the default returns null.
     */
    protected ModelAndView doInSelectionNotFoundErrorHandler(HttpServletRequest request, HttpServletResponse response, Object object, BindException e) throws Exception {
        return null;
    }
}
