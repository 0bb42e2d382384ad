/*
 * Carries out file-storage server requests over a file record repository and a content manager.
 * Adding a file reads its bytes, parses them to learn type, name and key, and stops on content
 * that does not parse. Otherwise it builds a typed record, hands it to the repository together
 * with a stream of the content, and looks the file up again by type and size to report its id.
 * Setting a key rewrites the stored content of a PCL file and then updates its record. Failures
 * from I/O are logged to the user logger and returned as an FSOperationResult with a code and
 * message key.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.filestorage.exception.FSError;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.web.multipart.MultipartFile;

public class FSServerManagerImpl implements FSServerManager {

    private final FSFileManager fileManager;
    private final FSFileRepository fsFileRepository;

    /**
     * Messages go through ErrorCodeMessage.encode with the same code and key that the returned
     * FSError carries, so the log and the result match.
     */
    private static final Logger userlogger = Logger.getLogger("userlogger.filestorage");

    public FSServerManagerImpl(FSFileManager fileManager, FSFileRepository fsFileRepository) {
        this.fileManager = fileManager;
        this.fsFileRepository = fsFileRepository;
    }

    @Override
    public FSOperationResult addFile(MultipartFile multipartFile) {

        // The long size is narrowed to int, so an upload above 2,147,483,647 bytes wraps to a
        // different value before it is recorded and used in the lookups.
        int size = 0;
        String fileName = null;
        InputStream fileInputStream;
        //save file
        try {
            size = (int) multipartFile.getSize();
            fileName = multipartFile.getOriginalFilename();
            // The stream is opened before the bytes are copied; parsing works on the byte copy,
            // while the stream is what the repository stores.
            fileInputStream = multipartFile.getInputStream();

            FSFileUtils ffUtils = new FSFileUtils();
            byte[] bytes = multipartFile.getBytes();

            // parseForm yields the status, type, name and key that drive every later step.
            FSFileUtilsResult pformRes = ffUtils.parseForm(bytes, bytes.length);

            // pclfont has non-null key
            // pclmacro has non-null key
            // psfont has null key
            // psform has null key
            FSFile.FileType type = pformRes.getType();

            // Any status other than SUCCESS ends the call with code 11001 before anything is
            // stored.
            if (pformRes.getStatus() != FSFileUtilsResult.StatusType.SUCCESS){
                userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()), multipartFile.getName());
                return new FSOperationResult(false, new FSError(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()));
            }

            // A record with the same parsed name, type and size counts as a duplicate and gives
            // 11011, with nothing stored.
            if (fsFileRepository.isFilePresent(pformRes.getName(), pformRes.getType(), size)) {
                userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11011, I18NKeys.CORE_FS_FILE_ALREADY_EXIST.toString()));
                return new FSOperationResult(false, new FSError(11011, I18NKeys.CORE_FS_FILE_ALREADY_EXIST.toString()));
            }


            // Each branch builds the record subclass for the parsed type; only the two PCL kinds
            // receive the parsed key.
            switch (type) {
                case PSFONT:
                    FSFilePSFont psFont = new FSFilePSFont();
                    psFont.setName(pformRes.getName());
                    psFont.setType(pformRes.getType());
                    psFont.setSize(size);
                    fsFileRepository.addFSFile(psFont, fileName, fileInputStream);
                    break;
                case PSFORM:
                    FSFilePSForm psForm = new FSFilePSForm();
                    psForm.setName(pformRes.getName());
                    psForm.setType(pformRes.getType());
                    psForm.setSize(size);
                    fsFileRepository.addFSFile(psForm, fileName, fileInputStream);
                    break;
                case PCLFONT:
                    FSFilePCLFont pclFont = new FSFilePCLFont();
                    pclFont.setKey(pformRes.getKey());
                    pclFont.setName(pformRes.getName());
                    pclFont.setType(pformRes.getType());
                    pclFont.setSize(size);
                    fsFileRepository.addFSFile(pclFont, fileName, fileInputStream);
                    break;
                case PCLMACRO:
                    FSFilePCLMacro pclMacro = new FSFilePCLMacro();
                    pclMacro.setKey(pformRes.getKey());
                    pclMacro.setName(pformRes.getName());
                    pclMacro.setType(pformRes.getType());
                    pclMacro.setSize(size);
                    fsFileRepository.addFSFile(pclMacro, fileName, fileInputStream);
                    break;
            }

            // find ID of last added file
            List<FSFile>l = fsFileRepository.getLastFile(pformRes.getType(), size);
            // The id of the first entry returned for this type and size is reported as the new
            // file's id; an empty list throws IndexOutOfBoundsException.
            long idOfFirstElem = l.get(0).getId();

            return new FSOperationResult(true, idOfFirstElem);
        } catch (IOException e) {
            // I/O failures while reading the upload or storing it are reported as 11006.
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()), multipartFile.getName());
            return new FSOperationResult(false, new FSError(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()));
        }
    }

    @Override
    public FSOperationResult addFile(File file) {
        int size = 0;
        String fileName = null;
        InputStream fileInputStream = null;
        InputStream fileInputStream2 = null;

        //save file
        try {
            size = (int) file.length();
            fileName = file.getName();
            // Two independent streams are opened on the same file: the first is consumed by the
            // read into the buffer, and the second still starts at byte 0, so the repository
            // receives the whole content.
            fileInputStream = new FileInputStream(file);
            fileInputStream2 = new FileInputStream(file);

            FSFileUtils ffUtils = new FSFileUtils();
            // The buffer is sized from file.length() narrowed to int; an empty file gives a
            // zero-length buffer and a read count of 0.
            byte[] bytes = new byte[size];
            // rd is the count returned by this single read. It becomes the recorded size and the
            // lookup size, while parseForm is given the full buffer length.
            int rd = fileInputStream.read(bytes);

            FSFileUtilsResult pformRes = ffUtils.parseForm(bytes, bytes.length);

            // pclfont has non-null key
            // pclmacro has non-null key
            // psfont has null key
            // psform has null key
            FSFile.FileType type = pformRes.getType();

            // As with uploads, content that fails to parse returns 11001 and nothing is stored.
            if (pformRes.getStatus() != FSFileUtilsResult.StatusType.SUCCESS){
                userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()), file.getName());
                return new FSOperationResult(false, new FSError(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()));
            }

            // The records are built as in the upload path, but the size set on each is rd, and the
            // stored stream is the second, unread one.
            switch (type) {
                case PSFONT:
                    FSFilePSFont psFont = new FSFilePSFont();
                    psFont.setName(pformRes.getName());
                    psFont.setType(pformRes.getType());
                    psFont.setSize(rd);
                    fsFileRepository.addFSFile(psFont, fileName, fileInputStream2);
                    break;
                case PSFORM:
                    FSFilePSForm psForm = new FSFilePSForm();
                    psForm.setName(pformRes.getName());
                    psForm.setType(pformRes.getType());
                    psForm.setSize(rd);
                    fsFileRepository.addFSFile(psForm, fileName, fileInputStream2);
                    break;
                case PCLFONT:
                    FSFilePCLFont pclFont = new FSFilePCLFont();
                    pclFont.setKey(pformRes.getKey());
                    pclFont.setName(pformRes.getName());
                    pclFont.setType(pformRes.getType());
                    pclFont.setSize(rd);
                    fsFileRepository.addFSFile(pclFont, fileName, fileInputStream2);
                    break;
                case PCLMACRO:
                    FSFilePCLMacro pclMacro = new FSFilePCLMacro();
                    pclMacro.setKey(pformRes.getKey());
                    pclMacro.setName(pformRes.getName());
                    pclMacro.setType(pformRes.getType());
                    pclMacro.setSize(rd);
                    fsFileRepository.addFSFile(pclMacro, fileName, fileInputStream2);
                    break;
            }

            // find ID of last added file
            List<FSFile>l = fsFileRepository.getLastFile(pformRes.getType(), rd);
            // The lookup uses rd, the same value just recorded, so the new record matches on size.
            long idOfFirstElem = l.get(0).getId();

            return new FSOperationResult(true, idOfFirstElem);
        } catch (IOException e) {
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()), file.getName());
            return new FSOperationResult(false, new FSError(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()));
        } finally {
           // Both streams are closed on every exit, including the early invalid-content return,
           // and errors from close are ignored.
           try { if (fileInputStream != null)   fileInputStream.close(); } catch(IOException e){ }
           try { if (fileInputStream2 != null)   fileInputStream2.close(); } catch(IOException e){ }
        }
    }

    @Override
    public FSOperationResult setKeyonFile(Long fsFileId, int key) {
        FSFileUtils ffUtils = new FSFileUtils();
        // Passed to setFormKey, so the key is written relative to the start of the content.
        int offset = 0; // no offset
        FSFile fsFile = null;

        try {
            fsFile = fsFileRepository.getFSFile(fsFileId);

            // The record's image id is the handle under which the content manager keeps the file's
            // bytes.
            File file = fileManager.loadFile(fsFile.getImageId());
            FSFile.FileType type = fsFile.getType();
            // A missing stored file gives 11003.
            if (file == null) {
                userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
                return new FSOperationResult(false, new FSError(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
            }

            // PostScript types carry no key, so they are refused with 11002 before any content is
            // read; unlike the other failures, this one is not logged.
            if (type == FSFile.FileType.PSFONT || type == FSFile.FileType.PSFORM){
                return new FSOperationResult(false, new FSError(11002, I18NKeys.CORE_FS_NOT_SUPPORT_KEY.toString()));
            }
            // The whole stored file is read into memory, using its length narrowed to int.
            byte []formBytes = ffUtils.getBytesToEndOfStream(file, (int) file.length());

            // setFormKey returns a stream of the content with the new key written in for this file
            // type.
            InputStream is = ffUtils.setFormKey(formBytes, key, offset, type, formBytes.length);

            // PS forms & fonts have null Keys - not supported
            if (fsFile instanceof FSFilePCLFont) {
                FSFilePCLFont fsFilePCLFont = (FSFilePCLFont) fsFile;
                fsFilePCLFont.getKey();

                // The content is replaced before the record's key is changed, so if replaceFile
                // throws, the record still shows the old key.
                fileManager.replaceFile(fsFile.getImageId(), is);

                fsFilePCLFont.setKey(key);
                fsFileRepository.updateFSFile(fsFilePCLFont);
                return new FSOperationResult(true);
            } else if (fsFile instanceof FSFilePCLMacro) {
                FSFilePCLMacro fsFilePCLMacro = (FSFilePCLMacro) fsFile;
                fsFilePCLMacro.getKey();

                // The same content-first order applies to macros.
                fileManager.replaceFile(fsFile.getImageId(), is);
                fsFilePCLMacro.setKey(key);
                fsFileRepository.updateFSFile(fsFilePCLMacro);
                return new FSOperationResult(true);
            }
        }
        catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException and is caught first, so a missing
            // file reports 11003 rather than 11006.
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
            return new FSOperationResult(false, new FSError(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
        }
        catch (IOException e) {
            // Other I/O failures during the key update are printed and reported as 11006.
            e.printStackTrace();
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
            return new FSOperationResult(false, new FSError(11006, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
        }

        return null;
    }

    /**
     * Ids are deleted in list order. The first failure ends the loop, so earlier deletions stay
     * done and later ids are not attempted. An empty list returns success.
     */
    @Override
    public FSOperationResult deleteFile(List<Long> fileIds) {
        try {
            for (Long id : fileIds) {
                fsFileRepository.deleteFSFile(id);
            }
            return new FSOperationResult(true);
        } catch (FileNotFoundException e) {
            // A missing file during deletion gives 11003; other I/O errors below give 11006.
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11003, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
            return new FSOperationResult(false, new FSError(11003, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
        } catch (IOException e) {
            e.printStackTrace();
            userlogger.log(Level.WARNING, ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
            return new FSOperationResult(false, new FSError(11006, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
        }

    }

    @Override
    public List<FSFile> getFSFiles(String type, int from, int number, String order, String sortField) {
        // The type name must match an enum name exactly, including case. Any other string, such as
        // "psfont", falls back to ALL, and a null type throws NullPointerException from equals.
        FSFile.FileType fsType = FSFile.FileType.ALL;

        if (type.equals(FSFile.FileType.PSFONT.name()))
            fsType = FSFile.FileType.PSFONT;
        else if (type.equals(FSFile.FileType.PSFORM.name()))
            fsType = FSFile.FileType.PSFORM;
        else if (type.equals(FSFile.FileType.PCLFONT.name()))
            fsType = FSFile.FileType.PCLFONT;
        else if (type.equals(FSFile.FileType.PCLMACRO.name()))
            fsType = FSFile.FileType.PCLMACRO;

        // Paging and sort arguments are passed to the repository unchanged.
        List<FSFile> fsFiles = fsFileRepository.getFSFiles(fsType, from, number, order, sortField);

        return fsFiles;
    }

    @Override
    public int getFilesTotalNumber() {
        // Counts all files regardless of type.
        return fsFileRepository.getFilesTotalNumber();
    }

    @Override
    public List<FSFile> getFSFiles(List<Long> fileIds) {
        return fsFileRepository.getFSFiles(fileIds);
    }

    /**
     * Returns collection of fileid for specified file type
     */
    @Override
    public Collection<Long> getFileIds(String type) {

        // Uses the same exact-name mapping as getFSFiles, so an unrecognised type name returns the
        // ids of every type.
        FSFile.FileType fsType = FSFile.FileType.ALL;

        if (type.equals(FSFile.FileType.PSFONT.name()))
            fsType = FSFile.FileType.PSFONT;
        else if (type.equals(FSFile.FileType.PSFORM.name()))
            fsType = FSFile.FileType.PSFORM;
        else if (type.equals(FSFile.FileType.PCLFONT.name()))
            fsType = FSFile.FileType.PCLFONT;
        else if (type.equals(FSFile.FileType.PCLMACRO.name()))
            fsType = FSFile.FileType.PCLMACRO;

        Collection<Long> var = fsFileRepository.getFileIds(fsType);

        return var;
    }
}
