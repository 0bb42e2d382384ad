/*
 * Bulk-deletes the rows of getRepositoryClass whose groupId property equals the group's id, inside
 * a transaction. Subclasses supply the session and the entity class, whose fully qualified name
 * serves as the HQL entity name.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Group;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractGroupRemovableRepositoryHibernateImpl implements GroupRemovableRepository {

    @Transactional
    @Override
    public void delete(Group group) {
        // As a bulk HQL delete, it removes rows without loading entities, so no cascades or entity
        // callbacks run.
        String hqlUpdate = "delete from " + getRepositoryClass().getName() + " info where info.groupId=:GROUP_ID";
        Query query = getCurrentSession().createQuery(hqlUpdate);
        query.setLong("GROUP_ID", group.getId());
        query.executeUpdate();
    }

    abstract protected Session getCurrentSession();
    abstract protected Class getRepositoryClass();

}
