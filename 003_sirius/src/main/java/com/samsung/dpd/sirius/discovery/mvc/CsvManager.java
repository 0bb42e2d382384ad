/*
 * Storage operations for uploaded CSV files and their addresses: saving, loading, paged reads,
 * copying addresses between files and periodic removal of old files.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import java.util.List;

public interface CsvManager {

    CsvFile saveFile(CsvFile csvFile);

    CsvFile loadFile(long id);

    int getIpAddressesCount(long csvFileId);

    List<CsvIp> getIpAddresses(long csvFileId, int from, int number);

    CsvIp saveIp(CsvIp csvIp);

    void copyCsvIp(CsvFile toFile, CsvFile fromFile);

    void performCleaning();
}
