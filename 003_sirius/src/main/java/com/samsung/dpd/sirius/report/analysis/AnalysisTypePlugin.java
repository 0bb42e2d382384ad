package com.samsung.dpd.sirius.report.analysis;

/**
 * Analysis page registered as OSGi service under an analysis category
 */
public class AnalysisTypePlugin extends AnalysisCategoryPlugin {
    private String url;

    public AnalysisTypePlugin(String id, String name, String parentId, String url) {
        super(id, name, parentId);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
