/*
 * Keeps stored asset change facts in step with the group list. Adding a group needs no action.
 * Removing a group deletes all of its AssetChangeAggregate rows through the current Hibernate
 * session.
 */
package com.samsung.dpd.sirius.report.asset;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupListChangeListener;

import org.hibernate.Query;
import org.hibernate.SessionFactory;

public class GroupListChangeListener extends AbstractGroupListChangeListener {
    private SessionFactory sessionFactory;

    public GroupListChangeListener(DeviceManager deviceManager,
                                   SessionFactory sessionFactory)
    {
        super(deviceManager);
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected void onAdd(Group group)
    {

    }

    @Override
    protected void onRemove(Group group)
    {
        // Remove all AssetChangeAggregate from given group
        Query query = sessionFactory.getCurrentSession().createQuery("delete AssetChangeAggregate where group = :group");
        // The Group entity is bound as the parameter and compared by identity. The bulk HQL delete
        // runs in the database without loading the facts into the session.
        query.setEntity("group", group);
        query.executeUpdate();
    }
}
