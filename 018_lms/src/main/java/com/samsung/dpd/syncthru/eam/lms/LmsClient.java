package com.samsung.dpd.syncthru.eam.lms;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.dpd.syncthru.eam.lms.jaxb.ActivateResponse;
import com.samsung.dpd.syncthru.eam.lms.jaxb.VersionResponse;

import java.io.File;

/**
 * Interface for interaction with LMS service
 */
public interface LmsClient {

    /**
     * Version command
     * 
     * @throws LmsException 
     */
    public VersionResponse version(final String url) throws LmsException;

    /**
     * Activate with string request.
     * 
     * @param request
     *            string request.
     * @throws LmsException
     */
    public ActivateResponse activate(final String url, String request, String transactionId) throws LmsException;

    /**
     * Activate with file request.
     * 
     * @param request
     *            file request.
     */
    public void activate(final String url, File request, String transactionId) throws LmsException;

    /**
     * Deactivate with string request.
     * 
     * @param requestStr
     *            string request.
     * @param transactionId
     *            transaction id.
     * 
     * @return string response.
     * @throws LmsException
     */
    public String deactivate(final String url, String requestStr, String transactionId) throws LmsException;

    /**
     * Deactivate with file request.
     * 
     * @param request
     *            file request
     */
    public void deactivate(final String url, File request, String transactionId) throws LmsException;

    /**
     * Confirm transaction.
     * 
     * @param result
     *            result to confirm.
     * @param transactionId
     *            transaction id.
     */
    public void confirm(final String url, boolean result, String transactionId) throws LmsException;

    /**
     * The Jersey implementation passes this to Client.setConnectTimeout, which reads it as
     * milliseconds. It limits only connecting, not waiting for a response, and holds for every
     * later call made through the same client.
     */
    public void setConnectTimeout(Integer interval);
}
