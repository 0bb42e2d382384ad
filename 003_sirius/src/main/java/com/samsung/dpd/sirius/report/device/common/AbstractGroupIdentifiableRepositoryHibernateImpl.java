/*
 * Lists repository rows for a group through a Criteria query on getRepositoryClass. Group deletion
 * comes from AbstractGroupRemovableRepositoryHibernateImpl, and both rely on a groupId property.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Group;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractGroupIdentifiableRepositoryHibernateImpl<T> extends AbstractGroupRemovableRepositoryHibernateImpl implements GroupIdentifiableRepository<T> {

    @Transactional
    @Override
    public List<T> getList(Group group) {
        Criteria criteria = getCurrentSession()
                .createCriteria(getRepositoryClass());
        // A null group adds no filter, so every row of the class is returned.
        if (group != null) {
            criteria.add(Restrictions.eq("groupId", group.getId()));
        }

        return criteria.list();
    }
}
