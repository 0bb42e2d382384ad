/*
 * Reads CSV text from the uploader's input stream as UTF-8 and maps each header to the property's
 * table items. Every non-blank record is collected as a JSON array of strings in table-item order.
 * Callers construct it with the property, stream and size, call upload, and then read getJsonArray
 * or getDataAsJson. They also check getMissedRecords for rows that were short or whose values
 * failed their table item's type conversion. The cancelled flag set by cancel is checked before
 * each record, so a cancel stops reading at the next record boundary.
 */
package com.samsung.dpd.sirius.batchconfig;

import atg.taglib.json.util.JSONArray;

import com.csvreader.CsvReader;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationResult;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.Uploader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Uploader that parse and validate CSV data in given InputStream
 */
public class TemporaryTableCsvUploader extends Uploader
{
	Logger logger = Logger.getLogger(TemporaryTableCsvUploader.class.getName());
	private int bytesCopied;
	private boolean cancelled = false;
	private final Long fileLength;
	public static final char DELIMITER = ',';
	public static final Charset CHARSET8 = Charset.forName("UTF-8");
	/**
	 * Each pair holds a raw record, shortened to 22 characters when longer than 23, and either an
	 * I18N key name or the text of a failed conversion result.
	 */
	private final List<Pair<String, String>> missedRecords =new ArrayList<>();
	private final BatchConfigProperty property;
	private JSONArray array;


	public TemporaryTableCsvUploader(BatchConfigProperty property,
			InputStream in, Long size)
	{
		super(in);
		this.property = property;
		this.fileLength = size;
	}

	@Override
	protected void cancel()
	{
		cancelled = true;
	}

	@Override
	protected int getProgress()
	{
		// Percentage of bytes read plus one, capped at 97, and 0 when the length is zero. For
		// example, 500 of 1000 bytes gives 100*500/1000+1 = 51.
		int res = fileLength == 0 ? 0 : (int) (100 * bytesCopied / fileLength) + 1;
		if (res > 97)
		{
			res = 97;
		}

		return res;
	}

	@Override
	public void upload() throws IOException
	{
		CsvReader reader = new CsvReader(getInputStream(), DELIMITER, CHARSET8);
		array=new JSONArray();
		reader.readHeaders();
		String headers[] = reader.getHeaders();
		if (headers == null)
		{
			throw new BatchConfigVerificationException(
					I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());
		}
		// headerMap[i] is the CSV column that holds table item i, so columns may appear in any
		// order in the file.
		int headerMap[] = verifyHeadersAndComputeTableItemsIds(headers);

		try
		{
			while (!cancelled && reader.readRecord())
			{
				String recordValues[] = reader.getValues();
				boolean blank = true;
				for (String s : recordValues)
				{
					if (!s.isEmpty())
					{
						blank = false;
						break;
					}
				}
				// A row whose cells are all empty is skipped without being recorded as missed.
				if (blank)
				{
					continue;
				}
				// A short row cannot fill every table item, so it is recorded under the
				// incorrect-CSV key and left out of the array.
				if (recordValues.length < headerMap.length)
				{
					String rawRecord = reader.getRawRecord();
					// A 30-character record becomes its first 19 characters plus "...", 22 in all.
					// Records of up to 23 characters are kept whole.
					if (rawRecord.length() > 23) {
						rawRecord = rawRecord.substring(0, 19) + "...";
					}
					missedRecords.add(new Pair<>(rawRecord, I18NKeys.CORE_DC_ERR_IPORT_INCORRECT_CSV.name()));
					continue;
				}
			    JSONArray row = new JSONArray();
				for (int i = 0; i < headerMap.length; i++)
				{
					final String recordValue = recordValues[headerMap[i]];
					row.add(recordValue);

					// Each cell is checked with the value type of table item i. A failed check
					// adds one missed entry per failing column, but the row is still added to the
					// array below.
					BatchConfigVerificationResult result = property
							.getTableItems().get(i).getValueType()
							.convertStringToValue(recordValue);
					if (!result.getResult())
					{
					    String rawRecord = reader.getRawRecord();
						if (rawRecord.length() > 23) {
						    rawRecord = rawRecord.substring(0, 19) + "...";
                        }
						missedRecords.add(new Pair<>(rawRecord, String.valueOf(result.getValue())));
					}
				}
				array.add(row);

			}
		} finally
		{
			// Closing in finally releases the reader even when a record fails to read or convert.
			reader.close();

		}
	}

	public List<Pair<String, String>> getMissedRecords()
	{
		return missedRecords;
	}

	public boolean hasMissedRecoeds()
	{
		return !missedRecords.isEmpty();
	}

	/**
	 * Requires exactly one CSV header per table item. Each item's header is matched against the
	 * file headers without regard to case, and the first match wins. For example, items [name, ip]
	 * with file headers "IP,Name" give [1, 0]. A missing header throws, passing that item's header
	 * as the argument.
	 */
	private int[] verifyHeadersAndComputeTableItemsIds(String[] headersItems)
			throws BatchConfigVerificationException
	{
		int res[] = new int[headersItems.length];
		if (property.getTableItems().size() != headersItems.length)
		{
			throw new BatchConfigVerificationException(
					I18NKeys.CORE_DC_ERR_IPORT_INCORRECT_CSV.name());
		}
		for (int i = 0; i < headersItems.length; i++)
		{
			final String itemHeader = property.getTableItems().get(i).getHeader();
			boolean found = false;
			for (int j = 0; j < headersItems.length; j++)
			{
				if (itemHeader.equalsIgnoreCase(headersItems[j]))
				{
					res[i] = j;
					found = true;
					break;
				}
			}
			if (!found)
			{
				logger.warning("Couldn't find header " + itemHeader+"in file");
				throw new BatchConfigVerificationException(
						I18NKeys.CORE_DC_ERR_TABLE_ITEM_COLUMN_NOTFOUND.name(), itemHeader);
			}

		}

		return res;
	}

	/**
	 * Returns an empty string if upload has not run yet.
	 */
	public String getDataAsJson()
	{
		if (array!=null) {
			return array.toString();
		}
		return "";
	}

	/**
	 * Null until upload has run.
	 */
	public JSONArray getJsonArray()
	{
		return array;
	}
}
