/*
 * Deletes every stored template of a client when the client-id repository cleans that client: the
 * constructor registers this object as a cleaning listener, and performCleaning hands the id to
 * the template repository's deleteAllTemplates.
 */
package com.samsung.dpd.sirius.template;

import com.samsung.dpd.sirius.clientidentifier.ClientIdCleaningListener;
import com.samsung.dpd.sirius.clientidentifier.ClientIdRepository;

import java.util.logging.Logger;

public class TemplateManagerImpl implements ClientIdCleaningListener {
	
	private static final Logger LOGGER = Logger.getLogger(TemplateManagerImpl.class.getName());
	
	private TemplateRepository repository;
	
	public TemplateManagerImpl(TemplateRepository templateRepository, ClientIdRepository clientIdRepository){
		// Assigned before registering, so the repository is already in place if a cleaning
		// callback arrives.
		repository = templateRepository;
		
		clientIdRepository.registerCleaningListener(this);
	}

	@Override
	public void performCleaning(String clientId) {
		LOGGER.finest("remove clientId: " + clientId);
		repository.deleteAllTemplates(clientId);
	}
}
