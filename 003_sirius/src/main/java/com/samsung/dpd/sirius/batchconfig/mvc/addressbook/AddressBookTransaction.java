/*
 * HTTP transaction against a device's web interface that exports the address book as CSV and
 * imports one as an uploaded file. When both login and password are given, they travel as a
 * Basic-encoded Authentication cookie. Each upload first downloads the current book to learn the
 * model name and puts it into the outgoing CSV. It then posts the file and parses the JSON reply.
 * Failure codes in the reply are turned into AddressBookTransactionException with a numeric code
 * and an I18N key.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv.AddressBookCsvWriter;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.http.HttpTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.BasicScheme;
import org.apache.commons.io.IOUtils;

/**
 * This transaction is used to upload and download address book
 * {@link #uploadAddressBook(com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook)} and
 * {@link #downloadAddressBook()} methods
 * using
 * web server, running on URL, specified in constructor.
 */
public class AddressBookTransaction extends HttpTransaction {
    /**
     * The relative page paths below are passed to sendRequest and sendFile, which resolve them
     * against the device address given to the constructor.
     */
    private static final String DOWNLOAD_URL = "sws/app/addressbook/ExportIndividualABook.jsp";
    private static final String UPLOAD_URL = "sws/app/addressbook/ImportIndividualABook.jsp";
    private static final String FILENAME = "address.csv";
    /**
     * A download body that starts with this text is treated as an authorization failure, not as
     * CSV.
     */
    private static final String ACCESS_DENIED = "Permission Denied";
    private static final String AUTH_ENCODING = "UTF-8";
    private static final String CSV_ENCODING = "UTF-8";

    /**
     * Helper class to make an answer from the firmware more readable
     *
     */
    static class JsonResponse {
        private static final String SUCCESS = "success";
        private static final String TOTAL_COUNT = "TotalCount";
        private static final String IMPORTED_COUNT = "ImportedCount";
        private static final String ERRNO = "errno";

        /**
         * On success only the two counts are filled; on failure only errno is filled, and the
         * unread fields keep their default of 0.
         */
        boolean success;
        int totalCount;
        int importedCount;
        int errno;

        /**
         * Example: {"success":true,"TotalCount":5,"ImportedCount":5} sets both counts to 5, and
         * {"success":false,"errno":6} sets errno to 6. Malformed JSON or a missing key needed for
         * the given success value raises code 12119.
         */
        JsonResponse(String json) throws AddressBookTransactionException {
            try {
                final JSONObject jsonResponse = new JSONObject(json);
                success = jsonResponse.getBoolean(SUCCESS);
                if (success) {
                    totalCount = jsonResponse.getInt(TOTAL_COUNT);
                    importedCount = jsonResponse.getInt(IMPORTED_COUNT);
                } else {
                    errno = jsonResponse.getInt(ERRNO);
                }
            } catch (JSONException e) {
                throw new AddressBookTransactionException(12119,
                    I18NKeys.CORE_DC_ERR_AB_INCORRECT_RESPONSE.name());
            }
        }
    }

    public AddressBookTransaction(String deviceAddress, Ews ews, String fwLogin, String fwPassword) {
        // The superclass receives null credentials; authentication, when present, is sent only
        // through the cookie header added below.
        super(deviceAddress, ews, null, null);
        // If either value is null, no cookie is added and requests go out unauthenticated.
        if (fwLogin != null && fwPassword != null) {
            final UsernamePasswordCredentials passwordCredentials = new UsernamePasswordCredentials(fwLogin, fwPassword);
            // Uses commons-httpclient's Basic-scheme encoding of login and password with UTF-8.
            final String authenticate = BasicScheme.authenticate(passwordCredentials, AUTH_ENCODING);
            addRequestHeader("Cookie", "Authentication=" + authenticate);
        }
    }

    /**
     * Downloads current CSV address book from web-interface
     *
     * @return string containing csv
     * @throws com.samsung.dpd.sopapi.http.TransactionException
     *          when some error has occurred
     */
    public String downloadAddressBook() throws TransactionException {
        String addressBook = sendRequest(DOWNLOAD_URL, null);
        // A null body is returned to the caller unchanged. A body starting with "Permission
        // Denied" raises code 12123.
        if (addressBook != null && addressBook.startsWith(ACCESS_DENIED)) {
            throw new AddressBookTransactionException(12123,
                I18NKeys.CORE_DC_ERR_AB_AUTH_ERROR.name());
        }
        return addressBook;
    }

    /**
     * Each upload therefore costs one extra download, and any download failure aborts the upload
     * before anything is sent.
     */
    private String getModelName() throws TransactionException {
        final String addressBook = downloadAddressBook();
        return AddressBookUtils.getModelName(addressBook);
    }

    /**
     * The file part is sent as an Excel content type, with its charset and transfer-encoding
     * headers cleared. Both upload methods call this before sendFile.
     */
    private void prepareHeaders() {
        setPartsContentType("application/vnd.ms-excel");
        setPartsContentCharset(null);
        setPartsContentTransferEncodingHeader(null);
    }


