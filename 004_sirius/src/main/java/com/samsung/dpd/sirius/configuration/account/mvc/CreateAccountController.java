/*
 * Handles the form that creates a local account. It forces the account type to LOCAL and derives a
 * lower-cased local URI. It then rejects a URI that already exists, a confirmation that differs,
 * or a password that is not pure ASCII. Finally it replaces the plain password with an MD5 hex
 * digest before saving.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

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

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
                                                      Object obj, BindException errors) throws Exception {
        Account account = (Account)obj;
        account.setType("LOCAL");
        account.setUri("local://" + account.getAccount().toLowerCase());

        if (accountRepository.getAccount(account.getUri()) == null) {
            // This is checked only after the duplicate test, so an existing account reports that
            // error even when the passwords also differ.
            if (!account.getPassword().equals(account.getConfirmPassword())) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        15008L, I18NKeys.CORE_SETTINGS_WRONG_CONFIRM_PASSWORD, new Object[0]);
            }
            // A fresh decoder reports malformed input instead of replacing it. Any byte outside
            // ASCII in the default-charset encoding of the password therefore raises
            // CharacterCodingException.
            CharsetDecoder charsetDecoder = Charset.forName("US-ASCII").newDecoder();
            try {
                charsetDecoder.decode(ByteBuffer.wrap(account.getPassword().getBytes()));
            }
            catch (CharacterCodingException e) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        15005L, I18NKeys.CORE_SETTINGS_INVALID_PASSWORD, new Object[0]);
            }
            // The digest input is the account name as typed, not lower-cased, followed by a fixed
            // middle string and the password, all encoded as UTF-8.
            account.setPassword(DigestUtils.md5Hex((account.getAccount() + ":SyncThru:" + account.getPassword()).getBytes("UTF8")));
            accountRepository.save(account);
        }
        else {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    15001L, I18NKeys.CORE_SETTINGS_ACCOUNT_ALREADY_EXISTS, new Object[]{account.getAccount()});
        }
    }
}
