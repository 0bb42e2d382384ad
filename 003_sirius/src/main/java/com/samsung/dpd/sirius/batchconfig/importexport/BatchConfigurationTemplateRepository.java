package com.samsung.dpd.sirius.batchconfig.importexport;

import java.util.List;

/**
 * Interface to operate with template BatchConfigurationItems in database
 */
public interface BatchConfigurationTemplateRepository {
    /**
     * Deletes template with specified name
     *
     * @param name name of the template to be deleted
     */
    void deleteBatchConfigurationTemplate(String name);

    /**
     * Returns list with the names of all saved BatchConfigurationItems' templates
     *
     * @return list with names
     */
    List<String> getAllBatchConfigurationTemplateNames();

    /**
     * Returns template with specified name
     *
     * @param name name of the template to be returned
     * @return BatchConfigurationItems template
     */
    List<TemplateItem> getBatchConfigurationTemplate(String name);

    /**
     * Checks whether name of the template is not present in the repository
     *
     * @param name name to be validated
     * @return true if name is unique/not used in the repository
     */
    boolean isTemplateNameUnique(String name);

    /**
     * Stores given parameters as a template with given name
     *
     * @param name          name of the template
     * @param templateItems template parameters as list of template items
     */
    void saveBatchConfigurationTemplate(String name, List<TemplateItem> templateItems);
}
