/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.listing;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ListingException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public ListingException(String message, IMessageCode messageCode) {
        super(message, messageCode);
    }
}
