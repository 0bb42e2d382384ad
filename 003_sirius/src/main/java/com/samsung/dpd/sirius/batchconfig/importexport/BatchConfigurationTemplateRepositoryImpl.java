/*
 * Stores batch configuration templates with Hibernate, where a template is not a row of its own
 * but all TemplateItem rows sharing a name. Every method works on the session factory's current
 * session under SUPPORTS propagation, so it joins a running transaction if there is one. Saving
 * replaces a template by deleting its rows first. Name listing uses a distinct projection over
 * those rows.
 */
package com.samsung.dpd.sirius.batchconfig.importexport;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stores all templates in the database. Uses hibernate to make this
 */
public class BatchConfigurationTemplateRepositoryImpl implements BatchConfigurationTemplateRepository {
    /**
     * User-facing audit log; its messages are i18n key names with the template name as the
     * parameter.
     */
    private static final Logger userLogger = Logger.getLogger("userlogger.deviceConfiguration");
    private final SessionFactory sessionFactory;
    private static final String NAME_FIELD = "name";

    /**
     * Creates new BatchConfigurationTemplateRepositoryImpl instance
     *
     * @param sessionFactory session factory to be used to communicate with DB
     */
    public BatchConfigurationTemplateRepositoryImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteBatchConfigurationTemplate(String name) {
        Session session = sessionFactory.getCurrentSession();
        
        Criteria criteria = session.createCriteria(TemplateItem.class);
        criteria.add(Restrictions.eq(NAME_FIELD, name));
        // Each matching item is loaded and then deleted one by one; a name with no rows deletes
        // nothing but is still logged.
        List<TemplateItem> list = criteria.list();
        for (TemplateItem templateItem : list) {
            session.delete(templateItem);
        }
        userLogger.log(Level.INFO, I18NKeys.CORE_DC_DELETE_TEMPLATE.name(), name);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<String> getAllBatchConfigurationTemplateNames() {
        Session session = sessionFactory.getCurrentSession();
        // Distinct projection on the name column, so a template with ten items is listed once.
        Criteria criteria = session.createCriteria(TemplateItem.class).setProjection(Projections.distinct(Projections.property(NAME_FIELD)));
        List<String> list = criteria.list();
        return list;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<TemplateItem> getBatchConfigurationTemplate(String name) {
        Session session = sessionFactory.getCurrentSession();
        Criteria criteria = session.createCriteria(TemplateItem.class).add(Restrictions.eq(NAME_FIELD, name));
        List<TemplateItem> list = criteria.list();
        return list;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public boolean isTemplateNameUnique(String name) {
        Session session = sessionFactory.getCurrentSession();
        // Counts the rows carrying the name; zero means unused, otherwise a warning with error
        // code 12003 is logged.
        Criteria criteria = session.createCriteria(TemplateItem.class).add(Restrictions.eq(NAME_FIELD, name)).setProjection(Projections.rowCount());
        Integer uniqueResult = (Integer) criteria.uniqueResult();
        boolean unique = uniqueResult == 0;
        if (!unique) {
            userLogger.log(Level.WARNING, ErrorCodeMessage.encode(12003, I18NKeys.CORE_DC_NO_UNIQUE_TEMPLATENAME.name()), name);
        }
        return unique;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void saveBatchConfigurationTemplate(String name, List<TemplateItem> templateItems) {
        Session session = sessionFactory.getCurrentSession();
        // Existing rows with this name are removed first so saving overwrites the template;
        // because the delete method is called, a delete entry is logged too.
        deleteBatchConfigurationTemplate(name);
        for (TemplateItem templateItem : templateItems) {
            // Each item's property is saved before the item that references it. The item is
            // stamped with the template name before it is saved, replacing whatever name it held.
            session.save(templateItem.getBatchConfigProperty());
            templateItem.setName(name);
            session.save(templateItem);
        }
        userLogger.log(Level.INFO, I18NKeys.CORE_DC_SAVE_TEMPLATE.name(), name);
    }

}
