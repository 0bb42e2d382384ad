/*
 * Handles a signed-in user's profile form. It looks up the account named by the request's "AUTH"
 * attribute, may change that account's password, and then saves the submitted profile properties
 * under the account id. A password change is tried only for LOCAL accounts where at least one of
 * the three password fields is non-empty. The stored language always replaces the submitted one,
 * so this form never changes the language.
 */
package com.samsung.dpd.sirius.userprofile.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountPropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.userprofile.UserProfile;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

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

public class SetUserProfileController  extends ErrorHandlingCommandController {

    AccountRepository accountRepository;
    AccountPropertiesRepository accountPropertiesRepository;

    @Required
    public void setAccountRepository( AccountRepository accountRepository ) {
        this.accountRepository = accountRepository;
    }

    @Required
    public void setAccountPropertiesRepository( AccountPropertiesRepository accountPropertiesRepository ) {
        this.accountPropertiesRepository = accountPropertiesRepository;
    }

    @Override
    @Transactional
    protected void doInErrorHandlerWithStandardResult( HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors )
            throws Exception {

        // If no account matches the "AUTH" value, the result is null and handling stops with
        // warning code 15006 before any change is made.
        Account userAccount = accountRepository.getAccount( ( String ) request.getAttribute( "AUTH" ) );

        if ( userAccount == null )
        {
            throw new CommandHandlingException( CommandHandlingException.SeverityLevel.WARNING, 15006, I18NKeys.CORE_SETTINGS_ACCOUNT_NOT_FOUND );
        }
        UserProfile userProfile = (UserProfile) commandObject;
        // Non-LOCAL accounts skip the whole password block, even when the password fields are
        // filled in.
        if(userAccount.getType().equals( "LOCAL") && (!userProfile.getConfirmPassword().isEmpty() || !userProfile.getNewPassword().isEmpty() || !userProfile.getCurrentPassword().isEmpty() ))
        {
            // the stored password is the MD5 of "account:realm:password", as the digest sign-in reads it
            if(!userAccount.getPassword().equals( DigestUtils.md5Hex( ( userAccount.getAccount() + ":SyncThru:" + userProfile.getCurrentPassword() ).getBytes( "UTF8" ) ) )  )
            {
                throw new CommandHandlingException( CommandHandlingException.SeverityLevel.WARNING, 15007, I18NKeys.CORE_SETTINGS_WRONG_CURRENT_PASSWORD );
            }
            // The current password is checked first, so a wrong current password reports 15007
            // even when the confirm field also differs.
            if(!userProfile.getNewPassword().equals( userProfile.getConfirmPassword() ) )
            {
                throw new CommandHandlingException( CommandHandlingException.SeverityLevel.WARNING, 15008, I18NKeys.CORE_SETTINGS_WRONG_CONFIRM_PASSWORD );
            }
            // A decoder from newDecoder() reports malformed input by default. The new password's
            // bytes, taken in the platform default charset, must therefore all be at most 0x7F.
            // For example, "pässword" fails with code 15005.
            CharsetDecoder decoder = Charset.forName( "US-ASCII" ).newDecoder();
            try {
                decoder.decode( ByteBuffer.wrap( userProfile.getNewPassword().getBytes() ) );
            } catch ( CharacterCodingException characterCodingException) {
                throw new CommandHandlingException( CommandHandlingException.SeverityLevel.WARNING, 15005, I18NKeys.CORE_SETTINGS_INVALID_PASSWORD );
            }

            // The new hash uses the same account and realm format as the check above, so the next
            // comparison matches it.
            userAccount.setPassword( DigestUtils.md5Hex( ( userAccount.getAccount() + ":SyncThru:" + userProfile.getNewPassword() ).getBytes( "UTF8" ) ) );
            accountRepository.save( userAccount );
        }
        // A fresh bean is filled from the stored properties only to recover the saved language.
        UserProfile dbProfile = new UserProfile();
        accountPropertiesRepository.loadBean( userAccount.getId(), dbProfile );
        userProfile.setLanguage( dbProfile.getLanguage() );

        accountPropertiesRepository.saveBean( userAccount.getId(), userProfile );
    }

}
