package com.samsung.dpd.sirius.report.analysis.mvc;

import com.samsung.dpd.sirius.report.mvc.SizeableCommand;

/**
 * The size of the chart of an analysis of a group
 */
public interface GroupAnalysisSizeable extends SizeableCommand {
}
