package com.samsung.dpd.sirius.report.mvc;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.util.JRTypeSniffer;

/**
 * The images of the report last shown as HTML by {@link ReportResultController} (/core/reportimages?image=name): the
 * exporter leaves them in the session's IMAGES_MAP
 */
public class ReportImagesServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map<String, byte[]> images = (Map<String, byte[]>) request.getSession().getAttribute("IMAGES_MAP");
        byte[] image = images == null ? null : images.get(request.getParameter("image"));
        if (image == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType(JRTypeSniffer.getImageMimeType(JRTypeSniffer.getImageType(image)));
        response.setContentLength(image.length);
        response.getOutputStream().write(image);
    }
}
