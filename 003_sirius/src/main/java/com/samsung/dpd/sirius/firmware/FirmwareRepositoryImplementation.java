package com.samsung.dpd.sirius.firmware;

import java.io.File;
import java.io.FileInputStream;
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
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate-based implementation of {@link FirmwareRepository}
 */
@Repository
public class FirmwareRepositoryImplementation implements FirmwareRepository {
    /**
     * Relative to the process working directory, so the repository moves with wherever the
     * application is started.
     */
    private static final String FILE_REPOSITORY_CASH = "." + File.separator + "firmwares";
    private static final String FW_FILE_MARKER = "firmware";
    private static final String ID_FIELD = "firmwareId";
    private static final Logger logger = Logger.getLogger(FirmwareRepositoryImplementation.class.getName());
    /**
     * File names which have been used for saving (The purpose of this field to avoid
     * links to same file)
     */
    private Collection<String> blockedImageIds;
    /**
     * The location of firmwares
     */
    private final File firmwareImagesDirectory;
    /**
     * Hiber template
     */
    private final HibernateTemplate template;

    /**
     * Constructor
     *
     * @param template - hibernate template
     */
    public FirmwareRepositoryImplementation(HibernateTemplate template) {
        this.template = template;
        String path = FILE_REPOSITORY_CASH;
        firmwareImagesDirectory = new File(path);
        // mkdir creates only the last level. Its parent is the working directory.
        if (!firmwareImagesDirectory.exists()) {
            if (!firmwareImagesDirectory.mkdir()) {
                throw new IllegalStateException("Cannot create firmware images repository directory");
            }
        }
        // Runs during construction, so rows and files that disagree from an earlier run are
        // reconciled before first use.
        scanDirectory();
    }

    /**
     * Remove unused links to files from blockedImages list.
     *
     * @param usedIds - IDs of used images(This IDs are taken from DB)
     * @param fileNames -  names of existing files in the file repository
     * @return set of removed empty file names
     */
    private Collection<String> cleanIncorrectFiles(Collection<String> usedIds, Collection<String> fileNames) {
        Set<String> collection = Collections.synchronizedSet(new HashSet<String>());

        // A file name that no description references and that is not reserved counts as orphaned.
        // Reserved names are skipped because their files may still be being written.
        for (String singleFileName : fileNames) {
            if (!usedIds.contains(singleFileName)) {
                if (blockedImageIds.contains(singleFileName)) {
                    continue;
                }
                // The name is returned even when deletion fails, so the caller reserves it and it
                // is neither reused nor loaded.
                collection.add(singleFileName);
                File imageFile = new File(getImagePath(singleFileName));
                if (imageFile.delete()) {
                    logger.info("Clearance: " + imageFile.getName() + " removed as not used");
                } else {
                    logger.info("Clearance: File " + imageFile.getName()
                            + " not used and blocked, but I cannot remove it now.");
                }
            }
        }
        return collection;
    }

    /**
     * Delete records in DB which has no appropriate file in the file repository
     *
     * @param usedIds - IDs of used images(This IDs are taken from DB)
     * @param fileNames - names of existing files in the file repository
     */
    private void cleanIncorrectFirmwareDescriptions(Collection<String> usedIds, Collection<String> fileNames) {
        Set<String> notExistingFirmwareImageIDs = new HashSet<String>();
        for (String singleId : usedIds) {
            if (!fileNames.contains(singleId)) {
                notExistingFirmwareImageIDs.add(singleId);
                logger.info("Clearance: " + singleId + " not found in repository." + " Corresponding firmware description removed");
            }
        }
        // Every description whose file is missing is deleted, including all descriptions that
        // share that file ID.
        deleteFirmwaresByFileID(notExistingFirmwareImageIDs);
    }

