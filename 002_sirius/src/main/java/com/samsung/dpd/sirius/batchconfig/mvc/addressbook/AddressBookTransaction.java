/*
 * Talks to a device's web pages to export and import its individual address book as CSV. The
 * constructor can attach basic-auth credentials as an "Authentication" cookie. uploadAddressBook
 * first downloads the current book to copy its model name into the book being sent. It then writes
 * that book as UTF-8 CSV and posts it as a multipart file. Finally it turns the device's JSON
 * reply into AddressBookTransactionException codes when the import fails or is only partial.
 * downloadAddressBook recognizes a denied request by the text of the reply.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv.AddressBookCsvReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv.AddressBookCsvWriter;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.http.HttpTransaction;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.BasicScheme;
import org.apache.commons.io.IOUtils;

public class AddressBookTransaction extends HttpTransaction {

    private static final String DOWNLOAD_URL = "sws/app/addressbook/ExportIndividualABook.jsp";
    private static final String UPLOAD_URL = "sws/app/addressbook/ImportIndividualABook.jsp";
    private static final String FILENAME = "address.csv";
    private static final String ACCESS_DENIED = "Permission Denied";
    private static final String AUTH_ENCODING = "UTF-8";

    /**
     * Parses the JSON reply to an upload. When "success" is true only the counts are read;
     * otherwise only "errno" is read, and the unread fields stay 0. A missing key or malformed
     * JSON becomes error 12119.
     */
    static class JsonResponse {
        boolean success;
        int totalCount;
        int importedCount;
        int errno;
        
        private static final String SUCCESS = "success";
        private static final String TOTAL_COUNT = "TotalCount";
        private static final String IMPORTED_COUNT = "ImportedCount";
        private static final String ERRNO = "errno";

        JsonResponse(String json) throws AddressBookTransactionException {
            try {
                JSONObject response = new JSONObject(json);
                success = response.getBoolean(SUCCESS);
                if (success) {
                    totalCount = response.getInt(TOTAL_COUNT);
                    importedCount = response.getInt(IMPORTED_COUNT);
                } else {
                    errno = response.getInt(ERRNO);
                }

            } catch (JSONException e) {
                throw new AddressBookTransactionException(12119, I18NKeys.CORE_DC_ERR_AB_INCORRECT_RESPONSE.name());
            }
        }
    }
    
 
    /**
     *
     * @param baseUrl device base url
     * @param ews endpoint extension data
     * @param username authentication user name
     * @param password authentication password
     */
    public AddressBookTransaction(String baseUrl, Ews ews, String username, String password) {
        super(baseUrl, ews, null, null);
        // The cookie is added only when both username and password are non-null; otherwise
        // requests go without credentials.
        if (username != null && password != null) {
            // BasicScheme.authenticate yields "Basic " followed by the Base64 form of
            // "username:password", so the cookie reads "Authentication=Basic ...".
            String credentials = BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), AUTH_ENCODING);
            addRequestHeader("Cookie", "Authentication=" + credentials);
        }
    }


    /**
     * @throws AddressBookTransactionException
     * @return address book as csv file in string
     */
    public String downloadAddressBook() throws TransactionException {
        // Access denial is detected by the reply text beginning with "Permission Denied", not by
        // an HTTP status. A null reply is returned as is.
        String data = sendRequest(DOWNLOAD_URL, null);
        if (data != null && data.startsWith(ACCESS_DENIED)) {
            throw new AddressBookTransactionException(12123, I18NKeys.CORE_DC_ERR_AB_AUTH_ERROR.name());
        }
        return data;
    }

    /**
     * @throws AddressBookTransactionException
     */
    public void uploadAddressBook(AddressBook addressBook) throws TransactionException {
        // These multipart part settings must be made before sendFile builds the request. The
        // charset and transfer-encoding headers are cleared so that only the content type is
        // declared.
        setPartsContentType("application/vnd.ms-excel");
        setPartsContentCharset(null);
        setPartsContentTransferEncodingHeader(null);

        ByteArrayInputStream is = null;
        StringWriter sw = new StringWriter();
        AddressBookWriter writer = new AddressBookCsvWriter(sw);
        AddressBookReader reader = null;
        try {
            // The device's current book is downloaded first. A denied download therefore throws
            // 12123 before anything is uploaded.
            String str = downloadAddressBook();
            reader = new AddressBookCsvReader(str);
            reader.read();
            // This overwrites the model name on the caller's AddressBook object with the one read
            // from the device.
            addressBook.setModelName(reader.getAddressBook().getModelName());

            writer.write(addressBook);

            String file = sw.toString();
            // The text is encoded as UTF-8, and the byte count, not the character count, is passed
            // as the length.
            byte[] bytes = file.getBytes(Charset.forName("UTF-8"));
            is = new ByteArrayInputStream(bytes);

            String jsonResult = super.sendFile(UPLOAD_URL, FILENAME, is, bytes.length);

            JsonResponse response = new JsonResponse(jsonResult);
            if (!response.success) {
                //throw exception
                int errorCode = 12100;
                I18NKeys errorMessage = I18NKeys.CORE_DC_ERR_AB_NO_ERROR;
                // Maps the device errno to an error code and message key. An errno not listed
                // here, such as 8, keeps the defaults 12100 and CORE_DC_ERR_AB_NO_ERROR.
                switch (response.errno) {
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
                }
                throw new AddressBookTransactionException(errorCode, errorMessage.name());
            }

            // A failed reply has already thrown above, so this catches only a partial import; for
            // example, TotalCount 10 with ImportedCount 8 gives 12120.
            if (response.success && response.importedCount != response.totalCount) {
                throw new AddressBookTransactionException(12120, I18NKeys.CORE_DC_ERR_AB_NOT_ALL_UPLOADED.name());
            }

        } catch (AddressBookException e) {
            // Any AddressBookException from reading the downloaded CSV or writing the new one is
            // reported as a wrong-format error, 12121.
            throw new AddressBookTransactionException(12121, I18NKeys.CORE_DC_ERR_AB_WRONG_FORMAT.name());
        } finally {
            // The reader is closed only if it was created, which is not the case when the download
            // itself fails.
            writer.close();
            if (reader != null) {
                reader.close();
            }

            IOUtils.closeQuietly(is);
        }
    }

}
