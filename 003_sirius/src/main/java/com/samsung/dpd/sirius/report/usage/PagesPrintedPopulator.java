/*
 * Adds one device counter's page count into usage report beans by turning the counter's job type,
 * paper size, duplex mode and color into property names and incrementing those properties by
 * reflection. Each public method first resolves the four names through the private getters and
 * drops the counter without writing anything if any name, or the counter's unit, is missing or
 * unsupported. It then converts the count into impressions and sheets and adds them to a
 * per-combination property, a per-job total and, for print-like jobs, per-duplex, per-color and
 * per-size totals. The beans are changed in place, so repeated calls accumulate.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.usage.aggregate.DetailedUsagePagesPrinted;
import com.samsung.dpd.sirius.report.usage.current.aggregate.CurrentUsagePagesPrinted;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

public class PagesPrintedPopulator {
	private static final Logger logger = Logger.getLogger(PagesPrintedPopulator.class.getName());

	/**
	 * Suffixes appended to lowercased name parts to form totals such as printImpressions, a4Sheets
	 * or otherSheets.
	 */
	private static final String IMPRESSIONS = "Impressions";
	private static final String SHEETS = "Sheets";


	/**
	 * Updates the detailed usage bean; besides the category totals, it recomputes totalImpressions
	 * and totalSheets after every counter that gets through the checks.
	 */
	public static void populateDeviceUsagePagesPrinted(DetailedUsagePagesPrinted pagesPrinted, Counter counter, long pagesCount) {
		String jobType = getJobName(counter);
		if (jobType == null) return;

		String duplexName = getDuplexName(counter);
		if (duplexName == null) return;

		String colorName = getColorName(counter);
		if (colorName == null) return;

		String paperSize = getPageSizeName(counter);
		if (paperSize == null) return;

		// Full combination key, for example print, A4, Duplex and Color give printA4DuplexColor;
		// this key only receives impressions, never sheets.
		String propertyName = jobType + paperSize + duplexName + colorName;


		long impressionsToAdd = pagesCount;
		long sheetsToAdd = pagesCount;

		// Unit and duplex decide how the count splits into impressions and sheets. With pagesCount
		// 5: IMPRESSIONS and DUPLEX give 5 and 5, IMPRESSIONS and SIMPLEX give 5 and 10, SHEETS
		// and DUPLEX give 10 and 10, and SHEETS and SIMPLEX give 5 and 10. An unknown unit drops
		// the counter before any property is written.
		if (counter.getUnit() == null) {
			logger.fine("Media size is null");
			return;
		} else if (counter.getDuplex() == null) {
			logger.fine("Duplex is null");
			return;
		} else if (counter.getUnit().equals(Counter.Unit.IMPRESSIONS)) {
			if (counter.getDuplex().equals(Counter.Duplex.DUPLEX)) {
				sheetsToAdd = pagesCount;
			} else {
				sheetsToAdd = 2 * pagesCount;
			}
		} else if (counter.getUnit().equals(Counter.Unit.SHEETS)) {
			sheetsToAdd = 2 * pagesCount;
			if (counter.getDuplex().equals(Counter.Duplex.DUPLEX)) {
				impressionsToAdd = 2 * pagesCount;
			} else {
				impressionsToAdd = pagesCount;
			}
		} else {
			logger.fine("Counter unit is not supported: " + counter.getUnit());
			return;
		}


		incrementProperty(pagesPrinted, propertyName, impressionsToAdd);

		incrementProperty(pagesPrinted, jobType.toLowerCase() + IMPRESSIONS, impressionsToAdd);
		// Scan and faxout jobs skip the duplex, color and size totals and only feed their own job
		// total and the combination key.
		if (isPrintLikeJobType(jobType)) {
			incrementProperty(pagesPrinted, duplexName.toLowerCase() + IMPRESSIONS, impressionsToAdd);
			incrementProperty(pagesPrinted, colorName.toLowerCase() + IMPRESSIONS, impressionsToAdd);
			incrementProperty(pagesPrinted, paperSize.toLowerCase() + IMPRESSIONS, impressionsToAdd);
		}

		// The total is recomputed from four job totals rather than incremented, so scan and faxout
		// counts never reach it, and the bean must expose these four getters.
		pagesPrinted.setTotalImpressions(pagesPrinted.getPrintImpressions() + pagesPrinted.getCopyImpressions()
				+ pagesPrinted.getFaxImpressions() + pagesPrinted.getReportImpressions());

		incrementProperty(pagesPrinted, jobType.toLowerCase() + SHEETS, sheetsToAdd);
		if (isPrintLikeJobType(jobType)) {
			incrementProperty(pagesPrinted, duplexName.toLowerCase() + SHEETS, sheetsToAdd);
			incrementProperty(pagesPrinted, colorName.toLowerCase() + SHEETS, sheetsToAdd);
			incrementProperty(pagesPrinted, paperSize.toLowerCase() + SHEETS, sheetsToAdd);
		}

		pagesPrinted.setTotalSheets(pagesPrinted.getPrintSheets() + pagesPrinted.getCopySheets()
				+ pagesPrinted.getFaxSheets() + pagesPrinted.getReportSheets());
	}

	/**
	 * Updates the current-usage bean with the same keys as the detailed path plus job-by-color
	 * totals such as printColorImpressions, and keeps no overall totals.
	 */
	public static void populateCurrentUsagePagesPrinted(CurrentUsagePagesPrinted pagesPrinted, Counter counter, long pagesCount) {
		String jobType = getJobName(counter);
		if (jobType == null) return;

		String duplexName = getDuplexName(counter);
		if (duplexName == null) return;

		String colorName = getColorName(counter);
		if (colorName == null) return;

		String paperSize = getPageSizeName(counter);
		if (paperSize == null) return;

		// For every supported unit and duplex pair, these helpers give the same impressions and
		// sheets as the branch logic in the detailed method; a null from either one drops the
		// counter.
		Long calculatedImpressions = getCounterInImpressions(counter, pagesCount);
		if (calculatedImpressions == null) return;

		Long calculatedSheets = getCounterInSheets(counter, pagesCount);
		if (calculatedSheets == null) return;

		String fieldName = jobType + paperSize + duplexName + colorName;
		incrementProperty(pagesPrinted, fieldName, calculatedImpressions);

		fieldName = jobType.toLowerCase() + IMPRESSIONS;
		incrementProperty(pagesPrinted, fieldName, calculatedImpressions);
		if (isPrintLikeJobType(jobType)) {
			fieldName = duplexName.toLowerCase() + IMPRESSIONS;
			incrementProperty(pagesPrinted, fieldName, calculatedImpressions);

			fieldName = colorName.toLowerCase() + IMPRESSIONS;
			incrementProperty(pagesPrinted, fieldName, calculatedImpressions);

			fieldName = paperSize.toLowerCase() + IMPRESSIONS;
			incrementProperty(pagesPrinted, fieldName, calculatedImpressions);

			// colorName keeps its capital letter here, so print and Mono give
			// printMonoImpressions.
			fieldName = jobType.toLowerCase() + colorName + IMPRESSIONS;
			incrementProperty(pagesPrinted, fieldName, calculatedImpressions);
		}

		fieldName = jobType.toLowerCase() + SHEETS;
		incrementProperty(pagesPrinted, fieldName, calculatedSheets);
		if (isPrintLikeJobType(jobType)) {
			fieldName = duplexName.toLowerCase() + SHEETS;
			incrementProperty(pagesPrinted, fieldName, calculatedSheets);

			fieldName = colorName.toLowerCase() + SHEETS;
			incrementProperty(pagesPrinted, fieldName, calculatedSheets);

			fieldName = paperSize.toLowerCase() + SHEETS;
			incrementProperty(pagesPrinted, fieldName, calculatedSheets);

			fieldName = jobType.toLowerCase() + colorName + SHEETS;
			incrementProperty(pagesPrinted, fieldName, calculatedSheets);
		}
	}

	/**
	 * Returns false only for the scan and faxout names produced by getJobName.
	 */
	private static boolean isPrintLikeJobType(String jobType) {
		return !jobType.toLowerCase().equals("scan") && !jobType.toLowerCase().equals("faxout");
	}


	/**
	 * Impressions double only when the counter counts sheets printed on both sides, so 4 becomes
	 * 8; every other supported case returns 4.
	 */
	private static Long getCounterInImpressions(Counter counter, long pagesCount) {
		if (counter.getUnit() == null) {
			logger.fine("Media size is null");
			return null;
		} else if (counter.getDuplex() == null) {
			logger.fine("Duplex is null");
			return null;
		} else if (!(counter.getUnit().equals(Counter.Unit.IMPRESSIONS)
				|| counter.getUnit().equals(Counter.Unit.SHEETS))) {
			logger.fine("Counter unit is not supported: " + counter.getUnit());
			return null;
		}

		return (counter.getUnit().equals(Counter.Unit.SHEETS) && counter.getDuplex().equals(Counter.Duplex.DUPLEX))
				? pagesCount * 2 : pagesCount;
	}

	/**
	 * Sheets equal the count only for duplex impressions; every other supported case doubles it,
	 * so 4 simplex impressions give 8 sheets.
	 */
	private static Long getCounterInSheets(Counter counter, long pagesCount) {
		if (counter.getUnit() == null) {
			logger.fine("Media size is null");
			return null;
		} else if (counter.getDuplex() == null) {
			logger.fine("Duplex is null");
			return null;
		} else if (!(counter.getUnit().equals(Counter.Unit.IMPRESSIONS)
				|| counter.getUnit().equals(Counter.Unit.SHEETS))) {
			logger.fine("Counter unit is not supported: " + counter.getUnit());
			return null;
		}

		return (counter.getUnit().equals(Counter.Unit.IMPRESSIONS) && counter.getDuplex().equals(Counter.Duplex.DUPLEX))
				? pagesCount : pagesCount * 2;
	}

	/**
	 * Returns null only when the counter has no media size; any size other than A3 or A4 is
	 * grouped as Other, so the beans need keys such as printOtherSimplexMono.
	 */
	private static String getPageSizeName(Counter counter) {
		String paperSize = null;
		if (counter.getMediaSize() != null) {
			switch (counter.getMediaSize()) {
				case A3 : {
					paperSize = "A3";
					break;
				}
				case A4 : {
					paperSize = "A4";
					break;
				}
				default: paperSize = "Other";
			}
		} else logger.fine("Media size is null");
		return paperSize;
	}


	/**
	 * Returns null for a missing color or any value other than full color or mono, which makes
	 * both callers skip the counter.
	 */
	private static String getColorName(Counter counter) {
		String colorName = null;
		if (counter.getColor() != null) {
			switch (counter.getColor()) {
				case FULL_COLOR : {
					colorName = "Color";
					break;
				}
				case MONO_COLOR : {
					colorName = "Mono";
					break;
				}
				default: {
					logger.fine("Skip color type: " + counter.getColor());
				}
			}
		} else logger.fine("Color is null");
		return colorName;
	}

	/**
	 * Returns null for a missing duplex value or anything other than duplex or simplex, which
	 * makes both callers skip the counter.
	 */
	private static String getDuplexName(Counter counter) {
		String duplexName = null;
		if (counter.getDuplex() != null) {
			switch (counter.getDuplex()) {
				case DUPLEX : {
					duplexName = "Duplex";
					break;
				}
				case SIMPLEX : {
					duplexName = "Simplex";
					break;
				}
				default: {
					logger.fine("Skip duplex type: " + counter.getDuplex());
				}
			}
		} else logger.fine("Duplex is null");
		return duplexName;
	}

	/**
	 * Maps job types to the lowercase prefixes used in property names: incoming fax becomes fax
	 * and outgoing fax becomes faxout. Unmapped types return null.
	 */
	private static String getJobName(Counter counter) {
		String jobType = null;
		if (counter.getJobType() != null) {
			switch (counter.getJobType()) {
				case PRINT : {
					jobType = "print";
					break;
				}
				case SCAN : {
					jobType = "scan";
					break;
				}
				case COPY : {
					jobType = "copy";
					break;
				}
				case FAX_OUT: {
					jobType = "faxout";
					break;
				}
				case FAX_IN: {
					jobType = "fax";
					break;
				}
				case REPORT : {
					jobType = "report";
					break;
				}
				default: {
					logger.fine("Skip job type: " + counter.getJobType());
				}
			}
		} else logger.fine("JobType is null.");
		return jobType;
	}

	/**
	 * Reads the named property, adds value and writes the sum back through bean accessors, so the
	 * property must hold a non-null Long. A missing accessor or a failing getter or setter is
	 * logged at SEVERE, only that increment is skipped, and the caller carries on with the rest.
	 */
	private static void incrementProperty(final Object model, final String propertyName, final long value) {
		try {
			PropertyUtils.setProperty(model, propertyName, ((Long) PropertyUtils.getProperty(model, propertyName)) + value);
		} catch (IllegalAccessException e) {
			logger.log(Level.SEVERE, null, e);
		} catch (InvocationTargetException e) {
			logger.log(Level.SEVERE, null, e);
		} catch (NoSuchMethodException e) {
			logger.log(Level.SEVERE, null, e);
		}

	}
}
