/*
 * Stores toner life cycle entries with Hibernate, adding device-scoped HQL queries and the three
 * stage setters to the generic repository base. Reads use SUPPORTS propagation and are read-only,
 * so they join the caller's transaction if one exists. Writes use the default @Transactional
 * settings. Each stage setter loads the entry in the current session, sets one date and one page
 * count, and calls session.update; a missing id is only logged at FINEST. The base class learns
 * the entity class from getRepositoryClass and merges entries through the update hook.
 */
package com.samsung.dpd.sirius.report.consumables.historical.details;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.common.AbstractIdentifiableRepositoryHibernateImpl;

import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TonerLifeCycleDetailsRepositoryHibernateImpl
        extends AbstractIdentifiableRepositoryHibernateImpl<Long,TonerLifeCycleDetails>
        implements TonerLifeCycleDetailsRepository {

    private static final Logger LOGGER =
            Logger.getLogger(TonerLifeCycleDetailsRepositoryHibernateImpl.class.getName());

    public TonerLifeCycleDetailsRepositoryHibernateImpl(
            SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    @Transactional
    public void deleteAll(Device device) {
        // A bulk HQL delete runs directly in the database. It skips per-entity cascades and leaves
        // already-loaded TonerLifeCycleDetails objects in the session unchanged.
        String deleteQueryString
                = "delete from TonerLifeCycleDetails where deviceId = :deviceId";
        Query deleteQuery = getCurrentSession().createQuery(deleteQueryString);
        deleteQuery.setParameter("deviceId", device.getId());
        deleteQuery.executeUpdate();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public TonerLifeCycleDetails getLastAdded(long deviceId,
                                              int markerSuppliesIndex) {
        // An open entry is one with no replaced date. The query has no ordering, so if several
        // open entries exist for the same device and slot, which one comes first depends on the
        // database.
        String selectQueryString
                = "from TonerLifeCycleDetails details where details.deviceId = :deviceId" +
                " and details.markerSuppliesIndex = :markerSuppliesIndex" +
                " and details." + TonerLifeCycleDetails.TONER_REPLACED_DATE + " is null";
        Query selectFullRepository = getCurrentSession().createQuery(selectQueryString);
        selectFullRepository.setParameter("deviceId", deviceId);
        selectFullRepository.setParameter("markerSuppliesIndex", markerSuppliesIndex);
        List<TonerLifeCycleDetails> result = selectFullRepository.list();
        // Returns null when the slot has no open entry, for example before the first install.
        if (!result.isEmpty()) {
            return result.get(0);
        } else {
            return null;
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TonerLifeCycleDetails> getAll(long deviceId) {
        String selectQueryString
                = "from TonerLifeCycleDetails details where details.deviceId = :deviceId";
        Query selectFullRepository = getCurrentSession().createQuery(selectQueryString);
        selectFullRepository.setParameter("deviceId", deviceId);
        // Hibernate returns an empty list, not null, when the device has no entries.
        return selectFullRepository.list();
    }

    @Override
    @Transactional
    public void setTonerLow(Long id, Date tonerLowDate,
                            Long pageCountFromInstallToLow) {
        Session session = this.getCurrentSession();
        TonerLifeCycleDetails repositoryEntry
                = this.getRepositoryEntry(session, id);
        // A missing id makes this a no-op visible only at FINEST level. The manager still goes on
        // and fires its event.
        if (repositoryEntry == null) {
            LOGGER.finest("no entry with id: " + id);
            return;
        }
        repositoryEntry.setTonerLowDate(tonerLowDate);
        repositoryEntry.setPageCountFromInstallToLow(pageCountFromInstallToLow);
        // Reattaches the modified entry to the session. The changes are written when the
        // transaction flushes or commits.
        session.update(repositoryEntry);
    }

    @Override
    @Transactional
    public void setTonerEmpty(Long id, Date tonerEmptyDate,
                              Long pageCountFromLowToEmpty) {
        Session session = this.getCurrentSession();
        TonerLifeCycleDetails repositoryEntry
                = this.getRepositoryEntry(session, id);
        if (repositoryEntry == null) {
            LOGGER.finest("no entry with id: " + id);
            return;
        }
        repositoryEntry.setTonerEmptyDate(tonerEmptyDate);
        repositoryEntry.setPageCountFromLowToEmpty(pageCountFromLowToEmpty);
        session.update(repositoryEntry);
    }

    @Override
    @Transactional
    public void setTonerReplacement(Long id, Date tonerReplacedDate,
                                    Long pageCountFromEmptyToReplace) {
        Session session = this.getCurrentSession();
        TonerLifeCycleDetails repositoryEntry
                = this.getRepositoryEntry(session, id);
        if (repositoryEntry == null) {
            LOGGER.finest("no entry with id: " + id);
            return;
        }
        repositoryEntry.setTonerReplacedDate(tonerReplacedDate);
        repositoryEntry.setPageCountFromEmptyToReplace(pageCountFromEmptyToReplace);
        session.update(repositoryEntry);
    }

    @Override
    protected Class getRepositoryClass() {
        return TonerLifeCycleDetails.class;
    }

    @Override
    protected void update(TonerLifeCycleDetails target, TonerLifeCycleDetails source) {
        // Hook called by the base class. The merge rules live in ConsumablesMisc.update.
        ConsumablesMisc.update(target, source);
    }
}
