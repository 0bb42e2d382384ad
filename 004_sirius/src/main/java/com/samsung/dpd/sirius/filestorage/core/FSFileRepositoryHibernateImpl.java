/*
 * Keeps file records in a database through Hibernate, while their contents live on disk under the
 * file manager, linked by the image id that the disk save returns. Writes touch both sides in a
 * set order. Adding saves and publishes the content before saving the row, deleting removes the
 * row before the disk file, and replacing content rewrites the disk file under the same id before
 * updating the row. Queries build Hibernate criteria, sort by a caller-named property and page
 * with an offset and a row count. Most reads are read-only with SUPPORTS propagation, so they join
 * a surrounding transaction when there is one.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class FSFileRepositoryHibernateImpl implements FSFileRepository {
    private final Logger logger = Logger.getLogger("FileStorage.FSFileRepository");
    /**
     * Owns the stored bytes, while the template below owns the rows that point at them by image
     * id.
     */
    private final FSFileManager fileManager;
    private final HibernateTemplate template;
    public FSFileRepositoryHibernateImpl(HibernateTemplate hibernateTemplate, FSFileManager fileManager){
        this.fileManager = fileManager;
        template = hibernateTemplate;
    }
    @Override
    @Transactional
    public void addFSFile(FSFile file, String fileName, InputStream inputStream) {
        try{
            // The returned file's name becomes the image id, the only link between the row and its
            // disk content, so it is set on the record before the row is saved.
            File image = fileManager.saveFile(fileName, inputStream);
            file.setImageId(image.getName());
            file.setImage(image);
            file.setCreationTime(new Date());
            fileManager.publishFile(image.getName());
            template.save(file);
        }catch (Exception ex) {
            ex.printStackTrace();
            // Spring's transaction support rolls back by default only on unchecked exceptions, so
            // wrapping here makes a checked failure from the file manager undo the transaction
            // instead of letting it commit.
            throw new RuntimeException(ex);
        }
    }

    @Override
    @Transactional
    public void deleteFSFile(Long id) throws IOException {
        // load may hand back an uninitialised proxy, so an id with no row fails only when a
        // property is first read on the next line.
        FSFile file = (FSFile) template.load(FSFile.class, id);
        // Read before the delete, since the entity is no longer usable once removed.
        String imageId = file.getImageId();
        template.delete(file);
        // An IOException from this call is checked, so under Spring's default rules it propagates
        // without rolling back the row deletion.
        fileManager.deleteFile(imageId);
    }

    @Override
    @Transactional
    public void updateFSFile(FSFile file) {
        // update reattaches a detached entity; it expects the row to exist already and writes
        // every mapped field.
        template.update(file);
    }

    @Override
    @Transactional
    public void updateFSFile(FSFile file, InputStream inputStream) {
        try {
            String imageId = file.getImageId();
            // Content is rewritten in place under the existing image id, so the row's link stays
            // valid and only its other fields change on update.
            fileManager.replaceFile(imageId, inputStream);
            template.update(file);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public FSFile getFSFile(Long id) {
        // uniqueResult gives null when no row matches and throws when more than one does.
        return (FSFile) template.getSessionFactory().
                getCurrentSession().
                createCriteria(FSFile.class).
                add(Restrictions.eq("", id)).
                uniqueResult();
    }

    @Override
    @Transactional (propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FSFile> getFSFiles(List<Long> ids) {
        DetachedCriteria criteria = DetachedCriteria.forClass(FSFile.class).add(Restrictions.in("", ids));
        return (List<FSFile>) template.findByCriteria(criteria);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FSFile> getFSFiles(FSFile.FileType fileType, int from, int count, String sortField, String sortOrder) {
        Order order;
        if (from < 0) { throw new IllegalArgumentException("getFSFiles: from < 0"); }
        if (count < 0) { throw new IllegalArgumentException("getFSFiles: number < 0"); }

        // Matching is exact and case-sensitive: "desc" or any other value sorts ascending, and a
        // null sortOrder throws.
        if (sortOrder.equals("DESC")) {
            order = Order.desc(sortField);
        } else {
            order = Order.asc(sortField);
        }

        // ALL adds no type restriction, so every record is eligible.
        if (fileType == FSFile.FileType.ALL) {
            DetachedCriteria criteria = DetachedCriteria.forClass(FSFile.class);
            criteria.addOrder(order);
            // The template always applies the offset but applies the limit only when it is
            // positive. From 20 with count 10 returns the 21st to 30th rows in sort order, while
            // count 0 returns every row from the 21st onward.
            return (List<FSFile>) template.findByCriteria(criteria, from, count);
        } else {
            DetachedCriteria criteria = DetachedCriteria
                    .forClass(FSFile.class)
                    .add(Restrictions.eq("type", fileType));
            criteria.addOrder(order);
            return (List<FSFile>) template.findByCriteria(criteria, from, count);
        }
    }

    @Override
    public Collection<FSFile> getAllFSFiles(){
        // No order, paging or transaction annotation; every record comes back in whatever order
        // the database yields.
        return (Collection<FSFile>) template.findByCriteria(DetachedCriteria.forClass(FSFile.class));
    }
    @Override
    @Transactional
    public Integer getFilesTotalNumber() {
        // Counts all records with a row-count projection; unlike the other reads, this runs in a
        // read-write transaction.
        return (Integer)template.getSessionFactory().
                getCurrentSession().
                createCriteria(FSFile.class).
                setProjection(Projections.rowCount()).
                uniqueResult();
    }
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FSDeviceFile> getFSDeviceFiles(Long deviceId, FileInformation.Type type,
            int from, int count, String sortField, String sortOrder) {
        Order order;
        DetachedCriteria criteria;

        if (from < 0) { throw new IllegalArgumentException("getFSDeviceFiles: from < 0"); }
        if (count < 0) { throw new IllegalArgumentException("getFSDeviceFiles: number < 0"); }

        // 1. Identify the type of sort.
        if (sortOrder.equals("DESC")) {
            order = Order.desc(sortField);
        } else {
            order = Order.asc(sortField);
        }

        // 2. Retrieve FSDeviceFiles from database.
        if (type == null) {
            criteria = DetachedCriteria.forClass(FSDeviceFile.class).add(Restrictions.eq(
                    "deviceId", deviceId));
            criteria.addOrder(order);
            return (List<FSDeviceFile>) template.findByCriteria(criteria, from, count);
        } else {
            criteria = DetachedCriteria.forClass(FSDeviceFile.class)
                    .add(Restrictions.eq("deviceId", deviceId))
                    .add(Restrictions.eq("type", type));
            criteria.addOrder(order);
            return (List<FSDeviceFile>) template.findByCriteria(criteria, from, count);
        }
    }
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public FSDeviceFile getFSDeviceFile(Long deviceId, Long fileId) {
        // intValue keeps the low 32 bits, so the criterion compares against an Integer; for
        // example, 4294967301 becomes 5.
        int id_key = fileId.intValue();
        return (FSDeviceFile) template.getSessionFactory().
                getCurrentSession().
                createCriteria(FSDeviceFile.class).
                add(Restrictions.eq("deviceId", deviceId)).
                add(Restrictions.eq("fileId", id_key)).
                uniqueResult();
    }
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Collection<Long> getFileIds(FSFile.FileType fileType) {
        // Each branch projects one property per row, so the list holds bare values rather than
        // entities; ALL again means no type filter.
        if (fileType == FSFile.FileType.ALL) {
            return template.getSessionFactory().
                    getCurrentSession().
                    createCriteria(FSFile.class).setProjection(Projections.property("")).list();
        } else {
            return template.getSessionFactory().
                    getCurrentSession().
                    createCriteria(FSFile.class).
                    add(Restrictions.eq("type", fileType)).
                    setProjection(Projections.property("")).list();
        }
    }
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Collection<Long> getDeviceFileIds(Long deviceId, FileInformation.Type fileType) {
        // Ids come from the fileId column of the device's links, and a null type returns the ids
        // of every file linked to the device.
        if (fileType != null) {
            return template.getSessionFactory().getCurrentSession().createCriteria(FSDeviceFile.class)
                    .add(Restrictions.eq("deviceId", deviceId))
                    .add(Restrictions.eq("type", fileType))
                    .setProjection(Projections.property("fileId"))
                    .list();
        } else {
            return template.getSessionFactory().getCurrentSession().createCriteria(FSDeviceFile.class)
                    .add(Restrictions.eq("deviceId", deviceId))
                    .setProjection(Projections.property("fileId"))
                    .list();
        }
    }
}
