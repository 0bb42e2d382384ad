/*
 * Updates a stored account from a bound command. Name and email are always copied. When a password
 * reset is requested, the caller must hold the reset permission, the new password must match its
 * confirmation and be plain ASCII, and it is then stored as an MD5 hex digest. The account is
 * saved only after every check passes. A missing account, a mismatch or a non-ASCII password
 * raises a warning CommandHandlingException with its own code.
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
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.validation.BindException;

public class ModifyAccountController extends ErrorHandlingCommandController {
    AccountRepository accountRepository;

    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        final ModifyAccountCommand command = (ModifyAccountCommand) commandObject;
        // A null result means no account has this id and leads to error 15006 below.
        final Account account = accountRepository.getAccount(command.getId());
        if (account != null) {
            account.setName(command.getName());
            account.setEmail(command.getEmail());
            if (command.isResetPassword()) {
                // The permission set is read from the request attribute permissions; without
                // CORE_SETTINGS_RESET_PASSWORD the reset fails with a plain RuntimeException
                // instead of a coded warning.
                final Set<String> permissions = (Set<String>) request.getAttribute("permissions");

                if (permissions.contains("CORE_SETTINGS_RESET_PASSWORD")) {
                    if (!command.getNewPassword().equals(command.getConfirmPassword())) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15008, I18NKeys.CORE_SETTINGS_WRONG_CONFIRM_PASSWORD, new Object[0]);
                    }
                    // The password's bytes in the platform default charset are decoded as US-ASCII
                    // with the decoder's default reporting action, so any byte above 127, such as
                    // one from an accented letter, throws CharacterCodingException and becomes
                    // error 15005.
                    final CharsetDecoder decoder = Charset.forName("US-ASCII").newDecoder();
                    try {
                        decoder.decode(ByteBuffer.wrap(command.getNewPassword().getBytes()));
                    } catch (CharacterCodingException ex) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15005, I18NKeys.CORE_SETTINGS_INVALID_PASSWORD, new Object[0]);
                    }

                    // The digest input is the account name, a fixed realm string and the password
                    // joined by colons; for account admin and password pw that is admin, a colon,
                    // the realm, a colon, then pw, and the MD5 of its UTF-8 bytes is stored as 32
                    // lowercase hex characters.
                    final String credentials = account.getAccount() + ":" + "SyncThru" + ":" + command.getNewPassword();
                    try {
                        account.setPassword(DigestUtils.md5Hex(credentials.getBytes("UTF8")));
                    } catch (UnsupportedEncodingException ex) {
                        // Every Java platform must support UTF-8, so this branch is not expected
                        // to run.
                        throw new RuntimeException(ex);
                    }
                } else {
                    throw new RuntimeException("No permission for such operation");
                }
            }
            accountRepository.save(account);
        } else {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 15006, I18NKeys.CORE_SETTINGS_ACCOUNT_NOT_FOUND, new Object[0]);
        }
    }
}
