/*
 * STAND-IN for the licence container of the XOA solution platform (IXoaLicenseContainerService /
 * XoaLicenseContainerExtended), which no registry serves. It holds no licence: licences come only from the LMS
 * licence server, reached through the LMS client of 018_lms at the URL of the setting lms.url, and that server refuses
 * every activation (the refusal reaches the caller as the message code of the LMS error). No activation key is valid.
 */
package stubs.xoa;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.UUID;
import java.util.function.Function;

import com.samsung.dpd.syncthru.eam.lms.LmsClient;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.XoaLicenseContainerExtended;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messagecode.MessageCodeIdException;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.license.License;
import net.xoaframework.app.license.XOALicenseException;
import net.xoaframework.ext.app.application.IApplication;
import net.xoaframework.ext.app.license.ILicense;
import net.xoaframework.messagecode.IMessageCode;

public class LicenseContainer implements XoaLicenseContainerExtended {

    private final LmsClient lmsClient;
    private final String lmsUrl;
    private final String machineSerialNumber;
    private volatile Function<LmsException, IMessageCode> lmsMessageCodes;

    public LicenseContainer(LmsClient lmsClient, String lmsUrl, String machineSerialNumber) {
        this.lmsClient = lmsClient;
        this.lmsUrl = lmsUrl;
        this.machineSerialNumber = machineSerialNumber;
    }

    /** How an LMS failure is told to the user: the message codes of the application that manages licences. */
    public void setLmsMessageCodes(Function<LmsException, IMessageCode> lmsMessageCodes) {
        this.lmsMessageCodes = lmsMessageCodes;
    }

    @Override
    public License getLicense(String appId) {
        return null;
    }

    @Override
    public String requestLicense(ILicense license, String lsn) throws XOALicenseException {
        throw notHeld();
    }

    @Override
    public String requestLicense(IApplication application, String lsn) {
        return requestKey(((Application) application).getMetaInfo(EAppKey.ID), lsn);
    }

    @Override
    public String returnLicense(ILicense license) throws XOALicenseException {
        throw notHeld();
    }

    @Override
    public void confirmReturnLicense(ILicense license, String returnKey) throws XOALicenseException {
        throw notHeld();
    }

    @Override
    public String getMachineSerialNum() {
        return machineSerialNumber;
    }

    @Override
    public void returnActivationOnline(ILicense license) throws XOALicenseException {
        throw notHeld();
    }

    @Override
    public Collection<ILicense> activateLicenseOffline(String lsn, String activationKey) throws XOALicenseException {
        throw new XOALicenseException(XOALicenseException.ECode.INVALID_KEY, "The activation key is not valid");
    }

    @Override
    public Collection<ILicense> activateLicenseOnline(String lsn) throws XOALicenseException, MessageCodeIdException {
        try {
            lmsClient.activate(lmsUrl, requestKey(null, lsn), UUID.randomUUID().toString());
        } catch (LmsException e) {
            if (lmsMessageCodes == null) {
                throw new XOALicenseException(XOALicenseException.ECode.INVALID_ACTION, "Licence server: " + e);
            }
            IMessageCode messageCode = lmsMessageCodes.apply(e);
            throw new MessageCodeIdException(messageCode.getMessageType(), messageCode.getSeverityLevel(),
                    messageCode.getMessageId(), e);
        }
        throw new XOALicenseException(XOALicenseException.ECode.INVALID_KEY, "The licence server sent no valid licence");
    }

    private String requestKey(String appId, String lsn) {
        return Base64.getEncoder().encodeToString((appId + ";" + lsn + ";" + machineSerialNumber)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static XOALicenseException notHeld() {
        return new XOALicenseException(XOALicenseException.ECode.INVALID_ACTION, "The licence container holds no such licence");
    }
}
