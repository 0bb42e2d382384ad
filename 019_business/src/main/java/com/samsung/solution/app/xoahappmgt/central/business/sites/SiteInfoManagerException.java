/*
 * Checked exception for Site Manager information lookups, carrying an IMessageCode with its
 * message.
 */
package com.samsung.solution.app.xoahappmgt.central.business.sites;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SiteInfoManagerException extends AbstractBaseException {

    private static final long serialVersionUID = -1425553602915718223L;

    public SiteInfoManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SiteInfoManagerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * SiteInfoManager uses this form to wrap a ListingException, keeping its message and code and
     * setting it as the cause.
     */
    public <E extends AbstractBaseException> SiteInfoManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
