/*
 * Reads a multipart request as a stream and hands its file part to an overridable handleUpload
 * chain, returning that JSON view. Other form fields go into params, and fileName, locale and
 * contentLength are kept in instance fields that handlers read through getters during the call.
 * handleRequestInternal is synchronized, so these fields hold one request's values at a time. A
 * CommandHandlingException from a handler becomes a localized error JSON with "success" false.
 */
package com.samsung.dpd.sirius.utils.mvc;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Handles one uploaded file. Upload in case of success returns json:
 * <code>{ "success": true}</code>.
 */
public abstract class AbstractSingleUploadController extends AbstractController {

    public static final String CONTENT_LENGTH_HEADER = "Content-length";

    protected static final String FILE_FIELD = "file";
    protected static final String FILE_ID_FIELD = "fileId";
    protected static final String FILE_NAME_FIELD = "fileName";

    protected static final String I18N_MESSAGES = "i18nMessages";

    private static final String FILENAME_REGEXP = "[/\\\\]";

    private Locale locale;

    private Long contentLength;

    private final Map<String, String> params = new HashMap<String, String>();

    private String fileName;

    Logger logger = Logger.getLogger(AbstractSingleUploadController.class.getName());

    public Long getContentLength() {
        return contentLength;
    }

    /**
     * A missing or non-numeric header makes parseLong throw; the exception is logged and the
     * length is reported as 0.
     */
    private long getContentLength(HttpServletRequest request) {
        try {
            return Long.parseLong(request.getHeader(CONTENT_LENGTH_HEADER));
        } catch (Exception e) {
            logger.log(Level.WARNING, null, e);
            return 0;
        }
    }

    protected String getFileName() {
        return fileName;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    protected synchronized ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // get a map of localized messages
        Map localizedMessages = (Map) request.getAttribute(I18N_MESSAGES);

        locale = (Locale) request.getAttribute("detectedLocale");

        // The map is reused across requests, so it is cleared to hold only this request's fields.
        params.clear();

        ServletFileUpload upload = new ServletFileUpload();

        // Returned unchanged when no file part is handled, giving a JSON view with an empty model.
        ModelAndView mav = new ModelAndView(new BaseJsonView());

        FileItemIterator it = upload.getItemIterator(request);

        String fileId = null;

        contentLength = getContentLength(request);

        // Items arrive in request order, so the fileId field must precede the file field; a file
        // field seen earlier is read as text into params. Each item's stream must be consumed
        // before the iterator advances.
        while (it.hasNext()) {
            FileItemStream item = it.next();
            String fieldName = item.getFieldName();
            InputStream stream = item.openStream();
            if (item.isFormField() && FILE_ID_FIELD.equalsIgnoreCase(fieldName)) {
                fileId = Streams.asString(stream);
                logger.info("FileId with value " + fileId + " detected.");
            } else {
                if (fileId != null && FILE_FIELD.equalsIgnoreCase(fieldName)) {
                    logger.info("File detected. fileId=" + fileId);

                    try {
                        fileName = computeFileName(item.getName());
                        // The handler gets the live part stream and must read it before returning.
                        // Fields after the file still reach params, but only after the handler has
                        // run.
                        mav = handleUpload(request, response, fileId, stream);
                    } catch (CommandHandlingException ex) {
                        // The message is a key into the request's i18nMessages map. With a
                        // translation, it is formatted with the exception's parameters; otherwise
                        // the key itself is sent. The remaining parts are left unread.
                        String errorMessageKey = ex.getMessage();
                        String errorMessage = (String) localizedMessages.get(ex.getMessage());
                        if (errorMessage != null) {
                            errorMessage = MessageFormat.format(errorMessage, ex.getParameters());
                        } else {
                            errorMessage = errorMessageKey;
                        }

                        mav = new ModelAndView(new BaseJsonView(), "success", false);
                        mav.addObject("errors",
                                new HTTPError(ex.getErrorCode(), ex.getSeverityLevel(), errorMessage));
                        return mav;
                    }
                } else {
                    String paramValue = Streams.asString(stream);
                    logger.info("Param with name " + fieldName + " and value " + paramValue + " detected.");
                    // A repeated field name keeps its last value.
                    params.put(fieldName, paramValue);
                }
            }
        }

        return mav;

    }

    private static String computeFileName(String fullName) {
        // Keeps the text after the last slash or backslash: "C:\docs\a.txt" gives "a.txt" and
        // "img/b.png" gives "b.png". Split drops trailing empty pieces, so "/" yields no parts and
        // the result is "".
        String[] parts = fullName.split(FILENAME_REGEXP);
        if (parts.length > 0) {
            return parts[parts.length - 1];
        }
        return "";
    }

    /**
     * Overriding at this level gives access to the request and response. The default calls the
     * two-argument form, which runs handleUploadStandardResult and reports success.
     */
    protected ModelAndView handleUpload(final HttpServletRequest request, final HttpServletResponse response,
            final String fileId, final InputStream fileContent) throws Exception {
        return handleUpload(fileId, fileContent);
    }

    /**
     * Custom processing of uploaded file.
     * 
     * @param fileId
     *            it's a fileId transfered by html form
     * @param fileContent
     *            file content
     * @return model and view
     * @throws Exception
     *             if exceptions occurs
     */
    protected ModelAndView handleUpload(final String fileId, final InputStream fileContent) throws Exception {

        handleUploadStandardResult(fileId, fileContent);

        return new ModelAndView(new BaseJsonView(), "success", true);
    }

    /**
     * Only processing of input stream. Should not return any result.
     * 
     * @param fileId
     *            it's a fileId transfered by html form
     * @param fileContent
     *            file content
     * @throws Exception
     *             if exceptions occurs
     */
    protected void handleUploadStandardResult(final String fileId, final InputStream fileContent) throws Exception {
    }

    /**
     * Returns all params send by client if such exist.
     * 
     * @return map of params
     */
    public Map<String, String> getParams() {
        // Returns the live map, which the next request clears.
        return params;
    }
}
