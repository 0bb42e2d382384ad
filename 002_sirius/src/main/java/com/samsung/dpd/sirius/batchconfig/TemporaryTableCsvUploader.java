/*
 * Reads a comma-separated UTF-8 CSV stream, checks its header row against the table items of a
 * BatchConfigProperty, and turns each data row into a JSON array of cell strings ordered by table
 * item. verifyHeadersAndComputeTableItemsIds maps each table item to its column in the file, and
 * upload uses that map to pick and validate cells row by row. Rows that are too short, and cells
 * that fail validation, go to missedRecords. upload must run first: getDataAsJson returns "" until
 * it has, and cancel stops it between records.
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

@SuppressWarnings("unchecked")
public class TemporaryTableCsvUploader extends Uploader {

    Logger logger = Logger.getLogger(TemporaryTableCsvUploader.class.getName());

    private int bytesCopied;

    /**
     * Set by cancel and checked before each record is read; rows already converted stay in array.
     */
    private boolean cancelled = false;

    private final Long fileLength;

    public static final char DELIMITER = ',';

    public static final Charset CHARSET8 = Charset.forName("UTF-8");

    /**
     * Each pair holds a raw-record excerpt and either an I18N key name or the failed verification
     * result's value as text.
     */
    private final List<Pair<String, String>> missedRecords = new ArrayList<Pair<String, String>>();

    private final BatchConfigProperty property;

    private JSONArray array;

    public TemporaryTableCsvUploader(BatchConfigProperty property,
                                     InputStream inputStream,
                                     Long fileLength) {
        super(inputStream);
        this.property = property;
        this.fileLength = fileLength;
    }

    @Override
    protected void cancel() {
        cancelled = true;
    }

    @Override
    protected int getProgress() {
        // Integer percentage plus one, so any nonzero file reports at least 1; for example, 500 of
        // 1000 bytes gives 50 + 1 = 51. A zero length gives 0.
        int res = fileLength == 0 ? 0 : (int) (100 * bytesCopied / fileLength) + 1;

        // Capped at 97 however far the count has gone.
        if (res > 97) {
            return 97;
        }
        return res;
    }

    @Override
    public void upload() throws IOException {
        CsvReader csvReader = new CsvReader(getInputStream(), DELIMITER, CHARSET8);
        array = new JSONArray();
        csvReader.readHeaders();
        String[] headerArray = csvReader.getHeaders();
        if (headerArray == null) {
            throw new BatchConfigVerificationException(
                    I18NKeys.CORE_DC_ERR_CANNOT_READ_CSV_HEADERS.name());
        }
        // Throws before any row is read if the header count or names do not match the table items.
        int[] ids = verifyHeadersAndComputeTableItemsIds(headerArray);
        try {
            while (!cancelled && csvReader.readRecord()) {
                JSONArray json = new JSONArray();
                String[] cells = csvReader.getValues();
                // A row with fewer cells than table items is recorded with the incorrect-CSV key
                // and skipped, so it adds nothing to array.
                if (cells.length < ids.length) {
                    String record = csvReader.getRawRecord();
                    // Long records are shortened for display: a 30-character record becomes its
                    // first 19 characters plus "...", 22 in all.
                    if (record.length() > 23) {
                        record = record.substring(0, 19) + "...";
                    }
                    missedRecords.add(new Pair<String, String>(record,
                            I18NKeys.CORE_DC_ERR_IPORT_INCORRECT_CSV.name()));
                    continue;
                }
                for (int column = 0; column < ids.length; column++) {
                    // The cell comes from the file column mapped to table item `column`, so output
                    // order follows the table items, not the file.
                    String cellValue = cells[ids[column]];
                    json.add(cellValue);
                    BatchConfigTableItem tableItem =
                            property.getTableItems().get(column);
                    BatchConfigVerificationResult result =
                            tableItem.getValueType().convertStringToValue(cellValue);
                    // A failing cell is recorded but the row is still added below, so one row can
                    // add several missed entries, one per bad cell.
                    if (!result.getResult()) {
                        String record = csvReader.getRawRecord();
                        if (record.length() > 23) {
                            record = record.substring(0, 19) + "...";
                        }
                        missedRecords.add(new Pair<String, String>(record,
                                String.valueOf(result.getValue())));
                    }
                }
                array.add(json);
            }
        } finally {
            csvReader.close();
        }
    }

    public List<Pair<String, String>> getMissedRecords() {
        return missedRecords;
    }

    public boolean hasMissedRecoeds() {
        return !missedRecords.isEmpty();
    }

    private int[] verifyHeadersAndComputeTableItemsIds(String[] headerArray)
            throws BatchConfigVerificationException {
        int[] ids = new int[headerArray.length];
        // The file must have exactly as many headers as there are table items, so extra columns
        // are rejected too.
        if (property.getTableItems().size() != headerArray.length) {
            throw new BatchConfigVerificationException(
                    I18NKeys.CORE_DC_ERR_IPORT_INCORRECT_CSV.name());
        }
        for (int i = 0; i < headerArray.length; i++) {
            String header = property.getTableItems().get(i).getHeader();
            boolean found = false;
            // Names match case-insensitively and the first match wins, so duplicate headers map to
            // the leftmost one.
            for (int j = 0; j < headerArray.length; j++) {
                if (header.equalsIgnoreCase(headerArray[j])) {
                    ids[i] = j;
                    found = true;
                    break;
                }
            }
            if (!found) {
                logger.warning("Couldn't find header " + header + "in file");
                throw new BatchConfigVerificationException(
                        I18NKeys.CORE_DC_ERR_TABLE_ITEM_COLUMN_NOTFOUND.name(),
                        header);
            }
        }
        return ids;
    }

    public String getDataAsJson() {
        if (array != null) {
            return array.toString();
        } else {
            return "";
        }
    }
}
