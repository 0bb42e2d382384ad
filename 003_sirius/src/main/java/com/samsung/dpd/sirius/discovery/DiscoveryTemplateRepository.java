/*
 * Name-keyed store of discovery templates: lists all of them, fetches, deletes and saves one, and
 * checks whether a template with a given name exists.
 */
package com.samsung.dpd.sirius.discovery;

import java.util.List;

public interface DiscoveryTemplateRepository {

	List<DiscoveryTemplate> getDiscoveryTemplates();

	DiscoveryTemplate getDiscoveryTemplate(String name);

	void deleteDiscoveryTemplate(String name);

	void saveDiscoveryTemplate(DiscoveryTemplate discoveryTemplate);

	boolean constainsTemplate(String name);

}
