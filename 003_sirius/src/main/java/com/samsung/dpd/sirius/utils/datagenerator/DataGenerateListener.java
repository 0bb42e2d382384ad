/*
 * Receives device ids whose history should be generated, per day range or time.
 */
package com.samsung.dpd.sirius.utils.datagenerator;

import java.util.Calendar;
import java.util.List;

public interface DataGenerateListener {
	void notify(List<Long> ids);
	void notify(List<Long> ids, Calendar time);
}
