/*
 * Creates a local account from a submitted form after normalising the name, checking it against
 * existing accounts, and validating and hashing the password. The name is trimmed, the type is set
 * to LOCAL and the uri is built from the lower-cased name, so the uri acts as the uniqueness key.
 * Each rejection is thrown as a warning-level CommandHandlingException with its own code and
 * message key. The password is stored as a hex digest instead of the plain text.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.validation.BindException;

public class CreateAccountController extends ErrorHandlingCommandController {

    AccountRepository accountRepository;

    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        final Account account = (Account) command;
        account.setType("LOCAL");
        account.setAccount(account.getAccount().trim());
        account.setUri("local://" + account.getAccount().toLowerCase());
        // Checked after trimming, so a name made only of spaces is rejected with code 15010.
        if (account.getAccount().isEmpty()) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15010, I18NKeys.CORE_SETTINGS_WRONG_ACCOUNT_NAME, new Object[0]);
        }
        // A null lookup means no account with this uri exists; otherwise code 15001 reports the
        // duplicate name.
        if (accountRepository.getAccount(account.getUri()) == null) {

            if (!account.getPassword().equals(account.getConfirmPassword())) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15008, I18NKeys.CORE_SETTINGS_WRONG_CONFIRM_PASSWORD, new Object[0]);
            }
            final CharsetDecoder decoder = Charset.forName("US-ASCII").newDecoder();
            try {
                // The password's bytes in the platform default charset are decoded as US-ASCII;
                // any byte above 127 makes the decoder report malformed input, which becomes code
                // 15005.
                decoder.decode(ByteBuffer.wrap(account.getPassword().getBytes()));
            } catch (CharacterCodingException ex) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15005, I18NKeys.CORE_SETTINGS_INVALID_PASSWORD, new Object[0]);
            }

            // The stored value is the MD5 hex digest of the name, a fixed realm string and the
            // password joined by colons, computed over the UTF-8 bytes.
            final String credentials = account.getAccount() + ":" + "SyncThru" + ":" + account.getPassword();
            try {
                account.setPassword(DigestUtils.md5Hex(credentials.getBytes("UTF8")));
            } catch (UnsupportedEncodingException ex) {
                // Every Java platform must support UTF-8, so this branch is not expected to be
                // reached.
                throw new RuntimeException(ex);
            }
            account.setAccount(account.getAccount());
            accountRepository.save(account);
        } else {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15001, I18NKeys.CORE_SETTINGS_ACCOUNT_ALREADY_EXISTS, new Object[]{account.getAccount()});
        }
    }
}
