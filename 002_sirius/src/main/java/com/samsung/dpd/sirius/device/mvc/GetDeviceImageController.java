/*
 * Serves a device's picture to the browser as a GIF. handle looks up the device by the id bound
 * into GetDeviceImageCommand and calls getImage. An anonymous view then writes that image to the
 * response. getImage picks one location: a bundled placeholder, the image path the device reports
 * (fetched from the device host), or a bundled image from the legacy model table. If that read
 * yields nothing, it falls back to the default image.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.servlet.view.AbstractView;

public class GetDeviceImageController extends AbstractCommandController {

    private static final String DEFAULT_IMAGE = "/images/printers/default.gif";
    private static final String DISCONNECTED_IMAGE = "/images/printers/disconnected.gif";

    /**
     * The IPv6 form wraps the host in brackets, as URLs require for IPv6 literals.
     */
    private static final String DEVICE_IMAGE_IP4 = "http://%s/images/%s";
    private static final String DEVICE_IMAGE_IP6 = "http://[%s]/images/%s";

    @SuppressWarnings("serial")
	private static final Map<String, String> LEGACY_IMAGES = new HashMap<String, String>() {{
        put("ML-7050", "ML7050N.gif");
        put("ML-7300", "ML7300N.gif");
        put("ML-6100", "ML6100N.gif");
        put("ML-7000", "ML7000N.gif");
        put("ML-6060", "ML6060N.gif");
        put("ML-1450", "ML1450N.gif");
        put("ML-1650", "ML1650N.gif");
        put("ML-3550", "ML3550N.gif");
        put("ML-2150", "ML2150.gif");
        put("ML-2550", "ML2550.gif");
        put("CLP-500", "CLP500.gif");
        put("CLP-510", "CLP500.gif");
        put("CLP-550", "CLP550.gif");
    }};

    private static final String LEGACY_IMAGE = "/images/printers/%s";

    DeviceManager deviceManager;

    /**
     * Can return null when the chosen image and the default image both fail to read. Read errors
     * are printed, not thrown.
     */
    public BufferedImage getImage(Device device){
    	BufferedImage image = null;
        boolean network = false;
        String location = null;

        if (device.isDisconnected()){
            location = DISCONNECTED_IMAGE;
        }else{
            location = device.getImageUrl();
            if (location == null || location.isEmpty()) {
                location = DEFAULT_IMAGE;
            }else{
                // Only a non-empty device-reported path is fetched over the network. It is
                // appended after the host's "/images/" segment.
                network = true;
            }

            String modelName = device.getModelName();
            // A legacy model overrides any device-reported path and forces a local read. For
            // example, "ML-2150" resolves to "/images/printers/ML2150.gif" in the servlet context.
            if (modelName != null && LEGACY_IMAGES.containsKey(modelName)) {
                location = String.format(LEGACY_IMAGE, LEGACY_IMAGES.get(modelName));
                network = false;
            }
        }

        URL url = null;
        try {
            if(network){
                if(device.getNetworkName().contains(":")){
                    url = new URL(String.format(DEVICE_IMAGE_IP6, device.getNetworkName(), location));
                }else{
                    url = new URL(String.format(DEVICE_IMAGE_IP4, device.getNetworkName(), location));
                }
            }else{
                url = getServletContext().getResource(location);
            }
            image = ImageIO.read(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // The fallback is skipped when the default was already the location, so the same resource
        // is not read twice.
        if (image == null && !DEFAULT_IMAGE.equals(location)) {
            try {
                image = ImageIO.read(getServletContext().getResource(DEFAULT_IMAGE));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    protected ModelAndView handle(
            HttpServletRequest request,
            HttpServletResponse response, Object commandObject,
            BindException errors) throws Exception {
        GetDeviceImageCommand command = (GetDeviceImageCommand) commandObject;
        // The image is loaded before the view is built. It travels in the model under "image", the
        // key the view reads back.
        BufferedImage image = this.getImage(this.deviceManager.getDevice(command.getDeviceId()));
        return new ModelAndView(new AbstractView() {

            @SuppressWarnings("rawtypes")
			@Override
            protected void renderMergedOutputModel(Map model, HttpServletRequest request,
                    HttpServletResponse response) throws Exception {
            	BufferedImage image = (BufferedImage) model.get("image");

                OutputStream out = response.getOutputStream();
                // The output is always GIF, whatever format the source image had.
                ImageIO.write(image, "gif", out);
                out.flush();
                out.close();

            }
        }, "image", image);
    }
}
