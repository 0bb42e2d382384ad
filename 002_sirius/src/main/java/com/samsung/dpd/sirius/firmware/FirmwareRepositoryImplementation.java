/*
 * Keeps firmware records in the database through a HibernateTemplate and their image files in a
 * local firmwares directory, and keeps the two in step. Registration reserves a unique file name,
 * writes or moves the image under it, then saves a Firmware record whose firmwareImageId is that
 * file name. The shared state is blockedImageIds, which holds names reserved while a write is in
 * progress and orphan files that could not be deleted; loadFirmwareImage hides every name in it.
 * scanDirectory runs at construction and after failed or absent deletions. It drops records whose
 * file is gone, and it deletes or blocks files that no record uses.
 */
package com.samsung.dpd.sirius.firmware;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class FirmwareRepositoryImplementation implements FirmwareRepository {

    private static final Logger logger = Logger.getLogger(FirmwareRepositoryImplementation.class.getName());

    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final String FILE_REPOSITORY_CASH = "." + File.separator + "firmwares";

    private static final String FW_FILE_MARKER = "firmware";

    private static final String ID_FIELD = "firmwareId";

    private final File firmwareImagesDirectory;

    private final HibernateTemplate template;

    /**
     * A synchronized set created in scanDirectory. createNewFile and scans add names to it, and a
     * registration removes its name once the image is in place.
     */
    private Collection<String> blockedImageIds;

    /**
     * Only the last directory level is created. If that fails, construction stops, and the scan
     * then reconciles records and files before first use.
     */
    public FirmwareRepositoryImplementation(final HibernateTemplate template) {
        this.template = template;
        firmwareImagesDirectory = new File(FILE_REPOSITORY_CASH);
        if (!firmwareImagesDirectory.exists()) {
            if (!firmwareImagesDirectory.mkdir()) {
                throw new IllegalStateException("Cannot create firmware images repository directory");
            }
        }
        scanDirectory();
    }

    private Collection<String> cleanIncorrectFiles(Collection<String> allTheFileIds, Collection<String> fileIds) {
        // Files not referenced by any firmware are blocked and removed where possible
        Set<String> blockedSet = Collections.synchronizedSet(new HashSet<String>());
        // Looks at each file on disk that no record references. Already blocked names are skipped,
        // so a file still being written for a pending registration is not deleted.
        for (String file : fileIds) {
            if (!allTheFileIds.contains(file)) {
                if (blockedImageIds.contains(file)) {
                    continue;
                }
                // The name is blocked whether or not the delete succeeds; scanDirectory merges the
                // returned set into blockedImageIds.
                blockedSet.add(file);
                File f = new File(getImagePath(file));
                if (f.delete()) {
                    logger.info("Clearance: " + f.getName() + " removed as not used");
                }
                else {
                    logger.info("Clearance: File " + f.getName() + " not used and blocked, but I cannot remove it now.");
                }
            }

        }
        return blockedSet;
    }

    /**
     * The inverse pass: each image id recorded in the database but absent from the directory
     * listing is collected, and its records are deleted.
     */
    private void cleanIncorrectFirmwareDescriptions(Collection<String> allTheFileIds, Collection<String> fileIds) {
        HashSet<String> incorrectFileIds = new HashSet<String>();
        for (String file : allTheFileIds) {
            if (!fileIds.contains(file)) {
                incorrectFileIds.add(file);
                logger.info("Clearance: " + file + " not found in repository. "
                    + "Corresponding firmware description removed");
            }
        }
        deleteFirmwaresByFileID(incorrectFileIds);
    }

    /**
     * Copies the data into the destination file, which must not exist yet.
     * 
     * @param destinationFile - file to be created and filled
     * @param data - data to copy
     * @throws IOException
     */
    private void copyDataToFile(File destinationFile, InputStream data) throws IOException {
        OutputStream outStream = null;

        // createNewFile fails if the reserved name now exists on disk, and the write is aborted
        // before any data is copied. The data stream is not closed here; the caller owns it.
        if (!destinationFile.createNewFile()) {
            throw new IllegalStateException("Destination file exists. Internal Error");
        }

        try {
            outStream = new FileOutputStream(destinationFile);
            IOUtils.copy(data, outStream);
            logger.fine("File id=" + destinationFile.getName() + " saved successfully");
        }
        finally {
            if (outStream != null) {
                outStream.close();
            }
        }

    }

    private Firmware moveFirmwareImage(String model, String firmwareImageName, File firmwareImage, String userComment)
                                                                                                                       throws IOException {
        Firmware fw = new Firmware();
        fw.setModel(model);
        fw.setFirmwareImageName(firmwareImageName);
        
        // move file from local folder to repository folder
        File imageFile = moveFirmwareImageToStorage(firmwareImageName, firmwareImage);

        // update firmware with finally calculated file data
        String imageName = imageFile.getName();
        fw.setFirmwareImage(imageFile);
        fw.setFirmwareImageId(imageName);
        fw.setCreationDate(new Date());
        fw.setUserComment(userComment);
        // The reservation is removed only after the file is in place, which makes the image
        // visible to loadFirmwareImage; the caller saves the record.
        blockedImageIds.remove(imageName);
        return fw;
        
    }

    private Firmware createFirmware(String model, String firmwareImageName, InputStream firmwareImageData,
                                    String userComment) throws IOException {
        Firmware fw = new Firmware();
        fw.setModel(model);
        fw.setFirmwareImageName(firmwareImageName);
        
        // Save input stream to storage as a file
        File imageFile = saveFirmwareImage(firmwareImageName, firmwareImageData);
        
        // update firmware with finally calculated file data
        String imageName = imageFile.getName();
        fw.setFirmwareImage(imageFile);
        fw.setFirmwareImageId(imageName);
        fw.setCreationDate(new Date());
        fw.setUserComment(userComment);
        blockedImageIds.remove(imageName);
        return fw;
    }

    /**
     * Synchronized, so two registrations cannot settle on the same name. Each failed check retries
     * recursively with a renamed candidate until one passes all checks.
     */
    private synchronized File createNewFile(String name) {
        if (name == null) {
            // A null name starts from the marker, so the first candidate is "firmware_0".
            return createNewFile(getNextNumberFileName(FW_FILE_MARKER));
        }

        // For example, "fw.bin" already on disk is retried as "fw.bin_0", then "fw.bin_1", and so
        // on.
        if (Arrays.asList(firmwareImagesDirectory.list()).contains(name)) {
            return createNewFile(getNextNumberFileName(name));
        }

        // The limit applies to the full absolute path. On Windows it throws when even the marker
        // name cannot fit. Otherwise it retries with the marker, which passes through the same
        // checks.
        if (getImagePath(name).length() > 255) {
            if (System.getProperty("os.name").toLowerCase().contains("windows") && getImagePath(FW_FILE_MARKER).length() > 255) {
                throw new IllegalStateException("Firmware folder path length is too long");
            }

            logger.warning("File renamed because the fileName is too long (more than 200 symbols)");
            return createNewFile(FW_FILE_MARKER);
        }

        // add both reserves the name and reports false when another pending write already holds
        // it.
        if (!blockedImageIds.add(name)) {
            return createNewFile(getNextNumberFileName(name));
        }

        File file = new File(getImagePath(name));
        if (file.exists()) {
            return createNewFile(getNextNumberFileName(name));
        }
        return file;
    }

    /**
     * When the file cannot be deleted or is already missing, a rescan reconciles records and
     * files; a file that still cannot be removed ends up blocked.
     */
    public synchronized void deleteFirmwareImage(String fileId) {

        File file = new File(getImagePath(fileId));
        if (file.exists()) {
            if (!file.delete()) {
                logger.info("Cannot delete file id=" + fileId);
                scanDirectory();
            }
            else {
                logger.fine("File id=" + fileId + " deleted successfully");
            }
        }
        else {
            logger.info("File id=" + fileId + " is requested to delete but absent");
            scanDirectory();
        }

    }

    @Transactional(readOnly = false)
    private void deleteFirmwaresByFileID(Collection<String> fileIds) {
        Collection<Firmware> firmwaresToDelete = new HashSet<Firmware>();
        for (String fileId : fileIds) {
            DetachedCriteria dc = DetachedCriteria.forClass(Firmware.class).add(
                Restrictions.eq("firmwareImageId", fileId));
            firmwaresToDelete.addAll(template.findByCriteria(dc));
        }
        for (Firmware firmware : firmwaresToDelete) {
            logger.info("Firmware deleted: " + firmware);
            template.delete(firmware);
        }
    }

    /**
     * The projection returns only the id column, not full records.
     */
    public Collection<Long> getAllFirmwareIds() {
        DetachedCriteria dc =
            DetachedCriteria.forClass(Firmware.class).setProjection(Projections.property(ID_FIELD));
        return template.findByCriteria(dc);
    }

    @Transactional(readOnly = false)
    private Collection<String> getAllTheFileIds() {
        // groupProperty yields each firmwareImageId once, even when several records share a file.
        @SuppressWarnings("unchecked")
        List<String> all =
            template.findByCriteria(DetachedCriteria.forClass(Firmware.class).setProjection(
                Projections.groupProperty("firmwareImageId")));
        logger.finer("Return fileIDs " + all);
        return all;
    }

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Firmware getFirmware(Long firmwareId) {
        // get returns null for an unknown id. The image is attached only when its file is neither
        // blocked nor missing, so a returned record may lack one.
        Firmware fw = (Firmware) template.get(Firmware.class, firmwareId);
        if (fw != null) {
            File firmwareImage = loadFirmwareImage(fw.getFirmwareImageId());
            if (firmwareImage != null) {
                fw.setFirmwareImage(firmwareImage);
            }
            logger.fine("Load firmware description "+fw);
        }
        return fw;
    }

    public Collection<Firmware> getFirmwares(Collection<Long> id) {
        DetachedCriteria dc = DetachedCriteria.forClass(Firmware.class).add(Restrictions.in(ID_FIELD, id));
        return template.findByCriteria(dc);
    }

    @Transactional
    public Collection<Firmware> getFirmwares(int from, int amount) {
        final DetachedCriteria dc = DetachedCriteria.forClass(Firmware.class);
        // from is the first row index and amount the maximum row count; no ordering is applied.
        return (Collection<Firmware>) template.findByCriteria(dc, from, amount);
    }

    @Transactional
    public Integer getFirmwaresTotalNumber() {
        // Counts rows with a projection on the session bound to the current transaction.
        Object total = template.getSessionFactory().getCurrentSession().createCriteria(Firmware.class)
            .setProjection(Projections.rowCount()).uniqueResult();

        return (Integer) total;

    }

    private String getImagePath(String fileName) {
        return firmwareImagesDirectory.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Only the last character is examined: "firmware" becomes "firmware_0", "fw_0" becomes "fw_1",
     * "fw_8" becomes "fw_9", and "fw_9" becomes "fw_10".
     */
    private String getNextNumberFileName(String fileName) {
        if (fileName.endsWith("0")) {
            return fileName.substring(0, fileName.length() - 1) + "1";
        }
        else {
            String lastCharStr = fileName.substring(fileName.length() - 1);
            int lastChar;
            try {
                lastChar = Integer.valueOf(lastCharStr);
                return fileName.substring(0, fileName.length() - 1) + (lastChar + 1);
            }
            catch (NumberFormatException exc) {
                return fileName + "_0";
            }
        }
    }

    /**
     * Returns null when the id is null, blocked (reserved or orphaned), or has no file on disk.
     */
    private synchronized File loadFirmwareImage(String fileId) {
        if (fileId == null) {
            return null;
        }
        if (blockedImageIds.contains(fileId)) {
            logger.info("File " + fileId + " blocked");
            return null;
        }

        File file = new File(getImagePath(fileId));
        if (!file.exists()) {
            logger.info("Asking fileSystem about absent file");
            return null;
        }
        logger.fine("File id=" + fileId + " loaded successfully");
        return file;
    }

    @Transactional(readOnly = false)
    public synchronized Long registerFirmware(String model, String firmwareImageName, InputStream firmwareImageData)
                                                                                                       throws IOException {
        Firmware fw = createFirmware(model, firmwareImageName, firmwareImageData, null);
        // The image is written before the record is saved, so if writing throws, no record is
        // saved.
        return (Long) template.save(fw);
    }

    @Transactional(readOnly = false)
    public Long registerFirmware(String model, String firmwareImageName, InputStream firmwareImageData,
                                 String userComment) throws IOException {
        Firmware fw = createFirmware(model, firmwareImageName, firmwareImageData, userComment);
        return (Long) template.save(fw);
    }
    
    @Transactional(readOnly = false)
    public Long registerFirmwareByMovingImage(String model, String firmwareImageName, File firmwareImage,
                                 String userComment) throws IOException {
        // The source file is moved, not copied, so on success it no longer exists at its old path.
        Firmware fw = moveFirmwareImage(model, firmwareImageName,firmwareImage, userComment);
        return (Long) template.save(fw);
    }

    private File moveFirmwareImageToStorage(String firmwareImageName, File imageFile) throws IOException {
       
        File copiedImageFile = createNewFile(FirmwareUtils.filterBadChars(firmwareImageName));

        // renameTo signals failure by returning false rather than throwing, so the failure is
        // turned into an IOException here.
        if (!imageFile.renameTo(copiedImageFile)) {
            throw new IOException("File " + imageFile + " cannot be moved");
        }
        return copiedImageFile;
    }
    
    private File saveFirmwareImage(String firmwareImageName, InputStream firmwareImageData) throws IOException {

        File copiedImageFile = createNewFile(FirmwareUtils.filterBadChars(firmwareImageName));

        copyDataToFile(copiedImageFile, firmwareImageData);
        return copiedImageFile;
    }

    @SuppressWarnings("unchecked")
    private void scanDirectory() {
        logger.fine("Local Firmware Store Scan Initialized");
        Collection<String> allTheFileIds = getAllTheFileIds();
        Collection<String> fileIds = Arrays.asList(firmwareImagesDirectory.list());
        cleanIncorrectFirmwareDescriptions(allTheFileIds, fileIds);
        // Created before cleanIncorrectFiles reads it. On the first call, from the constructor, it
        // is still null at this point; the description pass above does not use it.
        if (blockedImageIds == null) {
            blockedImageIds = Collections.synchronizedSet(new HashSet<String>());
        }
        blockedImageIds.addAll(cleanIncorrectFiles(allTheFileIds, fileIds));
    }

    @Transactional
    public void unregisterFirmware(Long firmwareId) {

        // Unlike get, load does not return null for an unknown id; Hibernate raises an error when
        // the missing record is accessed.
        Firmware fw = (Firmware) template.load(Firmware.class, firmwareId);

        // The image id is read before the record is deleted, because it is needed to remove the
        // file afterwards.
        String fileId = fw.getFirmwareImageId();
        template.delete(fw);
        deleteFirmwareImage(fileId);

        logger.info("Unregister firmware. ID:" + firmwareId);

    }

    @Transactional
    public void updateFirmware(Firmware fw) {
        template.update(fw);
    }

}
