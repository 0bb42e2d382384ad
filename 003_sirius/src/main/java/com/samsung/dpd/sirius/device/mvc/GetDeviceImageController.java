/*
 * Serves a device's picture as a GIF. handle looks up the device by the command's id, getImage
 * chooses and loads the picture, and an inline view writes it to the response. getImage uses one
 * source: a bundled disconnected picture, a bundled picture keyed by model name, an image
 * downloaded from the device's own web server over HTTP or HTTPS, or a bundled default. Any load
 * that yields no image falls back to the default picture, and I/O failures are printed rather than
 * thrown.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.http.commonssslsocketfactory.EasySSLProtocolSocketFactory;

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

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.servlet.view.AbstractView;

public class GetDeviceImageController extends AbstractCommandController {
    private static final String DEFAULT_IMAGE = "/images/printers/default.gif";
    private static final String DISCONNECTED_IMAGE = "/images/printers/disconnected.gif";
    private static final String DEVICE_IMAGE_IP4 = "%s://%s:%d/images/%s";
    /**
     * Fills scheme, host, port and image name in that order, as the IPv4 format does, but brackets
     * the host so the colons of an IPv6 literal are not read as the port separator.
     */
    private static final String DEVICE_IMAGE_IP6 = "%s://[%s]:%d/images/%s";
    /**
     * Maps exact model names to bundled picture files; several models may share one file.
     */
    private static final Map<String, String> LEGACY_IMAGES = new HashMap<String, String>() {

        {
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
        }
    };

    private static final String LEGACY_IMAGE = "/images/printers/%s";
    DeviceManager deviceManager;

    /**
     * Can return null only when no picture was loaded and the default picture cannot be read
     * either.
     */
    public BufferedImage getImage(Device device) {

        String imageToDownload = null;
        boolean imageFromDevice = false;

        if (device.isDisconnected()) {
            imageToDownload = DISCONNECTED_IMAGE;
        } else {
            // Assigns and tests in one step: a non-empty image URL from the device means a
            // download from the device, using that value as the file name under /images/.
            if ((imageToDownload = device.getImageUrl()) != null && !imageToDownload.isEmpty()) {
                imageFromDevice = true;
            } else {
                imageToDownload = DEFAULT_IMAGE;
            }

            // Runs for both the device-URL and default cases, so a listed model gets its bundled
            // picture and no network request is made.
            String modelName = device.getModelName();
            if (modelName != null && LEGACY_IMAGES.containsKey(modelName)) {
                imageToDownload = String.format(LEGACY_IMAGE, LEGACY_IMAGES.get(modelName));
                imageFromDevice = false;
            }
        }

        BufferedImage photo = null;
        try {
            if (imageFromDevice) {
                // The device's web server settings, read only when a download is needed, decide
                // protocol and port.
                Ews ews = (Ews) deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), "ews").getValue();
                if (ews != null && ews.getEnableSecureTls() != null && ews.getEnableSecureTls() == Enabled.ENABLE) {
                    Integer sslPort = 443;
                    if (ews.getSecureTlsPort() != null) {
                        sslPort = ews.getSecureTlsPort();
                    }
                    HttpClient client = new HttpClient();
                    // The socket factory is attached through a Protocol object used only by this
                    // request's HostConfiguration; no protocol is registered globally.
                    EasySSLProtocolSocketFactory socketFactory = new EasySSLProtocolSocketFactory();
                    Protocol protocol = new Protocol("https", socketFactory, sslPort);
                    HostConfiguration config = new HostConfiguration();
                    config.setHost(device.getNetworkName(), sslPort, protocol);
                    HttpMethod method = new GetMethod("/images/" + imageToDownload);
                    client.executeMethod(config, method);

                    photo = ImageIO.read(method.getResponseBodyAsStream());
                } else {
                    // Plain HTTP is used when TLS is off or the settings are missing, on port 80
                    // unless the settings give one.
                    Integer httpPort = 80;
                    if (ews != null && ews.getPort() != null) {
                        httpPort = ews.getPort();
                    }
                    HttpClient client = new HttpClient();
                    HttpMethod method;
                    // A colon in the network name is taken as an IPv6 literal, which needs the
                    // bracketed format.
                    if (device.getNetworkName().contains(":")) {
                        method = new GetMethod(String.format(DEVICE_IMAGE_IP6, "http", device.getNetworkName(), httpPort, imageToDownload));
                    } else {
                        method = new GetMethod(String.format(DEVICE_IMAGE_IP4, "http", device.getNetworkName(), httpPort, imageToDownload));
                    }
                    client.executeMethod(method);
                    // ImageIO.read returns null when no reader recognizes the body, which leads to
                    // the default fallback below.
                    photo = ImageIO.read(method.getResponseBodyAsStream());
                }
            } else {
                    // Bundled pictures are resolved inside the web application through the servlet
                    // context, so these paths start with a slash.
                    URL resourceUrl = getServletContext().getResource(imageToDownload);
                    photo = ImageIO.read(resourceUrl);
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Skips the retry when the default picture was already the one that failed; the
        // disconnected and model pictures also fall back here.
        if (photo == null && !DEFAULT_IMAGE.equals(imageToDownload)) {
            try {
                photo = ImageIO.read(getServletContext().getResource(DEFAULT_IMAGE));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return photo;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest req, HttpServletResponse resp, Object command, BindException errors) throws Exception {
        GetDeviceImageCommand cmd = (GetDeviceImageCommand) command;
        Device device = deviceManager.getDevice(cmd.getDeviceId());
        BufferedImage image = getImage(device);
        // The image is loaded before the view exists and is passed in the model under "image",
        // which the inline view reads back.
        return new ModelAndView(new AbstractView() {

            @Override
            protected void renderMergedOutputModel(Map map,
                HttpServletRequest request, HttpServletResponse response) throws Exception {
                final BufferedImage image = (BufferedImage) map.get("image");
                OutputStream out = response.getOutputStream();
                // The picture is always encoded as GIF, whatever format it was read in.
                response.setContentType("image/gif");
                ImageIO.write(image, "gif", out);
                out.flush();
                out.close();
            }
        }, "image", image);
    }
}
