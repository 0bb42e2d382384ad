/*
 * Stores a file in the database as FilePart rows of at most 1 MiB that share one random UUID and
 * carry an increasing index, and rebuilds it into a temporary file. The id that add returns is the
 * only key getFile needs. Both methods clear the current Hibernate session after each part, so
 * only one chunk is held at a time, even for large files.
 */
package com.samsung.dpd.sirius.batchconfig.sendfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class FileRepository {

    private static final Logger logger = Logger.getLogger(FileRepository.class.getName());

    /**
     * Each part holds up to 1048576 bytes, so a 2.5 MiB file becomes parts 0, 1 and 2, the last
     * holding 0.5 MiB.
     */
    private static final int FILE_CHUNK_SIZE = 1024 * 1024; // 1 Mb

    /**
     * Must be injected through the setter before add or getFile is called.
     */
    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Transactional
    public String add(File file) throws IOException {
        logger.log(Level.INFO, "Adding file");
        InputStream is = null;
        try {
            is = new FileInputStream(file);

            int len = 0;
            int cnt = 0;
            String id = UUID.randomUUID().toString();
            // Ends when read returns -1 at end of stream; an empty file stores no parts but still
            // returns an id.
            do {
                byte[] data = new byte[FILE_CHUNK_SIZE];
                len = is.read(data);
                if (len > 0) {
                    FilePart fp = new FilePart();
                    fp.setId(id);
                    fp.setIndex(cnt++);
                    // Trims the buffer to the bytes actually read, since read may return less than
                    // a full chunk.
                    fp.setData(Arrays.copyOf(data, len));
                    sessionFactory.getCurrentSession().save(fp);
                    // Flush writes the part now and clear detaches it, so the session does not
                    // accumulate every chunk.
                    sessionFactory.getCurrentSession().flush();
                    sessionFactory.getCurrentSession().clear();
                }
            } while (len > 0);

            return id;
        } finally {
            if (is != null) {
                IOUtils.closeQuietly(is);
            }
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public File getFile(String id) throws IOException {
        OutputStream os = null;
        File file = null;
        try {
            file = File.createTempFile("batch_ews_config_", null);

            os = new FileOutputStream(file);
            int result = 0;
            do {
                Criteria criteria = sessionFactory.getCurrentSession().createCriteria(
                        FilePart.class);
                criteria.add(Restrictions.eq("id", id));
                criteria.addOrder(Order.asc("index"));
                criteria.setMaxResults(1);
                // Fetches one part per query at offsets 0, 1, 2 and so on, in index order. The
                // loop stops at the first empty result, so an unknown id yields an empty temp
                // file.
                criteria.setFirstResult(result++);
                List<FilePart> lfp = criteria.list();
                if (lfp.size() == 1) {
                    FilePart fp = lfp.get(0);
                    os.write(fp.getData());
                    sessionFactory.getCurrentSession().evict(fp);
                    sessionFactory.getCurrentSession().clear();
                } else {
                    break;
                }
            } while (true);
        } finally {
            if (os != null) {
                IOUtils.closeQuietly(os);
            }
        }
        return file;
    }
}
