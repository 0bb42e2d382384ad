/*
 * Saves profile edits for the signed-in user and, for local accounts, can also change the
 * password. The account comes from the AUTH request attribute. A missing account, a wrong current
 * password, a mismatched confirmation or a non-ASCII new password each abort with a
 * CommandHandlingException that carries a warning level, a numeric code and an I18N key. The
 * profile fields are then written to the account's properties, except the language, which is kept
 * from storage so this controller never changes it.
 */
package com.samsung.dpd.sirius.userprofile.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountPropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.userprofile.UserProfile;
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
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;

public class SetUserProfileController extends ErrorHandlingCommandController {
    AccountRepository accountRepository;
    AccountPropertiesRepository accountPropertiesRepository;

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }


    @Required
    public void setAccountPropertiesRepository(AccountPropertiesRepository accountPropertiesRepository) {
        this.accountPropertiesRepository = accountPropertiesRepository;
    }

    @Transactional
    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        String userName = (String) request.getAttribute("AUTH");
        Account account = accountRepository.getAccount(userName);
        if (account == null) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    15006L,
                    I18NKeys.CORE_SETTINGS_ACCOUNT_NOT_FOUND, new Object[0]);
        }
        UserProfile userProfile = (UserProfile) command;
        // The password block runs only for LOCAL accounts, and only when at least one of the three
        // password fields is non-empty; with all three empty, as in a plain profile edit, the
        // password is left alone.
        if (account.getType().equals("LOCAL") && !(userProfile.getConfirmPassword().isEmpty() && userProfile.getNewPassword().isEmpty() && userProfile.getCurrentPassword().isEmpty())) {
            // stored password is the MD5 of "account:realm:password"
            String md5 = account.getAccount() + ":" + "SyncThru" + ":" + userProfile.getCurrentPassword();

            try {
                // Hash the supplied current password the same way as the stored one and compare
                // the hex strings; a mismatch ends the request before anything is written.
                if (!account.getPassword().equals(org.apache.commons.codec.digest.DigestUtils.md5Hex(md5.getBytes("UTF8")))) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            15007L,
                            I18NKeys.CORE_SETTINGS_WRONG_CURRENT_PASSWORD, new Object[0]);
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            // The confirmation check comes after the current password check, so a wrong current
            // password is reported first.
            if (!userProfile.getNewPassword().equals(userProfile.getConfirmPassword())) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        15008L,
                        I18NKeys.CORE_SETTINGS_WRONG_CONFIRM_PASSWORD, new Object[0]);
            }
            // the new password must be plain ASCII
            CharsetDecoder d = Charset.forName("US-ASCII").newDecoder();
            try {
                // A fresh CharsetDecoder reports malformed input by default, so any byte above 127
                // throws and is turned into the invalid-password error.
                d.decode(ByteBuffer.wrap(userProfile.getNewPassword().getBytes()));
            } catch (CharacterCodingException e) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        15005L,
                        I18NKeys.CORE_SETTINGS_INVALID_PASSWORD, new Object[0]);
            }

            String md5New = account.getAccount() + ":" + "SyncThru" + ":" + userProfile.getNewPassword();

            try {
                account.setPassword(org.apache.commons.codec.digest.DigestUtils.md5Hex(md5New.getBytes("UTF8")));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // The account with its new hash is saved only after every check above has passed.
            accountRepository.save(account);

        }
        UserProfile oldUserProfile = new UserProfile();
        accountPropertiesRepository.loadBean(account.getId(), oldUserProfile);
        // Copy the stored language into the incoming profile so the save below writes it back
        // unchanged.
        userProfile.setLanguage(oldUserProfile.getLanguage());
        accountPropertiesRepository.saveBean(account.getId(), userProfile);
    }


}
