/*
 * Adds uploaded files to server storage through FSServerManager, either one file directly or each
 * file inside a zip archive. For an archive, each entry is written into a fresh temporary folder,
 * passed to addFile as a File, then deleted, while success and failure counts are kept; the folder
 * is removed at the end. The reply is always the filestorage/operation-response view with a
 * success flag and, on failure, an FSError whose text comes from the i18nMessages map the request
 * carries.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSOperationResult;
import com.samsung.dpd.sirius.filestorage.core.FSServerManager;
import com.samsung.dpd.sirius.filestorage.exception.FSError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

public class AddFileOnServerController extends SimpleFormController {
    private static final Logger LOGGER = Logger.getLogger(AddFileOnServerController.class.getName());

    private FSServerManager fsServerManager;

    public AddFileOnServerController() {
        setCommandClass(AddFileOnServerCommand.class);
    }

    public FSServerManager getFsServerManager() {
        return fsServerManager;
    }

    public void setFsServerManager(FSServerManager fsServerManager) {
        this.fsServerManager = fsServerManager;
    }

    @Override
    protected ModelAndView processFormSubmission(HttpServletRequest request,
                                                 HttpServletResponse response,
                                                 Object object,
                                                 BindException errors) throws Exception {
        ModelAndView modelAndView = new ModelAndView("filestorage/operation-response");
        FSOperationResult fsOperationResult;
        // Message texts keyed by resource name, read from the request attribute i18nMessages.
        Map<String, String> textResources =
            (Map<String, String>) request.getAttribute("i18nMessages");
        AddFileOnServerCommand command = (AddFileOnServerCommand) object;
        // The upload is treated as an archive when .zip occurs anywhere after the first character
        // of the name. backup.zip and a.zip.txt qualify; .zip alone and BACKUP.ZIP do not.
        if (command.getFile().getOriginalFilename().lastIndexOf(".zip") > 0) {
            // Placeholder code and text, overwritten before the error is shown.
            FSError fsError = new FSError(-1, "");
            int failureCount = 0;
            int successCount = 0;
            // A random UUID name gives each upload its own folder.
            File unzippedPath =
                new File(System.getProperty("java.io.tmpdir"),
                    UUID.randomUUID().toString() + ".tempo");
            if (unzippedPath.mkdir()) {
                FileOutputStream fileOutputStream;
                ZipInputStream zipInputStream = new ZipInputStream(
                    command.getFile().getInputStream());
                ZipEntry zipEntry = null;
                try {
                    // A read error, or an IllegalArgumentException from a malformed entry, on the
                    // first entry is logged and treated as no entry.
                    zipEntry = zipInputStream.getNextEntry();
                } catch (IOException ex) {
                    LOGGER.warning(ex.toString());
                } catch (IllegalArgumentException ex) {
                    LOGGER.warning(ex.toString());
                }
                // an archive without readable entries is reported as invalid
                if (zipEntry == null) {
                    zipInputStream.close();
                    if (!unzippedPath.delete()) {
                        LOGGER.warning("Can not delete temp folder: " + unzippedPath.getAbsolutePath());
                    }
                    modelAndView.addObject("success", false);
                    fsError.setCode(11009);
                    fsError.setInfo(textResources.get("CORE_FS_INVALID_ZIP_FILE"));
                    modelAndView.addObject("errors", fsError);
                    return modelAndView;
                }
                while (zipEntry != null) {
                    if (!zipEntry.isDirectory()) {
                        // Entry names may contain subfolders; the path is built under the temp
                        // folder and checked next.
                        File entity =
                            new File(unzippedPath.getAbsolutePath()
                                + File.separator + zipEntry.getName());
                        // entries must not be written outside the temp folder
                        if (!entity.getCanonicalPath().startsWith(
                            unzippedPath.getCanonicalPath() + File.separator)) {
                            LOGGER.warning("Skipped zip entry outside temp folder: " + zipEntry.getName());
                            failureCount = failureCount + 1;
                        } else {
                            // Creates any subfolders that the entry name implies.
                            entity.getParentFile().mkdirs();
                            fileOutputStream = new FileOutputStream(entity);
                            // Copies only the current entry, because ZipInputStream reports end of
                            // stream at each entry boundary.
                            IOUtils.copy(zipInputStream, fileOutputStream);
                            zipInputStream.closeEntry();
                            fileOutputStream.close();
                            fsOperationResult = fsServerManager.addFile(entity);
                            // The temporary copy is deleted whatever addFile returned.
                            if (!entity.delete()) {
                                LOGGER.warning("Can not delete temp file: " + entity.getAbsolutePath());
                            }
                            if (!fsOperationResult.getSuccess()) {
                                failureCount = failureCount + 1;
                            } else {
                                successCount = successCount + 1;
                            }
                        }
                    }
                    // Directory entries are skipped without counting; an IOException at this point
                    // propagates out of the method.
                    zipEntry = zipInputStream.getNextEntry();
                }
                zipInputStream.close();
                if (!FileUtils.deleteQuietly(unzippedPath)) {
                    LOGGER.warning("Can not delete temp folder: " + unzippedPath.getAbsolutePath());
                }
            }
            // Example: an archive of five files where two fail gives code 11010 with the message
            // formatted from 2 and 3. Entries skipped for pointing outside the folder count as
            // failures.
            if (failureCount > 0) {
                modelAndView.addObject("success", false);
                fsError.setCode(11010);
                fsError.setInfo(
                    MessageFormat.format(textResources.get("CORE_FS_INVALID_FILES_IN_ZIP"),
                        failureCount, successCount));
                modelAndView.addObject("errors", fsError);
            } else {
                modelAndView.addObject("success", true);
            }
        } else {
            fsOperationResult = fsServerManager.addFile(command.getFile());
            modelAndView.addObject("success", fsOperationResult.getSuccess());
            if (!fsOperationResult.getSuccess() && fsOperationResult.getErrorInfo() != null) {
                // The manager's error info is used as a key and replaced by its translated text; a
                // key missing from the map yields null.
                fsOperationResult.getErrorInfo().setInfo(
                    textResources.get(fsOperationResult.getErrorInfo().getInfo())
                );
            }
            modelAndView.addObject("errors", fsOperationResult.getErrorInfo());
        }
        return modelAndView;
    }
}
