package com.samsung.dpd.sirius.utils.mvc;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.util.UrlPathHelper;

/**
 * The multipart resolver of a dispatcher whose handlers, named by their URL, include
 * {@link AbstractSingleUploadController}s: their requests are left unread, as they read the uploaded file while it
 * comes (its progress shown, a cancel heard); the other multipart requests are resolved by commons-fileupload.
 */
public class StreamingUploadMultipartResolver extends CommonsMultipartResolver implements ApplicationContextAware {

    private final UrlPathHelper urlPathHelper = new UrlPathHelper();

    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public boolean isMultipart(HttpServletRequest request) {
        String path = urlPathHelper.getLookupPathForRequest(request);
        return super.isMultipart(request) && !(applicationContext.containsBean(path)
                && applicationContext.isTypeMatch(path, AbstractSingleUploadController.class));
    }
}
