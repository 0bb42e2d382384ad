/*
 * Hibernate-backed implementation of the repository: every method works on the session bound to
 * the current Spring-managed transaction, obtained through getCurrentSession.
 */
package com.samsung.dpd.sirius.discovery;

import org.hibernate.SessionFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class DiscoveryRepositoryImpl implements DiscoveryRepository {

	private final SessionFactory sessionFactory;

	public DiscoveryRepositoryImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	@Transactional
	public void saveDeviceDiscovery(DeviceDiscovery deviceDiscovery) {
		// saveOrUpdate inserts a transient object or updates a detached one, depending on the
		// state of its identifier.
		sessionFactory.getCurrentSession().saveOrUpdate(deviceDiscovery);
	}

	@Override
	@Transactional
	public void saveDevicePassive(DevicePassive devicePassive) {
		sessionFactory.getCurrentSession().saveOrUpdate(devicePassive);
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public PassiveDiscovery getPassiveDiscovery(PassiveDiscovery.Type discoveryType) {
		// Looks the row up with the type as its primary key; get returns null when no row exists.
		// SUPPORTS joins a caller's transaction if there is one but does not open one itself.
		return (PassiveDiscovery) sessionFactory.getCurrentSession().
				get(PassiveDiscovery.class, discoveryType);
	}

	@Override
	@Transactional
	public void savePassiveDiscovery(PassiveDiscovery passiveDiscovery) {
		sessionFactory.getCurrentSession().saveOrUpdate(passiveDiscovery);
	}
}
