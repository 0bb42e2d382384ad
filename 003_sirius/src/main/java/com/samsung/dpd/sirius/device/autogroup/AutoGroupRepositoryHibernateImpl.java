/*
 * Implements the auto-group repository with Hibernate sessions bound to the current Spring-managed
 * transaction. Saving proceeds by hand down the object graph: saveFilter saves the group filter,
 * then each property filter, and each property filter's condition before the filter itself. Reads
 * split filters by groupId, where 0 marks a custom filter with no group. getAutoGroups combines
 * the list query with in-memory matching through the getter renderer.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class AutoGroupRepositoryHibernateImpl implements AutoGroupRepository {

    SessionFactory sessionFactory;
    PropetyGetterRenderer propetyGetterRenderer;

    public AutoGroupRepositoryHibernateImpl(SessionFactory sessionFactory, PropetyGetterRenderer propetyGetterRenderer) {
        this.sessionFactory = sessionFactory;
        this.propetyGetterRenderer = propetyGetterRenderer;
    }

    @Transactional
    public void saveObject(Object obj) {
        // saveOrUpdate inserts a transient object or updates a detached one.
        sessionFactory.getCurrentSession().saveOrUpdate(obj);
    }

    @Transactional
    public void saveProperyFilter(Object propFilter) {
        DevicePropertyFilter pFilter = (DevicePropertyFilter) propFilter;
        // The condition is saved first so it is already persistent when the filter referencing it
        // is saved.
        saveObject(pFilter.getPropertyFilterCondition());
        saveObject(pFilter);
    }

    @Transactional
    public void saveFilter(Object filter) {
        DeviceGroupAutoFilter dFilter = (DeviceGroupAutoFilter) filter;
        saveObject(dFilter);
        // These internal calls run inside this method's transaction.
        for (DevicePropertyFilter pf : dFilter.getPropertyFilters()) {
            saveProperyFilter(pf);
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public DeviceGroupAutoFilter getFilter(int id) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(DeviceGroupAutoFilter.class);
        criteria.add(Restrictions.eq("id", id));
        List list = criteria.list();
        if(list != null && list.size() > 0){
            return (DeviceGroupAutoFilter) list.get(0);
        } else {
            return null;
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Group getGroup(Long groupId) {
        // Session.load may return an uninitialized proxy; the row is read when a property is first
        // accessed.
        return (Group) sessionFactory.getCurrentSession().load(Group.class, groupId);
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public DeviceGroupAutoFilter getGroupFilter(Long groupId) {
        List list = sessionFactory.getCurrentSession().createCriteria(DeviceGroupAutoFilter.class).add(Restrictions
            .eq("groupId", groupId)).list();
        if (list != null && list.size() > 0) {
            return (DeviceGroupAutoFilter) list.get(0);
        }

        return null;
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<DeviceGroupAutoFilter> getGroupFilterList() {
        // groupId 0 is excluded here and selected by getCustomFilters, so the two lists split the
        // filters between them.
        return sessionFactory.getCurrentSession().createCriteria(DeviceGroupAutoFilter.class).add(Restrictions.ne
            ("groupId", 0L)).list();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<DeviceGroupAutoFilter> getCustomFilters() {
        return sessionFactory.getCurrentSession().createCriteria(DeviceGroupAutoFilter.class).add(Restrictions.eq
            ("groupId", 0L)).list();
    }

    @Transactional
    public void delCondition(int id) {
        DevicePropertyFilter c = (DevicePropertyFilter) sessionFactory.getCurrentSession().load(DevicePropertyFilter
            .class, id);
        if (c != null) {
            sessionFactory.getCurrentSession().delete(c);
        }
    }

    @Transactional
    public void delCustomFilter(int id) {
        DeviceGroupAutoFilter filter = (DeviceGroupAutoFilter) sessionFactory.getCurrentSession().load
            (DeviceGroupAutoFilter.class, id);
        if (filter != null) {
            sessionFactory.getCurrentSession().delete(filter);
        }

    }

    @Transactional(readOnly = true)
    public List<Group> getAutoGroups(Device device) {
        List<Group> retList = new ArrayList<Group>();
        List<DeviceGroupAutoFilter> filters = getGroupFilterList();
        for(DeviceGroupAutoFilter filter: filters){
            boolean b = filter.getEnableFilter() && filter.validateConditions(device, propetyGetterRenderer);
            if(b) {
                Group g = getGroup(filter.getGroupId());
                if(g != null){
                    retList.add(g);
                }
            }
        }
        return retList;
    }
}
