package com.samsung.dpd.sirius.template;

import java.util.List;

/**
 * Per-client store of named template strings. A template is addressed by client id, type and name
 * together, so the same name may exist under another type or client.
 */
public interface TemplateRepository {
	
	/**
	 * retrieves a template for a client id.
	 * 
	 * @param clientId
	 * @param type
	 * @param name
	 * @return the template or null if no template with that name exists
	 */
	public Template getTemplate(String clientId, String type, String name);
	
	/**
	 * stores a template for a client id with a value.
	 * 
	 * @param clientId
	 * @param type
	 * @param name
	 * @param value
	 */
	public void saveTemplate(String clientId, String type, String name, String value);
	
	/**
	 * deletes a template for a client id.
	 * 
	 * @param clientId
	 * @param type
	 * @param name
	 */
	public void deleteTemplate(String clientId, String type, String name);
	
	/**
	 * delete all templates for a client id.
	 * 
	 * @param clientId
	 */
	public void deleteAllTemplates(String clientId);
	
	/**
	 * get all templates stored for a client id and type.
	 * @param clientId
	 * @param type
	 * @return the stored templates of that type
	 */
	public List<String> getAllTemplateNames(String clientId, String type);
	
	/**
	 * returns true if the template name can be used to store a new template.
	 * @param clientId
	 * @param type
	 * @param name
	 * @return true if no template with that name exists yet
	 */
	public boolean isTemplateNameUnique(String clientId, String type, String name);
}
