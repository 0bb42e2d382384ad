/*
 * Node of a help page tree: each item has an id, a display name and a file name, optional children
 * sorted by id, and optional parent links. File locations are built by joining the help path, a
 * locale folder and the file name.
 */
package com.samsung.dpd.sirius.utils;

import java.util.SortedMap;
import java.util.TreeMap;

public class HelpItem {
    private Integer id;

    private String name;

    private String helpPath;

    private String httpPath;

    private String fileName;

    private SortedMap<Integer,HelpItem> childrens;

    /**
     * -1 until a parent id is set.
     */
    private int parentId = -1;

    private String parentModule;

    private String parentFileName;

    public String getResourceFileName(String locale){
        // helpPath /help, locale en and file a.html give /help/en/a.html; a null part prints as
        // the text null.
        return helpPath + "/" + locale + "/" + fileName;
    }

    public String getHttpFileName(String locale){
        // httpPath is joined with no separator, so httpPath /x turns the example above into
        // /x/help/en/a.html.
        return httpPath + helpPath + "/" + locale + "/" + fileName;
    }

    public HelpItem( Integer id, String name, String fileName ) {
        this.id = id;
        this.name = name;
        this.fileName = fileName;
    }

    public HelpItem addChildren(HelpItem helpItem){
        // The children map is created lazily as a TreeMap, so getChildrens is null until the first
        // add and iteration follows ascending id; a repeated id replaces the earlier child.
        if(childrens == null)
            childrens = new TreeMap<Integer, HelpItem>();
        childrens.put(helpItem.getId(), helpItem);
        // Returns the child just added, not this item, so a chained call continues on the child.
        return helpItem;
    }

    public Integer getId() {
        return id;
    }

    public void setId( Integer id ) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName( String fileName ) {
        this.fileName = fileName;
    }

    public SortedMap<Integer, HelpItem> getChildrens() {
        return childrens;
    }

    public void setChildrens( SortedMap<Integer, HelpItem> childrens ) {
        this.childrens = childrens;
    }

    public String getHelpPath() {
        return helpPath;
    }

    public void setHelpPath( String helpPath ) {
        this.helpPath = helpPath;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath( String httpPath ) {
        this.httpPath = httpPath;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId( int parentId ) {
        this.parentId = parentId;
    }

    public String getParentModule() {
        return parentModule;
    }

    public void setParentModule( String parentModule ) {
        this.parentModule = parentModule;
    }

    public String getParentFileName() {
        return parentFileName;
    }

    public void setParentFileName( String parentFileName ) {
        this.parentFileName = parentFileName;
    }

    public boolean hasParent(){
        // Only parentModule and parentFileName count; parentId is not checked.
        return parentModule != null && parentFileName != null;
    }
}
