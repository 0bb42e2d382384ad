/*
 * Serves the stored LDAP server list as JSON. The bound command supplies a search term, a sort
 * field and a direction, and the repository returns the matching LdapInfo entries. Any non-empty
 * password on them is replaced with an empty string, and the list goes out under "data" beside
 * "success" set to true.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetLdapServersController extends AbstractCommandController {

	LdapInfoRepository ldapInfoRepository;

	@Required
	public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
		this.ldapInfoRepository = ldapInfoRepository;
	}

	@Override
	protected ModelAndView handle(
		HttpServletRequest request, HttpServletResponse response, Object command, BindException errors)
		throws Exception
	{
		GetLdapServersCommand cmd = (GetLdapServersCommand) command;

		List<LdapInfo> ldapList = ldapInfoRepository.getLdapInfos(cmd.getSearch(), cmd.getSort(), cmd.getDir());

		// Blanks each non-empty password on the returned objects themselves before they reach the
		// view. Null passwords stay null.
		for (LdapInfo ldap : ldapList)
		{
			String password = ldap.getPassword();
			if (password != null && password.length() > 0)
			{
				ldap.setPassword("");
			}
		}

		BaseJsonView jsonView = new BaseJsonView();

		ModelAndView resultModelAndView = new ModelAndView(jsonView);
		resultModelAndView.addObject("success", true);
		resultModelAndView.addObject("data", ldapList);
		return resultModelAndView;
	}
}
