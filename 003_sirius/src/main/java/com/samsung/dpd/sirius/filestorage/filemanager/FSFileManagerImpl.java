/*
 * Keeps uploaded files as plain files in a directory named filestorage under the working
 * directory, along with a set of reserved names that loadFile refuses to return. At construction,
 * and again whenever a delete fails or finds nothing, the directory listing is compared with the
 * ids the repository knows. Files the repository does not list are deleted or, if that fails, stay
 * reserved. Saving picks a fresh name through createNewFile, which reserves it, then streams the
 * bytes in; the name stays hidden from loadFile until publishFile drops the reservation.
 * replaceFile writes to a temporary name and swaps it in by delete and rename.
 */
package com.samsung.dpd.sirius.filestorage.filemanager;

import com.samsung.dpd.sirius.firmware.FirmwareUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

public class FSFileManagerImpl implements FSFileManager {

    private final Logger logger = Logger.getLogger("fileStorage.FileManager");

    /**
     * Source of the ids that count as described files; it is consulted only during a scan.
     */
    private final FSFileSystemOrientedFSFileRepository fileRepository;

    private static final String FILE_MARKER = "fileStorage";

    /**
     * This is a relative path, so the directory lands under the process's working directory;
     * getPath turns it absolute.
     */
    private static final String FILE_REPOSITORY_CASH = "./filestorage";

    private File sourceDirectory;

    /**
     * Names loadFile must not hand out: leftovers the scan could not delete, plus names taken by
     * createNewFile until publishFile or a failed replace removes them. Each scan replaces the
     * whole set.
     */
    private Collection<String> reservedIds;

    public FSFileManagerImpl(FSFileSystemOrientedFSFileRepository repository) {
        this.fileRepository = repository;
        sourceDirectory = new File(FILE_REPOSITORY_CASH);
        if (!sourceDirectory.exists()) {
            // mkdir creates only the last level, which is enough because the parent is the working
            // directory; if it fails, construction stops.
            if (!sourceDirectory.mkdir()) {
                throw new IllegalStateException("Cannot create FileStorage repository directory");
            }
        }
        // The scan runs inside the constructor, so the repository must already answer
        // getAllTheFileIds at this point.
        scanDirectory();
    }
    /**
     * This method clears directories
     */
    private void scanDirectory() {
        logger.fine("Scannning of FileStorage repository is Initialized");
        Collection<String> fileCollection = fileRepository.getAllTheFileIds();
        // Both passes use this one listing, so they see the same snapshot of the directory.
        List<String> filesInDirectory = Arrays.asList(sourceDirectory.list());
        cleanIncorrectDescriptions(fileCollection, filesInDirectory);
        // Replaces the reserved set with the names the scan could not account for, dropping any
        // reservations made before.
        reservedIds = cleanIncorrectFiles(fileCollection, filesInDirectory);
    }

    /**
     * This method finds files descriptions which are not connected with real
     * file and logs them
     *
     * @param fileCollection collection of file descriptors
     * @param filesInDirectory collection of files names which are founded in
     * file storage directory.
     */
    private void cleanIncorrectDescriptions(Collection<String> fileCollection,
                                            Collection<String> filesInDirectory) {
        HashSet<String> toDelete = new HashSet<String>();

        // Each id the repository lists without a matching file in the directory gets an info log.
        for (String fileId : fileCollection) {
            if (!filesInDirectory.contains(fileId)) {
                toDelete.add(fileId);
                logger.info("Clearance: " + fileId + " not found in repository. "
                    + "Corresponding description removed");
            }
        }
    }

    /**
     * This method removes else files from directory. This method is called
     * after the method that removes incorrect descriptions.
     *
     * @param fileCollection collection of file descriptors
     * @param filesInDirectory collection of files names which are founded in
     * file storage directory.
     */
    private Collection<String> cleanIncorrectFiles(
        Collection<String> fileCollection,
        Collection<String> filesInDirectory) {
        HashSet<String> blockedFiles = new HashSet<String>();
        // Example: the repository lists a and b and the directory holds a and c; c is added to the
        // returned set, deleted or not, and a delete is attempted.
        for (String fileName : filesInDirectory) {
            if (!fileCollection.contains(fileName)) {
                blockedFiles.add(fileName);
                File file = new File(getPath(fileName));
                if (file.delete()) {
                    logger.info("Clearance: " + file.getName() + " removed as not used");
                } else {
                    logger.info("Clearance: File " + file.getName() + " not used and blocked, " +
                        "but I cannot remove it now.");
                }
            }
        }
        return blockedFiles;
    }

