/*
 * Handles the trouble level configuration request. With no values it returns the configuration
 * view. Otherwise it parses the submitted values string, updates and saves each matching trouble
 * config, and answers with a JSON success flag.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleConfig;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class ConfigurationController extends AbstractCommandController {
	TroubleRepository troubleRepository;

	@Required
	public void setTroubleRepository( TroubleRepository troubleRepository ) {
		this.troubleRepository = troubleRepository;
	}

	protected ModelAndView handle( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e ) throws Exception {
		ConfigurationCommand configurationCommand = (ConfigurationCommand) o;
		if ( configurationCommand.getValues() != null ) {
			String tmp = configurationCommand.getValues();

			int i = 0;
			int j = 0;
			int troubleId = 0;
			int level = 30;
			int severityLevelId = 1;

			// Entries have the form "troubleId!severityLevelId!level," each
			if ( tmp.length() > 0 ) {
				// Only text that ends with a comma is processed, so a final entry with no trailing
				// comma is ignored; j then moves past each comma. For example, "5!2!40," sets
				// trouble 5 to severity 2 and level 40.
				for ( i = tmp.indexOf( "," , j); i >= 0; i = tmp.indexOf( "," , j) ) {
					level = -1;
					String tmpTrl = tmp.substring( j, i );
					int indV1 = tmpTrl.indexOf("!");
					int indV2 = tmpTrl.lastIndexOf("!");
					if (indV1 > 0){
						troubleId = Integer.valueOf(tmpTrl.substring( 0, indV1 ));
						// An entry needs two '!' separators. With only one, indV1 equals indV2,
						// and parsing the empty middle part throws NumberFormatException.
						severityLevelId = Integer.valueOf(tmpTrl.substring( indV1 + 1, indV2));
						level = Integer.valueOf(tmpTrl.substring(indV2+1));
					}

					// If an entry has no '!' after position 0, troubleId keeps the value from the
					// previous entry. Ids of 0 or less, including the starting 0, skip the save.
					if ( troubleId > 0 ) {
						TroubleConfig troubleConfig = troubleRepository.getTroubleConfig( troubleId );
						if ( troubleConfig != null ) {
							troubleConfig.setTrlLevel( level );
							troubleConfig.setTrlUserSeverityLevelID( severityLevelId );
							troubleRepository.saveObject( troubleConfig );
						}
					}
					j = i + 1;
				}
			}
			return new ModelAndView( new BaseJsonView(), "success", true );
		}

		return new ModelAndView( "trouble/trlConfiguration" );
	}
}
