/*
 * Sends a test page to the device whose id is in the TestPrintCommand and answers with a localized
 * "sent" message. A refused connection becomes warning 10003, with the device IP as its argument.
 * A device that cannot print test pages becomes warning 10010.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sopapi.device.TestPageType;

import java.net.ConnectException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class TestPrintController extends ErrorHandlingCommandController {

    private DeviceManager deviceManager;

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    protected CustomMessageResult doInErrorHandlerWithCustomMessageResult(HttpServletRequest request, HttpServletResponse response, Object comm, BindException e) throws Exception {
        // The cast assumes the controller is configured with TestPrintCommand as its command
        // class.
        TestPrintCommand command = (TestPrintCommand) comm;

        Device device = deviceManager.getDevice(command.getDeviceId());

        try {
            // The device's stored locator and the manager's shared device session carry out the
            // print.
            deviceManager.getDeviceSession().printTestPage(device.getDeviceLocator(), TestPageType.TEST_PAGE);
            return new CustomMessageResult(I18NKeys.CORE_TEST_PRINT_SENT);
        } catch (ConnectException connectException) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10003L,
                    I18NKeys.CORE_DEVICE_CONNECTION_FAILURE, device.getIpAddress());
        } catch (UnsupportedOperationException unsupportedException) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10010L,
                    I18NKeys.CORE_TEST_PRINT_NOT_SUPPORTED);
        }
    }
}
