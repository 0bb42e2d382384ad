/*
 * Opens the PAR as a verifying jar in both checks. checkIfValid throws one error code for a
 * missing manifest header, an unreadable file or a broken signature. verifyApp answers false in
 * those cases, and also when the symbolic name does not match or any content file lacks signers.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.vv.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;

import com.samsung.solution.app.xoahappmgt.central.localapi.vv.IValidationChecker;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.IValidationVerificationChecker;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.ValidationCheckerException;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

/**
 * A PAR is valid when it is a readable jar whose manifest names its application (Bundle-SymbolicName vendorId_appId,
 * Bundle-Version) and whose signatures, if any, hold; it is verified when every file in it is signed.
 */
public class ParValidator implements IValidationChecker, IValidationVerificationChecker {

    private final IMessageCodeManagerService messageCodeManagerService;

    public ParValidator(IMessageCodeManagerService messageCodeManagerService) {
        this.messageCodeManagerService = messageCodeManagerService;
    }

    @Override
    public void checkIfValid(File par) throws ValidationCheckerException {
        // Passing true turns on signature checking, which runs as entry data is read and fails
        // with SecurityException.
        try (JarFile jar = new JarFile(par, true)) {
            Attributes manifest = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes();
            if (manifest == null || manifest.getValue("Bundle-SymbolicName") == null || manifest.getValue("Bundle-Version") == null) {
                // Thrown inside the try but not caught below, since it is neither an IOException
                // nor a SecurityException.
                throw invalid(null);
            }
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                // Reading each entry to its end is what makes the jar check its digests.
                try (InputStream in = jar.getInputStream(entries.nextElement())) {
                    IOUtils.toByteArray(in);
                }
            }
        } catch (IOException | SecurityException e) {
            throw invalid(e);
        }
    }

    @Override
    public boolean verifyApp(File par, String appRegId, String vendorRegId) {
        try (JarFile jar = new JarFile(par, true)) {
            // The name must equal vendorRegId_appRegId exactly: vendor v1 with app a2 needs v1_a2,
            // and any added directives make it differ.
            if (jar.getManifest() == null
                    || !(vendorRegId + "_" + appRegId).equals(jar.getManifest().getMainAttributes().getValue("Bundle-SymbolicName"))) {
                return false;
            }
            boolean signed = false;
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                JarEntry entry = entries.nextElement();
                // Signature files live under META-INF and are not signed themselves, so only
                // content files are tested.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // getCodeSigners is filled in only after the entry has been read to its end.
                try (InputStream in = jar.getInputStream(entry)) {
                    IOUtils.toByteArray(in);
                }
                if (entry.getCodeSigners() == null) {
                    return false;
                }
                signed = true;
            }
            // False when the jar holds no content file at all.
            return signed;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private ValidationCheckerException invalid(Exception cause) {
        // Builds an Error code of High severity by key, formats its message with no arguments, and
        // attaches the cause, which is null when a manifest header is missing.
        IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
                "xoahappmgt.par.validation.error");
        return new ValidationCheckerException(messageCode.getMessageFormat().format(null), messageCode, cause);
    }
}
