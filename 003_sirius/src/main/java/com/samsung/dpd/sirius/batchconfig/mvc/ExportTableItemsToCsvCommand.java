package com.samsung.dpd.sirius.batchconfig.mvc;

/**
 * The rows of a grid section as a JSON array of arrays, to be exported as CSV.
 */
public class ExportTableItemsToCsvCommand {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
