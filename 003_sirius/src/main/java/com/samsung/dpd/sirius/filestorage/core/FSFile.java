package com.samsung.dpd.sirius.filestorage.core;

import java.io.File;
import java.util.Date;

/**
 * A font, form or macro kept on the server: its row and its image, a file of the file storage named by the image id.
 * Each kind of file is a subclass; PCL fonts and macros have a key (their id on the device).
 */
public class FSFile {

    public enum FileType {
        ALL, PCLFONT, PCLMACRO, PSFONT, PSFORM
    }

    private Long id;
    private String name;
    private FileType type;
    private int size;
    private String imageId;
    private File image;
    private Date creationTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public File getImage() {
        return image;
    }

    public void setImage(File image) {
        this.image = image;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }
}
