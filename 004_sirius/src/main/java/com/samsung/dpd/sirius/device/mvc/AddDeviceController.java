/*
 * Handles the add-device command and turns each outcome into a user message. With the local flag
 * set, it adds local devices using the IP address, account and password from the command, and
 * treats zero found as a warning. Otherwise it adds one device by address. Success and an
 * already-existing device both return a CustomMessageResult. Connection, blocking and credential
 * failures are rethrown as CommandHandlingException warnings that carry a numeric code, an I18N
 * key and message arguments.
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

    private DeviceManager deviceManager;

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    protected CustomMessageResult doInErrorHandlerWithCustomMessageResult(
            final HttpServletRequest request,
            final HttpServletResponse response,
            final Object command,
            final BindException errors) {
        final AddDeviceCommand cmd = (AddDeviceCommand) command;
        CustomMessageResult cmr = null; 
        try {
            // Any non-null local value selects the local path, whatever it holds. addLocalDevices
            // returns a count, and 0 is reported as warning 10008 with the address as the message
            // argument.
            if(cmd.getLocal() != null) {
                int found = deviceManager.addLocalDevices(cmd.getIpAddress(), cmd.getAccount(), cmd.getPassword());
                if(found == 0) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            10008L,
                            I18NKeys.CORE_DEVICE_LOCAL_NO_DEVICES_FOUND,
                            new Object[] { cmd.getIpAddress() });
                }
            } else {
                deviceManager.addDevice(cmd.getIpAddress());
            }
            
            // Reached only when no exception was thrown, so the success message names the
            // requested address.
            cmr = new CustomMessageResult(I18NKeys.CORE_DEVICE_SUCCESSFULLY_ADDED, new Object[] { cmd.getIpAddress() });
        } catch (CommunicationException e) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10003L,
                    I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                    new Object[] { cmd.getIpAddress() });
        } catch (DeviceBlockedException dbe) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10006L,
                    I18NKeys.CORE_DEVICE_IS_BLOCKED,
                    new Object[] { cmd.getIpAddress()});
        } catch (ObjectAlreadyExistsException e) {
            // An existing device is not treated as a failure: a normal message result is returned
            // instead of a warning.
            cmr = new CustomMessageResult(I18NKeys.CORE_DEVICE_ALREADY_EXISTS, new Object[] { cmd.getIpAddress() });
        } catch (UnknownHostException e) {
            // Unknown host and refused connection use the same code 10003 and message as
            // CommunicationException, so the user sees one connection-failure text for all three.
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10003L,
                    I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                    new Object[] { cmd.getIpAddress() });
        } catch (ConnectException e) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10003L,
                    I18NKeys.CORE_DEVICE_CONNECTION_FAILURE,
                    new Object[] { cmd.getIpAddress() });
        } catch (AuthenticationException e) {
            // The SASL AuthenticationException imported here maps to 10007 with no message
            // arguments, so the wrong-credentials text does not name the address.
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10007L,
                    I18NKeys.CORE_DEVICE_LOCAL_WRONG_CREDENTIALS, new Object[] {});
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code up the stack can see the interruption; cmr is
            // still null here and is returned as such.
            Thread.currentThread().interrupt();
        }

        return cmr;
    }

}
