package com.samsung.dpd.sirius.utils.mvc;

import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Custom implementation of {@link AbstractCommandController}. Main purpose of
 * this class is to shorting error handling boilerplate code. <b>Note:</b>
 * ModelAndView returned from <tt>doInErrorHandler</tt> must return json with
 * parameter "success" that indicates request success.
 */
public abstract class ErrorHandlingCommandController extends AbstractCommandController {

    /**
     * Message key and arguments for a localized success message. The arguments are copied both in
     * and out.
     */
    public static class CustomMessageResult {
        private String messageKey;
        private Object[] params;

        public CustomMessageResult(Object messageKey, Object... params) {
            this.messageKey = messageKey.toString();
            this.params = params.clone();
        }

        public CustomMessageResult(String messageKey, Object... params) {
            this.messageKey = messageKey;
            this.params = params.clone();
        }

        public String getMessageKey() {
            return messageKey;
        }

        public Object[] getParams() {
            return params.clone();
        }
    }

    /**
     * Do some job in this method. Do not care about errors.
     * 
     * @param hsr
     *            http servlet request
     * @param hsr1
     *            http servlet response
     * @param o
     *            object
     * @param be
     *            bind exception
     * @throws Exception
     *             if an error occurs
     */
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest hsr, HttpServletResponse hsr1, Object o,
            BindException be) throws Exception {
    }

    /**
     * Do some job in this method and return a custom message. Do not care about
     * errors.
     * 
     * @param hsr
     *            http servlet request
     * @param hsr1
     *            http servlet response
     * @param o
     *            object
     * @param be
     *            bind exception
     * @return the custom result for local message adjust(i18n)
     * @throws Exception
     *             if an error occurs
     */
    protected CustomMessageResult doInErrorHandlerWithCustomMessageResult(HttpServletRequest hsr,
            HttpServletResponse hsr1, Object o, BindException be) throws Exception {
        // The hooks chain: doInErrorHandler calls this method, and this calls
        // doInErrorHandlerWithStandardResult. Override the level whose result you need. A null
        // result adds no "response" entry.
        doInErrorHandlerWithStandardResult(hsr, hsr1, o, be);
        return null;
    }

    /**
     * Do some job in this method and return view. Do not care about errors.
     * 
     * @param hsr
     *            http servlet request
     * @param hsr1
     *            http servlet response
     * @param o
     *            object
     * @param be
     *            bind exception
     * @return Model and View that conforms to json response definitions
     * @throws Exception
     *             if an error occurs
     */
    protected ModelAndView doInErrorHandler(HttpServletRequest hsr, HttpServletResponse hsr1, Object o, BindException be)
            throws Exception {

        CustomMessageResult customMessageResult = doInErrorHandlerWithCustomMessageResult(hsr, hsr1, o, be);
        ModelAndView mv = new ModelAndView(new BaseJsonView(), "success", true);
        if (customMessageResult != null) {
            // The key is looked up in the request's i18nMessages map and formatted with the
            // parameters. For example, "Saved {0} rows" with params {5} gives "Saved 5 rows".
            String localizedResponseMessage = MessageFormat
                    .format((String) ((Map) hsr.getAttribute("i18nMessages")).get(customMessageResult.getMessageKey()),
                            customMessageResult.getParams());

            mv.addObject("response", localizedResponseMessage);
        }
        return mv;
    }

    /**
     * Binds the request's values to the Long elements of the command's lists and sets, as Spring 2.5 does by the
     * generic type only on a Java that it recognises (it takes JDK 17 for 1.4).
     */
    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        // For each collection property with a setter whose element type is Long, registers an
        // editor that turns string elements into Longs. For example, ids=["3","7"] becomes [3L,
        // 7L]. A non-numeric element throws NumberFormatException.
        for (PropertyDescriptor property : BeanUtils.getPropertyDescriptors(binder.getTarget().getClass())) {
            Type type = property.getWriteMethod() == null ? null
                    : property.getWriteMethod().getGenericParameterTypes()[0];
            // Read-only properties have a null type and fail the instanceof check, so they are
            // skipped.
            if (Collection.class.isAssignableFrom(property.getPropertyType()) && type instanceof ParameterizedType
                    && Long.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                binder.registerCustomEditor(property.getPropertyType(), property.getName(),
                        new CustomCollectionEditor(property.getPropertyType()) {
                            @Override
                            protected Object convertElement(Object element) {
                                // Elements that are not strings pass through unchanged.
                                return element instanceof String ? Long.valueOf((String) element) : element;
                            }
                        });
            }
        }
    }

    @Override
    protected ModelAndView handle(HttpServletRequest hsr, HttpServletResponse hsr1, Object o, BindException be)
            throws Exception {

        Map localizedMessages = (Map) hsr.getAttribute("i18nMessages");

        // Only CommandHandlingException is turned into a JSON failure; other exceptions propagate.
        try {
            return doInErrorHandler(hsr, hsr1, o, be);

        } catch (CommandHandlingException ex) {

            String errorMessageKey = ex.getMessage();
            // A key with no translation is sent as the raw key, without formatting.
            String errorMessage = (String) localizedMessages.get(ex.getMessage());
            if (errorMessage != null) {
                errorMessage = MessageFormat.format(errorMessage, ex.getParameters());
            } else {
                errorMessage = errorMessageKey;
            }

            // The failure shape is {"success": false, "errors": {code, severityLevel, info}}.
            ModelAndView mav = new ModelAndView(new BaseJsonView(), "success", false);
            mav.addObject("errors", new HTTPError(ex.getErrorCode(), ex.getSeverityLevel(), errorMessage));
            return mav;
        }

    }
}
