/*
 * Adds a device by address and turns each failure into a warning with its own numeric code and
 * message key. A command with the local flag set goes through addLocalDevices with account and
 * password, and a count of zero found devices is reported as a warning. Otherwise addDevice is
 * called with just the address. On success, or when the device already exists, a
 * CustomMessageResult naming the address is returned. Connection, blocked-device, unknown-host and
 * credential errors become CommandHandlingException warnings.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.exception.CommunicationException;
import com.samsung.dpd.sirius.device.exception.DeviceBlockedException;
import com.samsung.dpd.sirius.device.exception.ObjectAlreadyExistsException;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.security.sasl.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class AddDeviceController extends ErrorHandlingCommandController {

    /**
     * Set through setDeviceManager and used for both the local add and the plain add.
     */
    private DeviceManager deviceManager;

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    protected CustomMessageResult doInErrorHandlerWithCustomMessageResult(HttpServletRequest request,
                                                     HttpServletResponse response, Object command, BindException errors) {

        AddDeviceCommand addDeviceCommand = (AddDeviceCommand) command;
        CustomMessageResult result = null;
        try {
            // Any non-null value of getLocal selects the local path, whatever that value is.
            if (addDeviceCommand.getLocal() != null) {
                try {
                    int devicesNum = deviceManager.addLocalDevices(addDeviceCommand.getIpAddress(),
                            addDeviceCommand.getAccount(), addDeviceCommand.getPassword());
                    // A count of zero is thrown as warning 10008, so no success message is built.
                    if (devicesNum == 0) {
                        throw new CommandHandlingException(
                                CommandHandlingException.SeverityLevel.WARNING,
                                10008L,
                                I18NKeys.CORE_DEVICE_LOCAL_NO_DEVICES_FOUND,
                                new Object[]{addDeviceCommand.getIpAddress()}
                        );
                    }
                } catch (ConnectException connectException) {
                    // When the ConnectException carries text, that text is passed on as the
                    // reason. A null or empty message falls back to the plain connection-failure
                    // key, and both cases use code 10003.
                    String message = connectException.getMessage();
                    if (message != null && !message.isEmpty()) {
                        throw new CommandHandlingException(
                                CommandHandlingException.SeverityLevel.WARNING,
                                10003L,
                                I18NKeys.CORE_DEVICE_CONNECTION_FAILURE_WITH_REASON,
                                new Object[]{addDeviceCommand.getIpAddress(), message}
                        );
                    } else {
                        throw new CommandHandlingException(
                                CommandHandlingException.SeverityLevel.WARNING,
                                10003L,
                                I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                                new Object[]{addDeviceCommand.getIpAddress()}
                        );
                    }
                }
            } else {
                // A non-local device is added by its address alone, without account or password.
                deviceManager.addDevice(addDeviceCommand.getIpAddress());
            }
            // Reached only when neither add threw; the address fills the message's single
            // argument.
            result = new CustomMessageResult(I18NKeys.CORE_DEVICE_SUCCESSFULLY_ADDED, new Object[]{addDeviceCommand.getIpAddress()});
        } catch (CommunicationException e) {
            // Code 10003 is used for every connection failure, including the unknown-host case
            // below. Code 10006 means blocked and code 10007 means wrong credentials.
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 10003L,
                    I18NKeys.CORE_DEVICE_CONNECTION_FAILURE, new Object[]{addDeviceCommand.getIpAddress()});
        } catch (DeviceBlockedException e) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 10006L,
                    I18NKeys.CORE_DEVICE_IS_BLOCKED, new Object[]{addDeviceCommand.getIpAddress()});
        } catch (ObjectAlreadyExistsException e) {
            // An address that already exists is not an error. It yields a normal result with the
            // already-exists key instead of a warning.
            result = new CustomMessageResult(I18NKeys.CORE_DEVICE_ALREADY_EXISTS, new Object[] {addDeviceCommand.getIpAddress()});
        } catch (UnknownHostException e) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 10003L,
                    I18NKeys.CORE_DEVICE_CONNECTION_FAILURE, new Object[]{addDeviceCommand.getIpAddress()});
        } catch (AuthenticationException e) {
            // Unlike the other warnings, the credentials warning carries no message arguments.
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 10007L,
                    I18NKeys.CORE_DEVICE_LOCAL_WRONG_CREDENTIALS, new Object[0]);
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag. result is still null at this point, so null is
            // returned.
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
