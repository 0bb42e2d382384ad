package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.access.PermissionRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.configuration.account.SystemSecurity;
import com.samsung.dpd.sirius.configuration.http.ConfigurationManager;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;
import com.samsung.dpd.sirius.configuration.http.HttpSettings;
import com.samsung.dpd.sirius.configuration.ldap.LdapAction;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller class where the http settings are being set; the dispatch the action to the appropriate component
 */
public class SetHttpSettingsController extends ErrorHandlingCommandController {

	PropertiesRepository propertiesRepository;
	ConfigurationManager configurationManager;
	AccountRepository accountRepository;
	PermissionRepository permissionRepository;
	BundleContext bundleContext;
	LdapInfoRepository ldapInfoRepository;

	@Required
	public void setPermissionRepository(PermissionRepository permissionRepository) {
		this.permissionRepository = permissionRepository;
	}

	@Required
	public void setAccountRepository(AccountRepository accountRepository) {
		this.accountRepository = accountRepository;
	}


	/**
	 * Setter that assigns the propertiesRepository that will be used to save the actual data
	 *
	 * @param propertiesRepository component that is responsible to get hand to the properties storing in the database
	 */
	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	/**
	 * Setter that assigns the configuration manager that need to be notified about the settings changes
	 *
	 * @param configurationManager component responsible for the actual service configuration
	 */
	@Required
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	/**
	 * Setter that assigns the bundle context used for looking up the primary domain controller
	 *
	 * @param bundleContext context passed to the domain controller lookup
	 */
	@Required
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	@Required
	public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
		this.ldapInfoRepository = ldapInfoRepository;
	}

	/**
	 * performs the actual service configuration, and than returns BaseJsonView, representing the Https data needed
	 * to display the wizard in its current state
	 */
	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		final HttpSettings httpSettings = (HttpSettings) o;

		// Every check below runs before anything is saved, so a thrown CommandHandlingException
		// leaves the stored settings and the running service unchanged. The type is compared with
		// equals, so a null type fails with NullPointerException. A type other than these three
		// passes with no checks.
		if(httpSettings.getAuthenticationType().equals("ntlm")) {
			// NTLM needs a primary domain controller to be found for the given domain. Its name is
			// set on the settings so that it is saved and handed to the configuration manager.
			String domainServerName =
					SystemSecurity.getPrimaryDomainController(httpSettings.getDomainName(), bundleContext);
			if(domainServerName == null) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17005L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_NOT_FOUND_DOMAIN_CONTROLLER,
						new Object[]{httpSettings.getDomainName()});
			}
			httpSettings.setDomainServerName(domainServerName);
			// Each branch requires at least one account of the matching kind and an administrator
			// among them before the type is switched. Codes 17001 and 17002 are shared by all
			// three branches; only the account kind differs.
			if(accountRepository.getAccountsNumberByType("DOMAIN") == 0) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17001L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_CANNOT_SET_AUTH_WHILE_NO_USERS,
						new Object[0]);
			}
			if(!permissionRepository.isAdminPresent("DOMAIN")) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17002L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_CANNOT_SET_AUTH_WHILE_NO_ADMIN_ROLE,
						new Object[0]);
			}
		} else if(httpSettings.getAuthenticationType().equals("basic")) {
			// ldapServerId must parse as a long. A null or non-numeric id throws
			// NumberFormatException here, outside the connection try below.
			LdapInfo ldapInfo =
					ldapInfoRepository.getLdapInfo(Long.parseLong(httpSettings.getLdapServerId()));
			// a no-op action only checks that a connection with these LDAP settings can be opened
			try {
				LdapUtil.doAction(ldapInfo, new LdapAction<Object>() {
					@Override
					public Object run(DirContext context) throws NamingException {
						return null;
					}
				});
			} catch (Exception e2) {
				// Any exception from opening the connection is reported as wrong LDAP settings;
				// the original cause is not passed on.
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17006L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_WRONG_LDAP_SERVER_SETTINGS,
						new Object[0]);
			}
			if(accountRepository.getAccountsNumberByType("LDAP") == 0) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17001L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_CANNOT_SET_AUTH_WHILE_NO_USERS,
						new Object[0]);
			}
			if(!permissionRepository.isAdminPresent("LDAP")) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17002L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_CANNOT_SET_AUTH_WHILE_NO_ADMIN_ROLE,
						new Object[0]);
			}
		} else if(httpSettings.getAuthenticationType().equals("digest")) {
			// Digest authentication relies on LOCAL accounts.
			if(accountRepository.getAccountsNumberByType("LOCAL") == 0) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17001L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_CANNOT_SET_AUTH_WHILE_NO_USERS,
						new Object[0]);
			}
			if(!permissionRepository.isAdminPresent("LOCAL")) {
				throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
						17002L,
						I18NKeys.CORE_SETTINGS_HTTP_ERROR_CANNOT_SET_AUTH_WHILE_NO_ADMIN_ROLE,
						new Object[0]);
			}
		}

		// The certificate comes from storage, not from the request, so the service is configured
		// with whatever certificate was last saved.
		HttpCertificateSettings httpCertificateSettings = new HttpCertificateSettings();
		propertiesRepository.loadBean(httpCertificateSettings);

		// Saving comes before configureService, so if configuring the service throws, the new
		// settings are already stored.
		propertiesRepository.saveBean(httpSettings);

		configurationManager.configureService(httpSettings, httpCertificateSettings);

		BaseJsonView baseJsonView = new BaseJsonView();
		ModelAndView modelAndView = new ModelAndView(baseJsonView);
		modelAndView.addObject("success", true);
		// The host name the client used for this request is returned along with success.
		modelAndView.addObject("host", httpServletRequest.getServerName());
		return modelAndView;
	}

}
