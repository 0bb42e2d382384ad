package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is base class for repository classes of which entity has fields : group
 * and device.
 */
public abstract class AbstractGroupDeviceRemoveableRepositoryHibernateImpl
		implements GroupDeviceRemoveableRepository {

	/*
	 * Instance variables
	 */
	protected final SessionFactory sessionFactory;

	/**
	 * Constructor with sessionFactory
	 * 
	 * @param sessionFactory
	 */
	public AbstractGroupDeviceRemoveableRepositoryHibernateImpl(
			SessionFactory sessionFactory) {

		this.sessionFactory = sessionFactory;
	}

	/**
	 * The transaction supplies the session that getCurrentSession returns.
	 */
	@Override
	@Transactional
	public void delete(Long deviceId, Long groupId) {

		// HQL bulk delete on the entity named by the subclass. The entity needs device and group
		// associations that have an id.
		String hql = new StringBuilder().append("delete from ")
				.append(getRepositoryName()).append(" info ")
				.append("where info.device.id=:DEVICE_ID and info.group.id=:GROUP_ID")
				.toString();

		Session session = sessionFactory.getCurrentSession();
		Query query = session.createQuery(hql);

		// setLong takes a primitive long, so null ids fail when they are unboxed.
		query.setLong("DEVICE_ID", deviceId);
		query.setLong("GROUP_ID", groupId);

		// Removes every matching row. No match is not an error. A bulk delete skips Hibernate
		// cascades and entity callbacks.
		query.executeUpdate();
	}

	/**
	 * Return repository that we want to seek with HQL
	 * 
	 * @return
	 */
	protected abstract String getRepositoryName();

}
