/*
 * Implements the file repository with Spring's HibernateTemplate for the database rows and an
 * FSFileManager for the stored content. Writes pair the two. Adding saves and publishes the
 * content before saving the FSFile row, and deleting removes the row and then the content. A
 * content update overwrites the stored bytes under the existing image id before updating the row.
 * Reads build Hibernate criteria over FSFile or FSDeviceFile, filtered by type, name, size or
 * device id, and most run read-only with SUPPORTS propagation so they join a caller's transaction
 * when one exists.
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

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class FSFileRepositoryHibernateImpl implements FSFileRepository {

    private final Logger logger = Logger.getLogger("FileStorage.FSFileRepository");

    private final FSFileManager fileManager;
    private final HibernateTemplate template;

     /**
      * The write methods use both collaborators, while reads use only the template, either through
      * its criteria helpers or through its session factory's current session.
      */
     public FSFileRepositoryHibernateImpl(HibernateTemplate template, FSFileManager fileManager) {

        this.fileManager = fileManager;
        this.template = template;
    }

    @Override
    @Transactional
    public void addFSFile(FSFile fsFile, String fileName, InputStream imageStream) {
        try {
            // The manager decides the stored file, and its name, not fileName, becomes the image
            // id that later content updates and deletes use to find the content.
            File file = fileManager.saveFile(fileName, imageStream);
            fsFile.setImageId(file.getName());
            fsFile.setImage(file);
            fsFile.setCreationTime(new Date());
            // Content is published before the row is saved; any exception is printed and rethrown
            // unchecked, and Spring by default rolls a transaction back on an unchecked exception.
            fileManager.publishFile(file.getName());

            template.save(fsFile);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    @Transactional
    public void deleteFSFile(Long id) throws IOException {
        // If no row has this id, reading the image id from the loaded proxy fails with Hibernate's
        // ObjectNotFoundException; the id is read first because the entity is deleted next.
        FSFile fsFile = (FSFile) template.load(FSFile.class, id);
        String fileName = fsFile.getImageId();

        template.delete(fsFile);
        // The stored content is removed only after the row delete has been issued, and an
        // IOException from the manager reaches the caller unchanged.
        fileManager.deleteFile(fileName);
    }

    @Override
    @Transactional
    public void updateFSFile(FSFile fsFile) {
         template.update(fsFile);
    }

    @Override
    @Transactional
    public void updateFSFile(FSFile fsFile, InputStream imageStream) {
        try {
            //save new image
            String fileName = fsFile.getImageId();
            // The content is replaced under the entity's current image id, so the stored name
            // stays the same, and the row is updated afterwards.
            fileManager.replaceFile(fileName, imageStream);

             template.update(fsFile);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly=true)
    public FSFile getFSFile(Long id) {
        Session session = template.getSessionFactory().getCurrentSession();
        // uniqueResult returns null when no row has this id.
        return (FSFile) session.createCriteria(FSFile.class).add(Restrictions.eq("id", id)).uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly=true)
    public List<FSFile> getFSFiles(List<Long> fsFileIds) {
        DetachedCriteria dcr = DetachedCriteria.forClass(FSFile.class);
        // Ids with no matching row are simply absent from the result, and no ordering is applied.
        dcr.add(Restrictions.in("id", fsFileIds));

        return  template.findByCriteria(dcr);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FSFile> getLastFile(FSFile.FileType type, int size) {
        DetachedCriteria dcr = DetachedCriteria.forClass(FSFile.class);
        // Matches the given type and a size equal to the int argument, sorts newest first by
        // descending id and keeps only the first row, so the list holds at most one entry.
        dcr.add(Restrictions.eq("type", type));
        dcr.add(Restrictions.eq("size", size));
        dcr.addOrder(Order.desc("id"));
        List<FSFile>f =  template.findByCriteria(dcr, 0, 1);
        return f;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FSFile> getFSFiles(FSFile.FileType type, int from, int number, String order, String sortField) {
        // from is the row offset and number the page size; HibernateTemplate sets a limit only
        // when number is positive, so 0 returns every row from the offset.
        if (from < 0)
            throw new IllegalArgumentException("getFSFiles: from < 0");
        if (number < 0)
            throw new IllegalArgumentException("getFSFiles: number < 0");
        Order ord;
        // order names the property to sort on and sortField picks the direction: only the exact
        // string DESC sorts descending, anything else, lowercase desc included, sorts ascending,
        // and a null sortField throws NullPointerException.
        if (sortField.equals("DESC"))
            ord = Order.desc(order);
        else
            ord = Order.asc(order);

        // ALL adds no type filter; any other value restricts the type column.
        if (type == FSFile.FileType.ALL) {
            DetachedCriteria dcr = DetachedCriteria.forClass(FSFile.class);
            dcr.addOrder(ord);

            return template.findByCriteria(dcr, from, number);
        }
        else {
            DetachedCriteria dcr = DetachedCriteria.forClass(FSFile.class);
            dcr.add(Restrictions.eq("type", type));
            dcr.addOrder(ord);

            return  template.findByCriteria(dcr, from, number);
        }
    }

    @Override
    public Collection<FSFile> getAllFSFiles() {
        // Without a transactional annotation this runs in whatever session the template opens or
        // finds.
        return (Collection<FSFile>) template.findByCriteria(DetachedCriteria.forClass(FSFile.class));

    }

    @Override
    @Transactional
    public Integer getFilesTotalNumber() {
        // Counts rows with a rowCount projection on the current session, which the surrounding
        // transaction keeps bound.
        return (Integer)template.getSessionFactory().getCurrentSession().createCriteria(FSFile.class).setProjection(Projections.rowCount()).uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly=true)
    public boolean isFilePresent(String name, FSFile.FileType type, int size) {
        DetachedCriteria dcr = DetachedCriteria.forClass(FSFile.class);
        dcr.add(Restrictions.eq("type", type));
        dcr.add(Restrictions.eq("name", name));
        dcr.add(Restrictions.eq("size", size));
        List<FSFile> fsFiles = template.findByCriteria(dcr);
        // True when at least one row matches all three of type, name and size.
        if (fsFiles == null || fsFiles.isEmpty())
            return false;
        return true;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<FSDeviceFile> getFSDeviceFiles(Long deviceId, FileInformation.Type type, int from, int number, String order, String sortField) {
        if (from < 0)
            throw new IllegalArgumentException("getFSDeviceFiles: from < 0");
        if (number < 0)
            throw new IllegalArgumentException("getFSDeviceFiles: number < 0");
        Order ord;
        if (sortField.equals("DESC"))
            ord = Order.desc(order);
        else
            ord = Order.asc(order);

        // A null type returns all of the device's files, otherwise the type column is matched as
        // well; paging and sorting follow the same rules as getFSFiles.
        if (type == null) {
            DetachedCriteria dcrd = DetachedCriteria.forClass(FSDeviceFile.class);
            dcrd.add(Restrictions.eq("deviceId", deviceId));
            dcrd.addOrder(ord);
            return (List<FSDeviceFile>) template.findByCriteria(dcrd, from, number);
        } else  {
            DetachedCriteria dcrd = DetachedCriteria.forClass(FSDeviceFile.class);
            dcrd.add(Restrictions.eq("deviceId", deviceId));
            dcrd.add(Restrictions.eq("type", type));
            dcrd.addOrder(ord);

            return (List<FSDeviceFile>) template.findByCriteria(dcrd, from, number);
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public FSDeviceFile getFSDeviceFile(Long deviceId, Long fileId) {
        // The criterion compares fileId with an Integer, so the Long argument is narrowed first;
        // uniqueResult gives null when nothing matches.
        int fileIdInt = fileId.intValue();
        return (FSDeviceFile) template.getSessionFactory().getCurrentSession().createCriteria(FSDeviceFile.class).
                add(Restrictions.eq("deviceId", deviceId)).
                add(Restrictions.eq("fileId", fileIdInt)).
                uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Collection<Long> getFileIds(FSFile.FileType type) {
        // Projects only the id column; ALL adds no type filter.
        if (type == FSFile.FileType.ALL)
            return template.getSessionFactory().getCurrentSession().createCriteria(FSFile.class).
                                                            setProjection(Projections.property("id")).list();

        return template.getSessionFactory().getCurrentSession().createCriteria(FSFile.class).
                                            add(Restrictions.eq("type", type)).
                                            setProjection(Projections.property("id")).list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Collection<Long> getDeviceFileIds(Long deviceId, FileInformation.Type type) {
        // Returns the fileId values of the device's rows, not the rows' own ids; a null type skips
        // the type filter.
        if (type != null)
            return template.getSessionFactory().getCurrentSession().createCriteria(FSDeviceFile.class).
                                            add(Restrictions.eq("deviceId", deviceId)).
                                            add(Restrictions.eq("type", type)).
                                            setProjection(Projections.property("fileId")).list();

        return template.getSessionFactory().getCurrentSession().createCriteria(FSDeviceFile.class).
                                            add(Restrictions.eq("deviceId", deviceId)).
                                            setProjection(Projections.property("fileId")).list();
    }
}
