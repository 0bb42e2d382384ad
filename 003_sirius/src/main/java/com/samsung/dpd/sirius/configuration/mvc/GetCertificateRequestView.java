/*
 * Writes a byte array from the model directly to the response as a downloadable file. The content
 * type, length and attachment file name are taken from the model keys fileData, fileType and
 * fileName.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class GetCertificateRequestView extends AbstractView {
    @Override
    protected void renderMergedOutputModel(Map map, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        byte[] fileData = (byte[]) map.get("fileData");
        httpServletResponse.setContentType((String) map.get("fileType"));
        // The length comes from the array itself; a model without fileData throws a
        // NullPointerException here.
        httpServletResponse.setContentLength(fileData.length);
        httpServletResponse.setHeader("Content-Disposition", "attachment;filename=\"" + map.get("fileName") + "\"");

        try {
            ((OutputStream) httpServletResponse.getOutputStream()).write(fileData);
        } catch (IOException e) {
            // The write failure is rethrown unchecked with the IOException as its cause.
            throw new RuntimeException(e);
        }
    }
}