    /**
     * Every failure reply throws; a success reply throws only when not every row was imported. A
     * normal return means the device imported every row.
     */
    private void processResult(String json) throws AddressBookTransactionException {
        final JsonResponse jsonResponse = new JsonResponse(json);
        if (!jsonResponse.success) {
            final int errorCode;
            final I18NKeys errorMessage;
            // Example: errno 6 maps to 12106 with DEVICE_BUSY. Codes not listed, such as 8 or 0,
            // fall to the default 12100 with the NO_ERROR key, and that code is still thrown.
            switch (jsonResponse.errno) {
                case 1:
                    errorCode = 12101;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_INSUFFICIENT_MEMORY;
                    break;
                case 2:
                    errorCode = 12102;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_BAD_VALUE;
                    break;
                case 3:
                    errorCode = 12103;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_UNKNOWN;
                    break;
                case 4:
                    errorCode = 12104;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_OPERATION_FAIL;
                    break;
                case 5:
                    errorCode = 12105;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_RCV_FAIL;
                    break;
                case 6:
                    errorCode = 12106;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_DEVICE_BUSY;
                    break;
                case 7:
                    errorCode = 12107;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_JOB_NOT_EXIST;
                    break;
                case 9:
                    errorCode = 12108;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_RCV_ERROR;
                    break;
                case 101:
                    errorCode = 12109;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_ABOOK_LINKED_INDI_DEL;
                    break;
                case 102:
                    errorCode = 12110;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_ABOOK_NOT_FOUND;
                    break;
                case 103:
                    errorCode = 12111;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_ABOOK_NOT_LINKED;
                    break;
                case 104:
                    errorCode = 12112;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_ABOOK_TOO_BIG_FILE;
                    break;
                case 105:
                    errorCode = 12113;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_ABOOK_INVALID_FILE;
                    break;
                case 106:
                    errorCode = 12114;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_ABOOK_FAX_BUSY;
                    break;
                case 202:
                    errorCode = 12115;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_USERPROFILE_EXIST;
                    break;
                case 203:
                    errorCode = 12116;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_USERPROFILE_NO_EXIST;
                    break;
                case 204:
                    errorCode = 12117;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_USERPROFILE_COUNT_FULL;
                    break;
                case 900:
                    errorCode = 12118;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_AUTH_REQUIRED;
                    break;
                default:
                    errorCode = 12100;
                    errorMessage = I18NKeys.CORE_DC_ERR_AB_NO_ERROR;
            }

            throw new AddressBookTransactionException(errorCode, errorMessage.name());
        } else {
            // Example: TotalCount 10 with ImportedCount 8 raises 12120 for a partial upload, while
            // equal counts return normally.
            if (jsonResponse.success && jsonResponse.importedCount != jsonResponse.totalCount) {
                throw new AddressBookTransactionException(12120,
                    I18NKeys.CORE_DC_ERR_AB_NOT_ALL_UPLOADED.name());
            }
        }
    }

    /**
     * Synchronously uploads address book to the printer
     *
     * @param addressBook - {@link com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook} object
     * @throws com.samsung.dpd.sopapi.http.TransactionException
     *          - thrown if any exception has occurred during data uploading
     */
    public void uploadAddressBook(AddressBook addressBook) throws TransactionException {
        // Headers are set before the file is built so that sendFile uses the CSV part settings.
        prepareHeaders();
        ByteArrayInputStream postData = null;
        StringWriter stringWriter = new StringWriter();
        AddressBookWriter writer = new AddressBookCsvWriter(stringWriter);
        try {
            // The model name is fetched and set before writing, so the CSV carries the device's
            // own model name whatever the book held before.
            addressBook.setModelName(getModelName());
            writer.write(addressBook);
            String csv = stringWriter.toString();
            byte[] bytes = csv.getBytes(CSV_ENCODING);
            postData = new ByteArrayInputStream(bytes);
            // The declared length is the encoded byte count, not the character count, because
            // UTF-8 can use more than one byte per character.
            String result = super.sendFile(UPLOAD_URL, FILENAME, postData, (long) bytes.length);
            processResult(result);
        } catch (AddressBookException e) {
            throw new AddressBookTransactionException(12121,
                I18NKeys.CORE_DC_ERR_AB_WRONG_FORMAT.name());
        } catch (UnsupportedEncodingException e) {
            throw new AddressBookTransactionException(12121,
                I18NKeys.CORE_DC_ERR_AB_WRONG_FORMAT.name());
        } finally {
            // Runs even when getModelName or the writer fails. closeQuietly accepts the null
            // stream left when the failure came before the stream was created.
            writer.close();
            IOUtils.closeQuietly(postData);
        }
    }

    /**
     * Variant for CSV text the caller already has: the text is sent in the given encoding after
     * the model name is placed into it. An unknown encoding name raises code 12121.
     */
    public void uploadAddressBook(String addressBook, String encoding)
            throws TransactionException {
        prepareHeaders();

        ByteArrayInputStream postData = null;

        try {
            addressBook = AddressBookUtils.injectModelName(addressBook, getModelName());
            // The declared length is the byte count in the caller's encoding, not the string's
            // character count.
            byte[] bytes = addressBook.getBytes(encoding);
            postData = new ByteArrayInputStream(bytes);
            String result = super.sendFile(UPLOAD_URL, FILENAME, postData, (long) bytes.length);
            processResult(result);

        } catch (UnsupportedEncodingException e) {
            throw new AddressBookTransactionException(12121,
                I18NKeys.CORE_DC_ERR_AB_WRONG_FORMAT.name());
        }

    }
}
