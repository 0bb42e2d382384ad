package com.samsung.dpd.sirius.report.consumables.common;

import java.io.Serializable;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/* 
 * Hibernate repository implementation for Identifiable objects.
 * 
 * Unique identifier with unbounded unique identifier type.
 * Any data type is possible.
 * 
 * All accesses to the data repository are subordinated to have
 * read-only or writable transactions.
 */
public abstract class AbstractIdentifiableRepositoryHibernateImpl<I extends Serializable, T extends Identifiable<I>>
    implements IdentifiableRepository<I, T>
{
    /* session factory */
    private final SessionFactory sessionFactory;
    
    /* 
     * Constructs repository.
     * 
     * @param sessionFactory session factory.
     */
    protected AbstractIdentifiableRepositoryHibernateImpl(final SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
    
    /* @return current session of the session factory */
    protected final Session getCurrentSession() {
        // A session must already be bound to the current context. The @Transactional methods below
        // provide one.
        return sessionFactory.getCurrentSession();
    }
    
    /* @return actual class of repository's element */
    protected abstract Class getRepositoryClass();
    
    /* 
     * Copies all content of new entry into old entry.
     * 
     * This method is implemented by Child of this class.
     * Available content: id, params, ...
     * 
     * Id NEVER must be copied or set!
     * 
     * @param oldEntry old entry.
     * @param newEntry new entry.
     */
    protected abstract void update(T oldEntry, T newEntry);

    /* 
     * Returns entry of repository with specified id or null if not exists.
     * 
     * @param session current session.
     * @param id of entry.
     * @return entry or null.
     */
    @SuppressWarnings("unchecked")
    protected final T getRepositoryEntry(final Session session, final I id) {
        // Returns null when no row has this id. The unchecked cast holds only if
        // getRepositoryClass returns the class of T.
        return (T)session.get(getRepositoryClass(), id);
    }
    
    /* (non-Javadoc)
     * @see com.samsung.dpd.sirius.report.consumables.common.IdentifiableRepository#add(Identifiable)
     */
    @Override
    @Transactional
    public final I add(final T entry) {
        final Session session = getCurrentSession();
        // save assigns the generated identifier to the entry, so getId returns the new key
        // afterwards.
        session.save(entry);
        return entry.getId();
    }

    /* (non-Javadoc)
     * @see com.samsung.dpd.sirius.report.consumables.common.IdentifiableRepository#delete(Object)
     */
    @Override
    @Transactional
    public final void delete(final I id) {
        final Session session = getCurrentSession();
        session.delete(getRepositoryEntry(session, id));
    }

    /* (non-Javadoc)
     * @see com.samsung.dpd.sirius.report.consumables.common.IdentifiableRepository#get(Object)
     */
    @Override
    @Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
    public final T get(final I id) {
        // SUPPORTS joins a running transaction or runs without one. readOnly is only a hint for
        // the read.
        return getRepositoryEntry(getCurrentSession(), id);
    }

    /* (non-Javadoc)
     * @see com.samsung.dpd.sirius.report.consumables.common.IdentifiableRepository#set(Identifiable)
     */
    @Override
    @Transactional
    public final void set(final T newEntry) {
        final Session session = getCurrentSession();
        final T oldEntry = getRepositoryEntry(session, newEntry.getId());
        
        // An unknown id is ignored silently; set never inserts a new row.
        if (oldEntry == null) {
            return;
        }
        
        // Content is copied into the loaded instance so that it keeps its own id. update must not
        // copy the id from newEntry.
        update(oldEntry, newEntry);     // copy all attributes from new entry
        session.update(oldEntry);
    }

}
