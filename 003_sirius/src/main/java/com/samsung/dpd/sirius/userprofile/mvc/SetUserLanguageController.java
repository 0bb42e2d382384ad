/*
 * Stores a user's chosen language, taken from the language field of the bound UserProfile command,
 * both in the account's stored profile properties and in a browser cookie, then answers with a
 * JSON success flag. The account is found by the AUTH request attribute; when none is found the
 * database step is skipped, but the cookie is still set.
 */
package com.samsung.dpd.sirius.userprofile.mvc;

import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountPropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.userprofile.UserProfile;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SetUserLanguageController extends AbstractCommandController {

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
    protected ModelAndView handle( HttpServletRequest request, HttpServletResponse response, Object commandObject,
                                   BindException errors ) throws Exception {
        UserProfile userProfile = (UserProfile) commandObject;

        Account userAccount = accountRepository.getAccount( ( String ) request.getAttribute( "AUTH" ) );

        if ( userAccount != null )
        {
            // Load the stored profile first and change only its language, so saving it back keeps
            // the other stored fields instead of replacing them with whatever else the command
            // carries.
            UserProfile dbProfile = new UserProfile();
            accountPropertiesRepository.loadBean( userAccount.getId(), dbProfile );
            dbProfile.setLanguage( userProfile.getLanguage() );
            accountPropertiesRepository.saveBean( userAccount.getId(), dbProfile );
        }
        Cookie cookie = new Cookie( "language", userProfile.getLanguage() );
        // 60*60*24*365 = 31,536,000 seconds, so the cookie lasts one year; path / sends it with
        // every request to the host.
        cookie.setMaxAge( 60 * 60 * 24 * 365 );
        cookie.setPath( "/" );

        response.addCookie( cookie );

        return new ModelAndView( new BaseJsonView(), "success", true );
    }

}
