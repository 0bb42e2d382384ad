/*
 * Hibernate-backed CSV storage that works on the session bound to the current Spring transaction.
 * Writes start or join a transaction, while the two read methods only join an existing one and are
 * marked read-only. performCleaning deletes each file whose timestamp is at least six hours old;
 * null timestamps never match.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class CsvManagerImpl implements CsvManager {

    private final static long RETENTION_PERIOD = 21600000L; // in miliseconds (6 hours)

    private final SessionFactory sessionFactory;

    public CsvManagerImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Transactional
    public CsvFile saveFile(CsvFile csvFile) {
        sessionFactory.getCurrentSession().saveOrUpdate(csvFile);
        return csvFile;
    }

    @Transactional
    public CsvFile loadFile(long id) {
        // Session.load may return an uninitialized proxy without querying, so an unknown id may
        // only fail later, when a property such as the timestamp is first read.
        return (CsvFile) sessionFactory.getCurrentSession().load(CsvFile.class, id);
    }

    @Transactional
    public void copyCsvIp(CsvFile toFile, CsvFile fromFile) {
        // A bulk HQL insert-select runs in the database. It pairs each address row of the source
        // file with the target row found by id, so toFile must already be saved. The copied rows
        // do not appear in toFile's in-memory address set.
        sessionFactory.getCurrentSession().createQuery("insert into " + CsvIp.class.getName()
                + " (ipAddress,csvFile) select c.ipAddress,f from " + CsvIp.class.getName()
                + " c, " + CsvFile.class.getName() + " f where c.csvFile=:fromFile and f.id=:toFile")
                .setParameter("fromFile", fromFile)
                .setParameter("toFile", toFile.getId())
                .executeUpdate();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getIpAddressesCount(long csvFileId) {
        Session session = sessionFactory.getCurrentSession();
        CsvFile csvf = (CsvFile) session.load(CsvFile.class, csvFileId);
        // Counts the address rows that point at the file; the proxy from load is enough for the
        // equality restriction.
        return (Integer) session.createCriteria(CsvIp.class)
                .add(Restrictions.eq("csvFile", csvf))
                .setProjection(Projections.rowCount())
                .uniqueResult();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<CsvIp> getIpAddresses(long csvFileId, int from, int number) {
        // from is a zero-based row offset and number a page size, so (id, 10, 10) returns rows 10
        // to 19. No order is set, so a page follows the database's default row order.
        if (from < 0) {
            throw new IllegalArgumentException("getIpAddresses: from < 0");
        }
        if (number < 0) {
            throw new IllegalArgumentException("getIpAddresses: number <= 0");
        }
        Session session = sessionFactory.getCurrentSession();
        CsvFile csvf = (CsvFile) session.load(CsvFile.class, csvFileId);
        return session.createCriteria(CsvIp.class)
                .add(Restrictions.eq("csvFile", csvf))
                .setFirstResult(from)
                .setMaxResults(number)
                .list();
    }

    @Transactional
    public CsvIp saveIp(CsvIp csvIp) {
        sessionFactory.getCurrentSession().saveOrUpdate(csvIp);
        return csvIp;
    }


    @Transactional
    public void performCleaning() {
        Session session = sessionFactory.getCurrentSession();
        Criteria cr = session.createCriteria(CsvFile.class);
        Date date = new Date();
        // The cutoff is now minus the retention period: at 18:00, files stamped 12:00 or earlier
        // are deleted. Restrictions.le never matches a null timestamp.
        date.setTime(date.getTime() - RETENTION_PERIOD);
        List<CsvFile> csvfiles = cr.add(Restrictions.le("timeStamp", date)).list();
        for (CsvFile csvFile : csvfiles) {
            session.delete(csvFile);
        }
    }
}
