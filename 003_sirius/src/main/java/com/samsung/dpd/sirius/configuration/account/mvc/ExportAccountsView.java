/*
 * Writes the accounts from the model as a downloadable UTF-8 CSV file named accounts.csv. Each
 * account becomes one record with type, account name, display name and email, in that order.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.configuration.account.Account;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class ExportAccountsView extends AbstractView {
    private static final char DELIMITER = ',';

    @Override
    protected void renderMergedOutputModel(Map map, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The controller supplies a lazy iterator, so accounts are read page by page as the rows
        // are written.
        Iterator<Account> itr = (Iterator<Account>)map.get("accounts");
        response.setContentType("application/csv");
        response.setHeader("Content-Disposition", "attachment;filename=\"accounts.csv\"");
        CsvWriter csvWriter = new CsvWriter(response.getOutputStream(), DELIMITER, Charset.forName("UTF-8"));
        while (itr.hasNext()) {
            Account account = itr.next();
            List<String> list = new ArrayList<String>();
            list.add(account.getType());
            list.add(account.getAccount());
            list.add(account.getName());
            list.add(account.getEmail());
            csvWriter.writeRecord(list.toArray(new String[list.size()]));
        }
        // Pushes any buffered records to the response, then closes the writer.
        csvWriter.flush();
        csvWriter.close();
    }
}
