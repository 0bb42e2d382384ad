package com.samsung.dpd.sirius.report.analysis;

/**
 * Analysis category registered as OSGi service; analysis types and categories refer to it by id
 */
public class AnalysisCategoryPlugin {
    private String id;
    private String name;
    private String parentId;

    public AnalysisCategoryPlugin(String id, String name, String parentId) {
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
