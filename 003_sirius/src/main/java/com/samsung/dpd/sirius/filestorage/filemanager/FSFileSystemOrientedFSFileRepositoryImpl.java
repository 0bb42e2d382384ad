/*
 * Reads and deletes FSFile records through a Spring HibernateTemplate, matching on their imageId
 * property. The file manager compares these imageId values with the file names in its storage
 * directory.
 */
package com.samsung.dpd.sirius.filestorage.filemanager;

import com.samsung.dpd.sirius.filestorage.core.FSFile;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * This class designed for satisfying file system needs for some hibernate tasks
 */
public class FSFileSystemOrientedFSFileRepositoryImpl implements FSFileSystemOrientedFSFileRepository {

    private final HibernateTemplate template;
    private final Logger logger = Logger.getLogger("fileStorage.FileSystemRepository");

    public FSFileSystemOrientedFSFileRepositoryImpl(HibernateTemplate hibernateTemplate) {
        this.template = hibernateTemplate;
    }

    @Override
    @SuppressWarnings("unchecked")
    @Transactional(readOnly = false)
    public void deleteFilesByFileID(Collection<String> fileIds) {
        Collection<FSFile> finded = new HashSet<FSFile>();
        for (String fileId : fileIds) {
            // Restrictions.like uses each id as a LIKE pattern, so a % or _ inside an id also
            // matches other characters.
            finded.addAll(template.findByCriteria(DetachedCriteria.forClass(FSFile.class).add(
                Restrictions.like("imageId", fileId))));
        }
        // All matches are collected before any delete, and both steps run in one read-write
        // transaction.
        for (FSFile file : finded) {
            logger.info("File deleted: " + file);
            template.delete(file);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public Collection<String> getAllTheFileIds() {
        // Grouping by imageId returns each distinct id once, even when several records share it.
        List<String> imageIds = template.findByCriteria(
            DetachedCriteria.forClass(FSFile.class).setProjection(
                Projections.groupProperty("imageId")));
        logger.finer("Return fileIDs " + imageIds);
        return imageIds;
    }

}
