/*
 * Exception built from a response error code; its constructor throws LmsTransactionTimeout for
 * E_100 and otherwise creates an exception that does not keep the code.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

import com.samsung.dpd.syncthru.eam.lms.jaxb.ErrorCode;

/**
 * LmsException by error code element in response.
 */
public class LmsErrorCodeException extends LmsException {

    
    private static final long serialVersionUID = 1522274192117582733L;


    public LmsErrorCodeException(ErrorCode errorCode) throws LmsTransactionTimeout {
        
        switch (errorCode) {
            case E_100:
                throw new LmsTransactionTimeout();
                
            default:
                break;
        }
    }
    
}
