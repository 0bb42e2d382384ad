/*
 * Removes every row of a named entity whose group association matches the given group, in one bulk
 * HQL delete. Subclasses give the entity name as a string and supply the session, and delete is
 * final.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Group;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractGroupRemovableEntityRepositoryHibernateImpl implements GroupRemovableRepository {

    @Transactional
    @Override
    final public void delete(Group group) {
        String hqlUpdate = "delete from " + getEntityName() + " info where info.group.id=:GROUP_ID";
        Query query = getCurrentSession().createQuery(hqlUpdate);
        // A null group fails here, after the query is created but before it runs.
        query.setLong("GROUP_ID", group.getId());
        query.executeUpdate();
    }

    protected abstract Session getCurrentSession();
    protected abstract String getEntityName();

}
