package com.samsung.dpd.sirius.report.utils;

import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Collection;
import java.util.List;

/**
 * The titled columns of a report for the names of its columns
 */
public interface ReportColumnDescriptorsGenerator {

    List<ReportColumnDescriptor> generate(Collection<String> columns, Localizator localizator);
}
