package com.samsung.dpd.sirius.report;

/**
 * Report category registered as OSGi service; report types refer to it by id
 */
public class ReportCategoryPlugin {
    private String id;
    private String name;
    private String parentId;

    public ReportCategoryPlugin(String id, String name, String parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }
}
