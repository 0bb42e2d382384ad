/*
 * Replaces the inherited groupId-based delete with one that matches the entity's group association
 * through info.group.id. It still uses the fully qualified name of getRepositoryClass as the HQL
 * entity name, and this delete is final.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Group;

import org.hibernate.Query;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractGroupRemovableExRepositoryHibernateImpl extends AbstractGroupRemovableRepositoryHibernateImpl {

    @Transactional
    @Override
    final public void delete(Group group) {
        String hqlUpdate = "delete from " + getRepositoryClass().getName() + " info where info.group.id=:GROUP_ID";
        Query query = getCurrentSession().createQuery(hqlUpdate);
        query.setLong("GROUP_ID", group.getId());
        query.executeUpdate();
    }

}