    /**
     * Copy firmware image data to file
     * @param payload - input data
     * @param file destination
     * @throws java.io.IOException - in case of IO error
     */
    private void copyDataToFile(File file, InputStream payload) throws IOException {
        OutputStream out = null;
        // createNewFile is atomic and fails if the file already exists, so a second writer gets an
        // exception instead of writing into the same file. The reservation in this class only
        // picks a name and creates nothing on disk.
        boolean newFileCreated = file.createNewFile(); // barrier
        if (!newFileCreated) {
            throw new IllegalStateException("Destination file exists. Internal Error");
        }

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            // The payload is read to its end but not closed here; the caller owns it.
            while ((len = payload.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            logger.fine("File id=" + file.getName() + " saved successfully");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Create in-memory firmware object
     *
     * @param model -  Firmware model
     * @param fileName - Original filename
     * @param image -  image as a stream
     * @param userComment - user comment
     * 
     * @return in-memory firmware
     * @throws IOException
     */
    private Firmware createFirmware(String model, String fileName, InputStream image, String userComment) throws IOException {
        Firmware firmware = new Firmware();
        firmware.setModel(model);
        firmware.setFirmwareImageName(fileName);
        // The stored name can differ from fileName after filtering and renaming, so the file ID is
        // taken from the saved file.
        File save = saveFirmwareImage(fileName, image);
        String fileID = save.getName();
        firmware.setFirmwareImage(save);
        firmware.setFirmwareImageId(fileID);
        firmware.setCreationDate(new Date());
        firmware.setUserComment(userComment);
        // Lifting the reservation only after the file is complete makes it loadable and lets later
        // scans judge it.
        blockedImageIds.remove(fileID);
        return firmware;
    }

    /**
     * Pick an unused file name in the repository and block it.
     *
     * @param filename - the name of file which will be added to blocked images list
     * @return the file to be created
     */
    private synchronized File createNewFile(String filename) {
        // A null name becomes a numbered marker name, e.g. "firmware" becomes "firmware_0".
        if (filename == null) { 
            return createNewFile(getNextNumberFileName(FW_FILE_MARKER)); 
        }
        List<String> existingfiles = Arrays.asList(firmwareImagesDirectory.list());
        if (existingfiles.contains(filename)) { 
            return createNewFile(getNextNumberFileName(filename)); 
        }
        // An over-long absolute path falls back to the plain marker name. On Windows, if even the
        // marker path exceeds 255 characters, no name can be built and an exception is thrown.
        if ((getImagePath(filename)).length() > 255) {
            if (System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("windows") && 
                    (getImagePath(FW_FILE_MARKER)).length() > 255) {
                throw new IllegalStateException("Firmware folder path length is too long");
            }
            logger.warning("File renamed because the fileName is too long (more than 200 symbols)");
            return createNewFile(FW_FILE_MARKER); 
        }
        // The name is reserved under this method's lock. add returns false when another caller
        // already holds the name, and the next numbered name is tried.
        boolean blocked = blockedImageIds.add(filename);
        File file;
        if (!blocked) {
            return createNewFile(getNextNumberFileName(filename));
        } else {
            file = new File(getImagePath(filename));
        }
        // A file that appeared on disk after the listing above also forces the next numbered name.
        if (file.exists()) {
            return createNewFile(getNextNumberFileName(filename));
        }
        return file;
    }

    /**
     * Delete physical file from file repository
     *
     * @param fileID - the ID of the file
     */
    public synchronized void deleteFirmwareImage(String fileID) {
        File image = new File(getImagePath(fileID));
        if (image.exists()) {
            if (!image.delete()) {
                logger.info("Cannot delete file id=" + fileID);
                // A failed or unexpected deletion triggers a full rescan, so the table and the
                // directory are reconciled again.
                scanDirectory();
            } else {
                logger.fine("File id=" + fileID + " deleted successfully");
            }
        } else {
            logger.info("File id=" + fileID + " is requested to delete but absent");
            scanDirectory();
        }
    }

    /**
     * Delete all firmware descriptions which use one of files from IDs list
     *
     * @param fileIDs - file IDs list
     */
    @Transactional(readOnly = false)
    private void deleteFirmwaresByFileID(Collection<String> fileIDs) {
        // Collects all matching descriptions before deleting any. An empty ID list deletes
        // nothing.
        Collection<Firmware> firmwares = new HashSet<Firmware>();
        DetachedCriteria subcriteria;
        for (String fileID : fileIDs) {
            subcriteria = DetachedCriteria.forClass(Firmware.class).
                    add(Restrictions.eq("firmwareImageId", fileID));
            firmwares.addAll(template.findByCriteria(subcriteria));
        }
        for (Firmware firmware : firmwares) {
            logger.info("Firmware deleted: " + firmware);
            template.delete(firmware);
        }
    }

    /**
     * {@inheritDoc }
     * Used hibernate criteria projection
     */
    @Override
    public Collection<Long> getAllFirmwareIds() {
        DetachedCriteria c = DetachedCriteria.forClass(Firmware.class);
        c.setProjection(Projections.property(ID_FIELD));
        @SuppressWarnings("unchecked")
        Collection<Long> list = (Collection<Long>) template.findByCriteria(c);
        return list;
    }

    /**
     * @return the list of fileIDs which are used by active firmwares
     */
    @Transactional(readOnly = false)
    private Collection<String> getAllTheFileIds() {
        DetachedCriteria c = DetachedCriteria.forClass(Firmware.class);
        // Grouping by image ID yields each referenced file name once, even when several
        // descriptions share a file.
        c.setProjection(Projections.groupProperty("firmwareImageId"));
        @SuppressWarnings("unchecked")
        List<String> ls = (List<String>) template.findByCriteria(c);
        logger.finer("Return fileIDs " + ls);
        return ls;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Firmware getFirmware(Long firmwareId) {
        final Firmware firmware = (Firmware) template.get(Firmware.class, firmwareId);
        File imageFile;
        if (firmware != null) {
            // The image is attached only when its file exists and is not reserved. Otherwise the
            // firmware is returned without an image set here.
            imageFile = loadFirmwareImage(firmware.getFirmwareImageId());
            if (imageFile != null) {
                firmware.setFirmwareImage(imageFile);
            }
            logger.fine("Load firmware description " + firmware);
        }
        return firmware;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Firmware> getFirmwares(Collection<Long> ids) {
        DetachedCriteria c = DetachedCriteria.forClass(Firmware.class)
                .add(Restrictions.in(ID_FIELD, ids));
        @SuppressWarnings("unchecked")
        Collection<Firmware> firmwares = (Collection<Firmware>) template.findByCriteria(c);
        return firmwares;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    @Transactional
    public Collection<Firmware> getFirmwares(int firstResult, int maxResults) {
        @SuppressWarnings("unchecked")
        Collection<Firmware> firmwares = (Collection<Firmware>) template.
                findByCriteria(DetachedCriteria.forClass(Firmware.class), firstResult, maxResults);
        return firmwares;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    @Transactional
    public Integer getFirmwaresTotalNumber() {
        Integer count = (Integer) template.getSessionFactory().getCurrentSession().createCriteria(Firmware.class)
                .setProjection(Projections.rowCount()).uniqueResult();
        return count;
    }

    /**
     * @param fileId - file name
     * @return abstract file path
     */
    private String getImagePath(String fileId) {
        return firmwareImagesDirectory.getAbsolutePath() + File.separator + fileId;
    }

    /**
     * Generate new filename which is unused
     *
     * @param fileId  old filename
     * @return new filename
     */
    private String getNextNumberFileName(String fileId) {
        // The next candidate comes from the last character: "fw0" gives "fw1", "fw9" gives "fw10"
        // and "fw10" gives "fw11". A non-digit ending appends a suffix, so "fw.bin" gives
        // "fw.bin_0".
        if (fileId.endsWith("0")) {
            return fileId.substring(0, fileId.length() - 1) + "1";
        }
        String symbol = fileId.substring(fileId.length() - 1);
        try {
            int number = Integer.valueOf(symbol) + 1;
            return fileId.substring(0, fileId.length() - 1) + number;
        } catch (NumberFormatException e) {
            return fileId + "_0";
        }
    }

    /**
     * @param fileID - the ID of the required file
     * @return - the firmware image as a file or null
     */
    private synchronized File loadFirmwareImage(String fileID) {
        if (fileID == null) {
            return null;
        }
        // A reserved name belongs to a file still being written or one set aside by a scan, so it
        // is not handed out.
        if (blockedImageIds.contains(fileID)) {
            logger.info("File " + fileID + " blocked");
            return null;
        }
        File imageFile = new File(getImagePath(fileID));
        if (imageFile.exists()) {
            logger.fine("File id=" + fileID + " loaded successfully");
            return imageFile;
        } else {
            logger.info("Asking fileSystem about absent file");
            return null;
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    @Transactional(readOnly = false)
    public synchronized Long registerFirmware(String model, String fileName, InputStream image) throws IOException {
        Firmware firmware = createFirmware(model, fileName, image, null);
        return (Long) template.save(firmware);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    @Transactional(readOnly = false)
    public Long registerFirmware(String model, String fileName, InputStream image, String userComment) throws IOException {
        Firmware firmware = createFirmware(model, fileName, image, userComment);
        return (Long) template.save(firmware);

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public File saveFirmwareImage(File tmp) throws IOException {
        // The temporary file's own name is the base for the repository name, with numbering added
        // on collision.
        File save = createNewFile(tmp.getName());
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(tmp);
            copyDataToFile(save, fileInputStream);
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return save;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public File saveFirmwareImage(String fileName, InputStream image) throws IOException {
        // Characters other than letters, digits, '_', '.', '(' and ')' are replaced before the
        // name is used on disk. A null name yields a generated marker name.
        String filtered = FirmwareUtils.filterBadChars(fileName);
        File save = createNewFile(filtered);
        copyDataToFile(save, image);
        return save;
    }

    /**
     * Clear file repository. Remove records about non-existing files and (vice
     * versa) remove files without links from DB.
     */
    private void scanDirectory() {
        logger.fine("Local Firmware Store Scan Initialized");
        Collection<String> registeredFirmwareIDs = getAllTheFileIds();
        List<String> filenames = Arrays.asList(firmwareImagesDirectory.list());
        // Descriptions are cleaned first, using the same snapshot of IDs and names as the file
        // clean-up.
        cleanIncorrectFirmwareDescriptions(registeredFirmwareIDs, filenames);
        // The set must exist before cleanIncorrectFiles, which reads it. This is its only
        // initialisation, and it happens during construction.
        if (blockedImageIds == null) {
            blockedImageIds = Collections.synchronizedSet(new HashSet<String>());
        }
        // Orphaned names stay reserved from now on, whether or not their file was removed.
        blockedImageIds.addAll(cleanIncorrectFiles(registeredFirmwareIDs, filenames));
    }

    /**
     * {@inheritDoc }
     */
    @Override
    @Transactional
    public void unregisterFirmware(Long firmwareId) {
        // The file ID is read before the row is deleted because the file is removed afterwards.
        Firmware dead = (Firmware) template.load(Firmware.class, firmwareId);
        String fileId = dead.getFirmwareImageId();
        template.delete(dead);
        deleteFirmwareImage(fileId);
        logger.info("Unregister firmware. ID:" + String.valueOf(firmwareId));
    }

    @Override
    @Transactional
    public void updateFirmware(Firmware firmware) {
        template.update(firmware);
    }
}
