package com.samsung.dpd.sirius.report.analysis.mvc;

import java.util.List;

/**
 * Parameters of a list whose device columns are chosen (null: all)
 */
public interface ColumnsCustomable {

    List<String> getCols();
}