    private String getPath(String fileName) {
        return sourceDirectory.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * This function creates a new file, appending random digits to the name
     * on conflict. If parameters is null or is a name of already existing
     * file, we call this function recursively
     *
     * @param currentFileName name of the file which should be created
     * @return created file
     */
    protected File createNewFile(String currentFileName) {
        // Each retry appends one random digit from 0 to 9. A clash on fw.bin may go to fw.bin4,
        // then fw.bin47, until a free name is found; a null name starts from fileStorage plus a
        // digit.
        Random random = new Random();
        if (currentFileName == null) {
            return createNewFile(FILE_MARKER + random.nextInt(10));

        } else if (Arrays.asList(sourceDirectory.list()).
            contains(currentFileName)) {
            return createNewFile(currentFileName + random.nextInt(10));

        } else {
            // Names over 200 characters restart from the fileStorage base, so the original name is
            // lost; a 200-character name that clashes grows to 201 and restarts too.
            if (currentFileName.length() > 200) {
                logger.warning("File renamed because the fileName is too long " +
                    "(more than 200 symbols)");
                return createNewFile(null);
            }
            // Adding to reservedIds both reserves the name and detects a name already held by an
            // unpublished upload or a blocked leftover; the name stays reserved after return.
            if (!reservedIds.add(currentFileName)) {
                return createNewFile(currentFileName + random.nextInt(10));
            }
            File file = new File(getPath(currentFileName));
            // A last check against the file system, because the directory listing used above was
            // taken earlier.
            if (file.exists()) {
                return createNewFile(currentFileName + random.nextInt(10));
            }
            // The returned File does not exist on disk yet; copyDataToFile creates it.
            return file;
        }
    }

    private void copyDataToFile(File sourceFile, InputStream is) throws IOException {
        OutputStream os = null;
        // createNewFile is atomic, so a file that appeared after the name was chosen causes an
        // IllegalStateException instead of being overwritten.
        if (!sourceFile.createNewFile()) {
            throw new IllegalStateException("Destination file exists. Internal Error");
        }

        try {
            os = new FileOutputStream(sourceFile);
            int n;
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until end of stream; the input stream is left open for
            // the caller to close.
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            logger.fine("File id=" + sourceFile.getName()
                + " saved successfully");
        }
        finally {
            // A failure while closing is logged and printed, not rethrown.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                logger.warning("Exception during closing Input Stream " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method copies the given file into the storage.
     *
     * @param file object which contain all the data about file
     * @return object of File which contain all the data
     */
    @Override
    public File saveFile(File file) throws IOException {
        // Keeps the source file's name when it is free; otherwise createNewFile alters it.
        File newFile = createNewFile(file.getName());
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            copyDataToFile(newFile, inputStream);
        }
        finally {
            if (inputStream != null) {
                // Only the stream opened here is closed; the source file itself is left in place.
                inputStream.close();
            }
        }

        return newFile;
    }

    /**
     *
     * @param dataFileId name of file
     * @param inputStream inputStream cpontain data of source file
     * @return object of saved file
     */
    @Override
    public File saveFile(String dataFileId, InputStream inputStream) throws IOException {
        // The id goes through FirmwareUtils.filterBadChars before it is used as a name; the
        // caller's stream is not closed here.
        File newFile = createNewFile(FirmwareUtils.filterBadChars(dataFileId));
        copyDataToFile(newFile, inputStream);
        return newFile;
    }

    @Override
    public File loadFile(String fileId) throws IOException {
        // Reserved names, whether unpublished uploads or blocked leftovers, are reported as
        // absent.
        if (reservedIds.contains(fileId)) {
            logger.info("File " + fileId + " blocked");
            return null;
        }
        File file = new File(getPath(fileId));
        if (!file.exists()) {
            logger.info("Asking fileSystem about absent file");
            return null;
        }
        logger.fine("File id=" + fileId + " loaded successfully");
        return file;
    }

    @Override
    public void deleteFile(String fileId) throws IOException {
        File file = new File(getPath(fileId));
        if (file.exists()) {
            if (file.delete()) {
                logger.fine("File id=" + fileId +
                    " deleted successfully");
            } else {
                logger.info("Cannot delete file id=" + fileId);
                // A failed delete, or a file that is absent, triggers a full rescan. The rescan
                // removes files the repository does not list and rebuilds reservedIds.
                scanDirectory();
            }
        } else {
            logger.info("File id=" + fileId + " is requested to delete but absent");
            scanDirectory();
        }
    }

    @Override
    public boolean publishFile(String fileId) {
        // Returns true only when the name was reserved; publishing a name that is not reserved
        // returns false and changes nothing.
        return reservedIds.remove(fileId);
    }

    @Override
    public boolean replaceFile(String fileId, InputStream inputStream) throws IOException {
        try {
            if (fileId == null) {
                logger.info("File id  is null");
                return false;
            } else {
                // The id must name an existing file; createNewFile then sees the clash and picks a
                // temporary name such as the id plus a digit, reserved meanwhile.
                if (Arrays.asList(sourceDirectory.list()).contains(fileId)) {
                    File newFile = createNewFile(fileId);
                    try {
                        copyDataToFile(newFile, inputStream);
                    } catch (IOException ex) {
                        // If copying fails, the partial temporary file is removed and its
                        // reservation released before rethrowing, so the old file stays as it was.
                        newFile.delete();
                        reservedIds.remove(newFile.getName());
                        throw ex;
                    }
                    File oldFile = new File(getPath(fileId));
                    // The old file is removed before the rename because File.renameTo can fail on
                    // some platforms when the target exists.
                    if (!oldFile.delete()) {
                        logger.info("Cannot delete file id=" + fileId);
                        newFile.delete();
                        reservedIds.remove(newFile.getName());
                        return false;
                    }
                    if (!newFile.renameTo(oldFile)) {
                        logger.info("Cannot rename file id=" + newFile.getName() + " to " + fileId);
                        return false;
                    }
                    // After the swap the temporary name is released and the real id is unreserved,
                    // so loadFile returns the new content.
                    reservedIds.remove(newFile.getName());
                    publishFile(fileId);
                } else {
                    logger.info("[replaceFile]File id=" + fileId + " is not existed");
                    return false;
                }

            }
        }
        catch (IOException ex) {
            // IOExceptions from any step are logged and then rethrown to the caller.
            logger.warning("Exception during closing Input Stream " + ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }
        return true;
    }

}
