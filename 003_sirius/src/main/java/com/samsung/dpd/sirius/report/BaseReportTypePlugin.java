package com.samsung.dpd.sirius.report;

import org.osgi.framework.BundleContext;

/**
 * Base implementation of {@link ReportTypePlugin}. Can be effectively used as
 * base for other report type plugins. Registers itself into OSGi registry on call to init() method.
 */
public class BaseReportTypePlugin implements ReportTypePlugin {

    private String uniqueId;
    private String name;
    private String category;
    private String link;
    private ReportFactory reportFactory;
    private BundleContext bundleContext;

    /**
     * Constructor.
     * 
     * @param uniqueId
     * @param name
     * @param category
     * @param link
     * @param reportFactory
     * @param bundleContext
     */
    public BaseReportTypePlugin(
            String uniqueId, String name, String category, String link, 
            ReportFactory reportFactory, BundleContext bundleContext) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.category = category;
        this.link = link;
        this.reportFactory = reportFactory;
        this.bundleContext = bundleContext;
    }
    
    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getLink() {
        return link;
    }
    
    @Override
    public ReportFactory getReportFactory() {
        return reportFactory;
    }
    
    /**
     * Registers itself in OSGi registry.
     */
    public void init() {
        bundleContext.registerService(ReportTypePlugin.class.getName(), this, null);
    }
}
