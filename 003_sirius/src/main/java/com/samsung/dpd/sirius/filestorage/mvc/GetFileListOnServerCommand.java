package com.samsung.dpd.sirius.filestorage.mvc;

/**
 * A page of the server's files of a type (PSFONT, PSFORM, PCLFONT, PCLMACRO; any other: all): the index of its first
 * file, the number of files (0: all), the property it is sorted by and the direction (ASC, DESC).
 */
public class GetFileListOnServerCommand {

    private String fileType;
    private int start;
    private int limit;
    private String sort = "id";
    private String dir = "ASC";

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
