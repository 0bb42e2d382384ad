/*
 * Hibernate-backed store for devices, device groups, unconfigured devices and the links between
 * devices and groups, run inside Spring-managed transactions. Each query or write goes through the
 * session bound to the current transaction via getCurrentSession, so returned entities stay
 * attached to that session and later setter calls on them are written when it flushes. Device
 * listing and counting build a Criteria from a DeviceFilter, then add an optional state
 * restriction, ordering and paging; most overloads narrow to ACTIVE devices and delegate to one
 * general form. Group summaries run HQL built from one shared select fragment and map columns onto
 * GroupDeviceNumber by alias. Lookups for update lock the row after loading it.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class DeviceRepositoryHibernateImplementation implements DeviceRepository {
    /**
     * HQL select head shared by the group summary queries. The aliases group, totalDeviceNumber
     * and errorDeviceNumber must match GroupDeviceNumber property names, because the results are
     * mapped with aliasToBean. It lists two entities with no join, so every caller appends a where
     * clause that ties gsds.groupId to the group id; without that condition the result would pair
     * every group with every summary row. The trailing space keeps the appended where from running
     * into the last alias.
     */
    private static final String GROUP_DEVICE_NUMBER_MAPPING = "select g as group, gsds.totalNumber as totalDeviceNumber, gsds.errorNumber as errorDeviceNumber from Group g, GroupSummaryDeviceStatus gsds ";
    /**
     * Fields searched by the free-text filter on unconfigured devices; each becomes one
     * case-insensitive substring test, and the tests are combined with OR.
     */
    private static final String[] UNCONFIGURED_DEVICE_SEARCH_FIELD_NAMES = {"networkName"};

    /**
     * Source of the transaction-bound session used by every query; set once in the constructor.
     */
    SessionFactory sessionFactory;
    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    public DeviceRepositoryHibernateImplementation(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional
    public void saveDevice(Object device) {
        // saveOrUpdate inserts an object that has no identifier and updates or reattaches one that
        // has one; the write reaches the database when the session flushes.
        sessionFactory.getCurrentSession().saveOrUpdate(device);
    }

    @Override
    @Transactional
    public void save(Object object) {
        sessionFactory.getCurrentSession().saveOrUpdate(object);
    }

    @Override
    @Transactional
    public void evict(Object object) {
        // Detaches the object from the current session, so later changes to it are not written at
        // flush and a later read of the same id loads a new instance.
        sessionFactory.getCurrentSession().evict(object);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Device getDevice(Long id) {
        // No lock mode, so the row is read without locking; returns null when no device has this
        // id.
        return getDeviceWithLock(id, null);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Device getDeviceForUpdate(Long id) {
        // LockMode.UPGRADE takes a pessimistic row lock, typically SELECT ... FOR UPDATE, held
        // until the surrounding transaction ends, so concurrent updaters of the same device wait
        // for it.
        return getDeviceWithLock(id, LockMode.UPGRADE);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Device getDevice(String networkName, String serialNumber) {
        // Looks the device up by the unique id derived from network name and serial number,
        // without locking.
        return getDeviceWithLock(networkName, serialNumber, null);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Device getDeviceForUpdate(String networkName, String serialNumber) {
        return getDeviceWithLock(networkName, serialNumber, LockMode.UPGRADE);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public DeviceAllGroup getDeviceAllGroup(Group group, Device device) {
        // Builds a key-only instance with both ids set and passes it to get as the identifier;
        // returns null when the device has no such entry for this group.
        DeviceAllGroup entry = new DeviceAllGroup();
        entry.setGroupId(group.getId());
        entry.setDeviceId(device.getId());
        return (DeviceAllGroup) sessionFactory.getCurrentSession().get(DeviceAllGroup.class, entry);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteDeviceAllGroup(DeviceAllGroup allGroup) {
        sessionFactory.getCurrentSession().delete(allGroup);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public DeviceGroup getDeviceGroup(Group group, Device device) {
        // Same key-instance lookup as getDeviceAllGroup, for DeviceGroup entries.
        DeviceGroup entry = new DeviceGroup();
        entry.setDeviceId(device.getId());
        entry.setGroupId(group.getId());
        return (DeviceGroup) sessionFactory.getCurrentSession().get(DeviceGroup.class, entry);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void deleteDeviceGroup(DeviceGroup deviceGroup) {
        sessionFactory.getCurrentSession().delete(deviceGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(Device.State deviceState, DeviceFilter deviceFilter, DeviceSorter deviceSorter, int from, int number) {
        // The filter adds its restrictions first to a fresh Device criteria; state, order and
        // paging are then added to whatever it returns. deviceFilter must not be null here.
        Criteria criteria = deviceFilter.generateCriteria(sessionFactory.getCurrentSession().createCriteria(Device.class));

        // A null state adds no restriction, so devices in every state are listed.
        if (deviceState != null) {
            criteria.add(Restrictions.eq("state", deviceState));
        }

        // Compared by identity: only the shared EMPTY_SORTER constant means no ordering, and any
        // other sorter is asked for its Order.
        if (deviceSorter != DeviceSorter.EMPTY_SORTER) {
            criteria.addOrder(deviceSorter.getOrder());
        }

        // from is a zero-based row offset and number the page size; for example from 20 and number
        // 10 return rows 21 to 30 of the filtered, ordered result.
        criteria.setFirstResult(from);
        criteria.setMaxResults(number);

        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(int from, int number) {
        // A fresh BatchDeviceFilter with ACTIVE state and no ordering, one page.
        return getDevices(new BatchDeviceFilter(), from, number);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(DeviceFilter filter, DeviceSorter sorter, int from, int number) {
        // Restricts to ACTIVE devices; pass a null state to the five-argument form to list every
        // state.
        return getDevices(Device.State.ACTIVE, filter, sorter, from, number);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(DeviceFilter filter, DeviceSorter sorter, Collection<String> initializeProperties, int from, int number) {
        // Devices are loaded first, then the named lazy properties are forced to load while the
        // session is still open, so callers can read them after it closes.
        List<Device> result = getDevices(filter, sorter, from, number);
        initialize(result, initializeProperties);
        return result;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(DeviceFilter deviceFilter, int from, int number) {
        return getDevices(deviceFilter, DeviceSorter.EMPTY_SORTER, from, number);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Long> getDeviceIds(DeviceFilter filter, DeviceSorter sorter, Integer from, Integer number) {
        // Unlike getDevices, no state restriction is added here, so devices of every state match,
        // and a null filter means no filtering at all.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(Device.class);

        if (filter != null) {
            criteria = filter.generateCriteria(criteria);
        }

        if (sorter != DeviceSorter.EMPTY_SORTER) {
            criteria.addOrder(sorter.getOrder());
        }

        // Projects only the id column, so list returns Long ids instead of Device entities.
        ProjectionList projectionList = Projections.projectionList();
        projectionList.add(Projections.property("id"));
        criteria.setProjection(projectionList);

        // Paging applies only when both from and number are given; if either is null every
        // matching id is returned.
        if (from != null && number != null) {
            criteria.setFirstResult(from);
            criteria.setMaxResults(number);
        }

        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(List<Long> deviceIds, DeviceSorter sorter) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(Device.class);

        // A null or empty id list adds no restriction, so every device is returned; otherwise only
        // the listed ids are, with no paging.
        if (deviceIds != null && !deviceIds.isEmpty()) {
            criteria.add(Restrictions.in("id", deviceIds));
        }

        if (sorter != DeviceSorter.EMPTY_SORTER) {
            criteria.addOrder(sorter.getOrder());
        }

        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Device> getDevices(List<Long> deviceIds, DeviceSorter sorter, Collection<String> initializeProperties) {
        List<Device> result = getDevices(deviceIds, sorter);
        initialize(result, initializeProperties);
        return result;
    }

    /**
     * PropertyUtils reads each named bean property through its getter, and Hibernate.initialize
     * then loads it if it is a lazy proxy or collection. A name without a readable getter, or
     * whose getter throws, falls into an empty catch and the loop moves on to the next name.
     * Nested names such as a.b are resolved by PropertyUtils path by path.
     */
    private void initialize(List<Device> devices, Collection<String> initializeProperties) {
        for (Device device : devices) {
            for (String initializeProperty : initializeProperties) {
                try {
                    Hibernate.initialize(PropertyUtils.getProperty(device, initializeProperty));
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                } catch (NoSuchMethodException e) {
                }
            }
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getDevicesTotalNumber(Device.State deviceState, DeviceFilter deviceFilter) {
        // Same filter and optional state as getDevices, without paging or ordering, so it gives
        // the total behind that listing.
        Criteria criteria = deviceFilter.generateCriteria(sessionFactory.getCurrentSession().createCriteria(Device.class));
        if (deviceState != null) {
            criteria.add(Restrictions.eq("state", deviceState));
        }

        // Counts distinct ids, so if the filter's criteria joins to collections and a device
        // appears in several rows, it is still counted once.
        criteria.setProjection(Projections.countDistinct("id"));

        return (Integer) criteria.uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getDevicesTotalNumber(DeviceFilter deviceFilter) {
        return getDevicesTotalNumber(Device.State.ACTIVE, deviceFilter);
    }

    @Override
    @Transactional
    public void addGroup(Group group) {
        // save assigns the identifier and schedules the insert for the next flush.
        sessionFactory.getCurrentSession().save(group);
    }

    @Override
    @Transactional
    public void deleteGroup(Group group) {
        sessionFactory.getCurrentSession().delete(group);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public List<Group> getPredefinedGroups(String predefinedGroupType) {
        // Groups of the given predefined type, sorted by name ascending.
        Criteria fetchCriteria = sessionFactory.getCurrentSession().createCriteria(Group.class);
        fetchCriteria.add(Restrictions.eq("predefinedGroupType", predefinedGroupType));
        fetchCriteria.addOrder(Order.asc("name"));

        return fetchCriteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public List<GroupDeviceNumber> getPredefinedGroupsDeviceNumber(String type) {
        // Pairs each group of the type with its summary row on gsds.groupId and orders by group
        // name; a group without a summary row is left out, because the pairing is a where
        // condition.
        Query fetchQuery = sessionFactory.getCurrentSession().createQuery(GROUP_DEVICE_NUMBER_MAPPING + "where g.predefinedGroupType=:GROUP_TYPE and gsds.groupId=g.id order by g.name");
        fetchQuery.setString("GROUP_TYPE", type);
        // aliasToBean creates one GroupDeviceNumber per row and sets its group, totalDeviceNumber
        // and errorDeviceNumber from the select aliases.
        fetchQuery.setResultTransformer(Transformers.aliasToBean(GroupDeviceNumber.class));
        return fetchQuery.list();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public Group getPredefinedGroup(String predefinedGroupType, String groupName) {
        Criteria fetchCriteria = sessionFactory.getCurrentSession().createCriteria(Group.class);
        fetchCriteria.add(Restrictions.eq("predefinedGroupType", predefinedGroupType));
        fetchCriteria.add(Restrictions.eq("name", groupName));
        // uniqueResult returns null when no group matches and throws when more than one group has
        // this type and name.
        return (Group) fetchCriteria.uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public GroupDeviceNumber getPredefinedGroupDeviceNumber(String predefinedGroupType, String groupName) {
        // Same summary mapping as the list query, narrowed to one group name, so at most one row
        // is expected.
        Query fetchQuery = sessionFactory.getCurrentSession().createQuery(GROUP_DEVICE_NUMBER_MAPPING + "where g.predefinedGroupType=:GROUP_TYPE and g.name=:GROUP_NAME and gsds.groupId=g.id");
        fetchQuery.setString("GROUP_TYPE", predefinedGroupType);
        fetchQuery.setString("GROUP_NAME", groupName);
        fetchQuery.setResultTransformer(Transformers.aliasToBean(GroupDeviceNumber.class));
        return (GroupDeviceNumber) fetchQuery.uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public List<Group> getNestedGroups(Long groupId) {
        Criteria fetchCriteria = sessionFactory.getCurrentSession().createCriteria(Group.class);
        // load returns a proxy for the parent id without selecting it, which is enough to compare
        // parentGroup by identifier; children come back sorted by name.
        fetchCriteria.add(Restrictions.eq("parentGroup", (Group) sessionFactory.getCurrentSession().load(Group.class, groupId)));
        fetchCriteria.addOrder(Order.asc("name"));
        return fetchCriteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public List<GroupDeviceNumber> getNestedGroupsDeviceNumbers(Long groupId) {
        // Matches child groups through the parentGroup path and pairs each with its summary row.
        Query fetchQuery = sessionFactory.getCurrentSession().createQuery(GROUP_DEVICE_NUMBER_MAPPING + "where g.parentGroup.id=:GROUP_ID and gsds.groupId=g.id order by g.name");
        fetchQuery.setLong("GROUP_ID", groupId);
        fetchQuery.setResultTransformer(Transformers.aliasToBean(GroupDeviceNumber.class));
        return fetchQuery.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Group getGroup(Long groupId) {
        // get returns null when no group has this id.
        return (Group) sessionFactory.getCurrentSession().get(Group.class, groupId);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public GroupDeviceNumber getGroupDeviceNumber(Long id) {
        // The single GROUP_ID parameter is bound to both sides, pinning the group and its summary
        // row to the same id; the result is null when either is missing.
        Query fetchQuery = sessionFactory.getCurrentSession().createQuery(GROUP_DEVICE_NUMBER_MAPPING + "where g.id=:GROUP_ID and gsds.groupId=:GROUP_ID");
        fetchQuery.setLong("GROUP_ID", id);
        fetchQuery.setResultTransformer(Transformers.aliasToBean(GroupDeviceNumber.class));

        return (GroupDeviceNumber) fetchQuery.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<ModelGroup> getModelGroups(DeviceFilter filter) {
        // Groups active devices that pass the filter by modelName and counts ids in each group;
        // the model name fills both id and name of each ModelGroup. Example: three matching active
        // devices of model X and one of model Y give two ModelGroups, X with totalDeviceNumber 3
        // and Y with 1. The state restriction is added after the projection, which Criteria
        // accepts in any order.
        Criteria criteria = filter.generateCriteria(sessionFactory.getCurrentSession()
        .createCriteria(Device.class))
        .setProjection(
                Projections.projectionList()
                    .add(Projections.groupProperty("modelName"))
                    .add(Projections.property("modelName").as("id"))
                    .add(Projections.property("modelName").as("name"))
                    .add(Projections.count("id").as("totalDeviceNumber")))
        .add(Restrictions.eq("state", Device.State.ACTIVE))
        .setResultTransformer(
                new AliasToBeanResultTransformer(ModelGroup.class));

        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FileInformation> getFileStorageFiles(Long deviceId, FileInformation.Type type, int from, int number, String sortColumn, String sortOrder) {
        // A negative offset or page size is rejected before the device is loaded.
        if (from < 0) {
            throw new IllegalArgumentException("DeviceRepositoryHibernateImplementation.geFileStorageFiles: from < 0");
        }

        if (number < 0) {
            throw new IllegalArgumentException("DeviceRepositoryHibernateImplementation.geFileStorageFile: number < 0");
        }

        Device device = getDevice(deviceId);

        List list;
        try {
            // createFilter queries the device's storage files collection; if the device is missing
            // or the query fails, the exception is printed and null is returned instead.
            list = (List) sessionFactory.getCurrentSession().createFilter(device.getStorageFiles(), "").list();
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    @Override
    @Transactional(readOnly = false)
    public Credentials getDeviceCredentials(Long deviceId) {
        // load returns a proxy, so the select runs when the firmware fields are read; an unknown
        // id fails at that point.
        Device device = (Device) sessionFactory.getCurrentSession().load(Device.class, deviceId);

        String login = device.getFwLogin();
        String password = device.getFwPassword();

        // The device's own pair is used only when both values are set; if either is null, both are
        // replaced by the connection.ews.account and connection.ews.password properties. Example:
        // a device with a login but a null password gets the property account and password.
        if ((login == null) || (password == null)) {
            login = propertiesRepository.getProperty("connection.ews.account");
            password = propertiesRepository.getProperty("connection.ews.password");
        }

        // Null is returned when the fallback pair is incomplete as well.
        return (login == null || password == null) ? null : new UsernamePasswordCredentials(login, password);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveDeviceCredentials(Collection<Long> deviceIds, String login, String password) {
        // Each device is loaded as a managed entity and its fields set; no explicit save is
        // needed, because dirty checking writes the changes at flush. An empty collection changes
        // nothing.
        for (Long deviceId : deviceIds) {
            Device device = (Device) sessionFactory.getCurrentSession().load(Device.class, deviceId);
            device.setFwLogin(login);
            device.setFwPassword(password);
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<Long> getDeviceIds(DeviceFilter filter) {
        return getDeviceIds(Device.State.ACTIVE, filter);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    @SuppressWarnings("unchecked")
    public List<Long> getDeviceIds(Device.State deviceState, DeviceFilter filter) {
        // Unlike the paged getDeviceIds, the filter is required here and no order or paging is
        // applied; a null state includes every state.
        Criteria criteria = filter.generateCriteria(sessionFactory.getCurrentSession().createCriteria(Device.class));

        criteria.setProjection(Projections.projectionList().add(Projections.property("id")));
        if (deviceState != null) {
            criteria.add(Restrictions.eq("state", deviceState));
        }
        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void addUnconfiguredDevice(UnconfiguredDevice unconfiguredDevice) {
        // save assigns the identifier and schedules the insert for the next flush.
        sessionFactory.getCurrentSession().save(unconfiguredDevice);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<UnconfiguredDevice> getUnconfiguredDevices(String searchText, int from, int number, String sortColumn, String sortOrder) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(UnconfiguredDevice.class);

        // Ordering needs both column and direction. Only the exact string DESC sorts descending,
        // so desc or any other value sorts ascending; sortColumn is used as a property name of
        // UnconfiguredDevice.
        if (sortColumn != null && sortOrder != null) {
            Order order = null;
            if (sortOrder.equals("DESC")) {
                order = Order.desc(sortColumn);
            } else {
                order = Order.asc(sortColumn);
            }
            criteria.addOrder(order);
        }

        // Each search field gets a case-insensitive contains test, so lab becomes %lab% and
        // matches Lab-2; the OR group is added as one restriction.
        if (searchText != null) {
            Disjunction disjunction = Restrictions.disjunction();
            for (String fieldName : UNCONFIGURED_DEVICE_SEARCH_FIELD_NAMES) {
                disjunction.add(Restrictions.ilike(fieldName, "%" + searchText + "%"));
            }
            criteria.add(disjunction);
        }

        // Same zero-based offset and page size as the device listing.
        criteria.setFirstResult(from);
        criteria.setMaxResults(number);

        return criteria.list();
    }

    @SuppressWarnings({"unchecked", "cast"})
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getUnconfiguredDevicesTotalNumber(String searchText) {
        // Uses the same search restriction as getUnconfiguredDevices, without ordering or paging,
        // so it counts the full listing.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(UnconfiguredDevice.class);

        if (searchText != null) {
            Disjunction disjunction = Restrictions.disjunction();
            for (String fieldName : UNCONFIGURED_DEVICE_SEARCH_FIELD_NAMES) {
                disjunction.add(Restrictions.ilike(fieldName, "%" + searchText + "%"));
            }
            criteria.add(disjunction);
        }

        // rowCount replaces the entity result with the number of matching rows.
        criteria = criteria.setProjection(Projections.rowCount());

        return ((Integer) criteria.uniqueResult()).intValue();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Long> getUnconfiguredDeviceIds(String searchText) {
        // Same search restriction as the listing, returning every matching id with no paging.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(UnconfiguredDevice.class);

        if (searchText != null) {
            Disjunction disjunction = Restrictions.disjunction();
            for (String fieldName : UNCONFIGURED_DEVICE_SEARCH_FIELD_NAMES) {
                disjunction.add(Restrictions.ilike(fieldName, "%" + searchText + "%"));
            }
            criteria.add(disjunction);
        }

        criteria.setProjection(Projections.projectionList().add(Projections.property("id")));

        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public UnconfiguredDevice getUnconfugredDevice(Long unconfiguredDeviceId) {
        // get returns null when no unconfigured device has this id.
        return (UnconfiguredDevice) sessionFactory.getCurrentSession().get(UnconfiguredDevice.class, unconfiguredDeviceId);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public UnconfiguredDevice getUnconfugredDevice(String networkName) {
        // Exact match on networkName, unlike the substring search; null when none matches and an
        // exception when several do.
        return (UnconfiguredDevice) sessionFactory.getCurrentSession().createCriteria(UnconfiguredDevice.class).add(Restrictions.eq("networkName", networkName)).uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<UnconfiguredDevice> getUnconfiguredDevices(List<Long> unconfiguredDeviceIds) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(UnconfiguredDevice.class);
        // Only the listed ids are returned, in no set order.
        criteria.add(Restrictions.in("id", unconfiguredDeviceIds));
        return criteria.list();
    }

    @Override
    @Transactional
    public void deleteUnconfiguredDevice(UnconfiguredDevice unconfiguredDevice) {
        sessionFactory.getCurrentSession().delete(unconfiguredDevice);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void stampLastBatchConfigDate(Long deviceId) {
        // load returns a proxy; setting the date marks the device dirty, and the current server
        // time is written when the session flushes.
        Device device = (Device) sessionFactory.getCurrentSession().load(Device.class, deviceId);
        device.setLastBatchConfigTaskDate(new Date());
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void stampLastFileStorageDate(Long deviceId) {
        // Same load-and-set pattern as stampLastBatchConfigDate, for the file storage task date.
        Device device = (Device) sessionFactory.getCurrentSession().load(Device.class, deviceId);
        device.setLastFileStorageTaskDate(new Date());
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void stampLastFirmwareUpdateDate(Long deviceId) {
        // Same load-and-set pattern, for the firmware task date.
        Device device = (Device) sessionFactory.getCurrentSession().load(Device.class, deviceId);
        device.setLastFirmwareTaskDate(new Date());
    }

    /**
     * get checks the session cache and then the database, returning null for an unknown id; a lock
     * is requested only for a found device and a non-null mode.
     */
    private Device getDeviceWithLock(Long id, LockMode lockMode) {
        Device device = (Device) sessionFactory.getCurrentSession().get(Device.class, id);
        if (device != null && lockMode != null) {
            sessionFactory.getCurrentSession().lock(device, lockMode);
        }

        return device;
    }

    private Device getDeviceWithLock(String networkName, String serialNumber, LockMode lockMode) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(Device.class);

        // Device.generateUniqueId turns the pair into the stored uniqueId value, so the lookup is
        // one equality test on that property.
        criteria.add(Restrictions.eq("uniqueId", Device.generateUniqueId(networkName, serialNumber)));

        // uniqueResult returns null when no device has this uniqueId and throws if more than one
        // does.
        Device device = (Device) criteria.uniqueResult();

        if (device != null && lockMode != null) {
            sessionFactory.getCurrentSession().lock(device, lockMode);
        }

        return device;
    }
}
