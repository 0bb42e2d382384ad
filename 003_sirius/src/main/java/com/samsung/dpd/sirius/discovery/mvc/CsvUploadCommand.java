package com.samsung.dpd.sirius.discovery.mvc;

import org.springframework.web.multipart.MultipartFile;

/**
 * Form-binding command holding the uploaded CSV file.
 */
public class CsvUploadCommand {

    MultipartFile csvFile;

    public MultipartFile getCsvFile() {
        return csvFile;
    }

    public void setCsvFile(MultipartFile csvFile) {
        this.csvFile = csvFile;
    }
}
