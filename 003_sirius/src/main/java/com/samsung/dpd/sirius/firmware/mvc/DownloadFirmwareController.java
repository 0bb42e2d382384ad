/*
 * Streams a stored firmware image to the client as a file download. handle looks up the firmware
 * by the id in the command and wraps it in a FirmwareView. Spring then calls render, which sets
 * the download headers and copies the image file into the response output in fixed-size chunks.
 * I/O failures are logged at WARNING level and are not rethrown, and both streams are closed in a
 * finally block.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.Firmware;
import com.samsung.dpd.sirius.firmware.FirmwareRepository;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The controller that gets the firmware.
 */
public class DownloadFirmwareController extends AbstractCommandController {

    /**
     * A view bound to a single Firmware; it ignores the model map and writes the image bytes
     * straight to the response.
     */
    private static class FirmwareView implements View {

        private static final int BUFFER_SIZE = 1024;

        private final Firmware firmware;

        public FirmwareView(Firmware firmware) {
            this.firmware = firmware;
        }

        public String getContentType() {
            return "application/binary; charset=UTF-8";
        }

        public void render(@SuppressWarnings("unchecked") Map model, HttpServletRequest request,
                HttpServletResponse response) {
            InputStream fis = null;
            OutputStream os = null;
            try {
                
                response.setHeader("Content-Type", getContentType());
                // The image name is URL-encoded as UTF-8 before it goes into the quoted filename,
                // so a quote in the name cannot end the header value early; URLEncoder also turns
                // spaces into '+'.
                response.setHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(firmware.getFirmwareImageName(), "UTF-8") + "\"");

                os = response.getOutputStream();
                fis = new FileInputStream(firmware.getFirmwareImage());
                byte[] buffer = new byte[BUFFER_SIZE];
                int len = -1;
                // Only the bytes actually read are written; for a 2500-byte file, full reads give
                // 1024, 1024 and 452 bytes before read returns -1.
                while ((len = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                logger.log(Level.WARNING, null, e);
            } finally {
                // Each stream is closed in its own try, so a failure while closing the file still
                // lets the response stream be closed.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        logger.log(Level.WARNING, null, e);
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        logger.log(Level.WARNING, null, e);
                    }
                }
            }
        }

    }

    private static final Logger logger = Logger.getLogger(DownloadFirmwareController.class.getName());

    private FirmwareRepository firmwareRepository;

    /** {@inheritDoc} */
    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) {

        PointFirmwareCommand pointCommand = (PointFirmwareCommand) command;
        Firmware firmware = firmwareRepository.getFirmware(pointCommand.getId());
        return new ModelAndView(new FirmwareView(firmware));
    }

    /**
     * Set firmware repository.
     * 
     * @param firmwareRepository
     *            to set
     */
    public void setFirmwareRepository(FirmwareRepository firmwareRepository) {
        this.firmwareRepository = firmwareRepository;
    }

}
