/*
 * Returns the signed-in user's profile as JSON. The account name is read from the AUTH request
 * attribute, and the stored profile properties for that account are loaded into a new UserProfile.
 * The user type from the account record is then laid over them before the view renders the success
 * and data keys.
 */
package com.samsung.dpd.sirius.userprofile.mvc;

import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountPropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.userprofile.UserProfile;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetUserProfileController extends AbstractController {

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
    protected ModelAndView handleRequestInternal( HttpServletRequest request, HttpServletResponse response ) throws Exception {
        Account account = accountRepository.getAccount( ( String ) request.getAttribute( "AUTH" ) );
        // An unknown or missing account ends the request with an exception rather than an empty
        // profile.
        if ( account == null )
        {
            throw new RuntimeException( "User not found" );
        }

        UserProfile userProfile = new UserProfile();
        accountPropertiesRepository.loadBean( account.getId(), userProfile );
        // Set after the load so the account's own type wins over any value the load filled in.
        userProfile.setUserType(account.getType());

        ModelAndView modelAndView = new ModelAndView( new BaseJsonView() );

        modelAndView.addObject( "success", true );
        modelAndView.addObject( "data", userProfile );

        return modelAndView;
    }

}
