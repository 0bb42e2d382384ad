/*
 * Parses an address book held in a CSV string into a new AddressBook. The file is a model-name row
 * followed by a user table, a fax group table and an email group table. Each table has its own
 * header row and ends at a row whose first cell is empty. read runs the steps in that order over
 * one shared CsvReader, so each step resumes exactly where the previous one stopped and calling
 * them in another order would read the wrong section. An IOException from any step becomes an
 * AddressBookException.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv;

import com.csvreader.CsvReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.Group;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.User;

import java.io.IOException;

public class AddressBookCsvReader extends AddressBookReader {

    CsvReader reader = null;

    public AddressBookCsvReader(String data) {
        reader = CsvReader.parse(data);
        // Blank rows must come back as records, because an empty first cell is what ends each
        // table; findHeaders steps over blank rows on its own.
        reader.setSkipEmptyRecords(false);
        this.setAddressBook(new AddressBook());
    }

    public void readModel() throws IOException, AddressBookException {
        // Only the first cell of the first record is used; an empty cell there is rejected rather
        // than stored as the model name.
        reader.readRecord();
        String modelName = reader.get(0);
        if (modelName.equals(""))
            throw new AddressBookException("Model name is empty in CSV");
        getAddressBook().modelName = modelName;
    }

    /**
     * STRING values pass through unchanged; any other type is parsed as a long, and text that does
     * not parse, such as "" or "12a", silently becomes 0L instead of failing the import.
     */
    private Object parseUserValue(User.UserAttribute key, String value) {
        switch (User.types.get(key)) {
            case STRING: {
                return value;
            }
            default: {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return 0L;
                }
            }
        }
    }

    /**
     * Both string kinds are kept as text; every other group type follows the same parse-or-0L rule
     * as users.
     */
    private Object parseGroupValue(Group.GroupAttribute key, String value) {
        switch (Group.types.get(key)) {
            case UNQUALIFIEDSTRING:
            case STRING: {
                return value;
            }
            default: {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return 0L;
                }
            }
        }
    }

    // Skips blank lines until a header row with a non-empty first cell is read
    private void findHeaders() throws IOException {
        while (reader.readHeaders() && reader.getHeader(0).equals(""))
            ;
    }

    public void readUsers() throws IOException, AddressBookException {
        findHeaders();
        // Only the user table is checked this way; the group readers carry on without a header
        // count check.
        if (reader.getHeaderCount() == 0) {
            throw new AddressBookException("There are no headers for user table in CSV");
        }
        // The terminating row with an empty first cell is consumed here, so the next findHeaders
        // starts after it.
        while (reader.readRecord() && !reader.get(0).equals("")) {
            User user = new User();
            for (User.UserAttribute ua : AddressBookCsvHelper.userHeaders.keySet()) {
                // Cells are fetched by header name, not position, so the user columns may appear
                // in any order in the file as long as the header texts match the helper table.
                user.getMap().put(ua, this.parseUserValue(ua, reader.get(AddressBookCsvHelper.userHeaders.get(ua))));
            }
            getAddressBook().addUser(user);
        }
    }

    public void readFaxGroups() throws IOException {
        findHeaders();
        // Same row loop as for users, ended by the first row whose first cell is empty.
        while (reader.readRecord() && !reader.get(0).equals("")) {
            Group faxGroup = new Group();
            for (Group.GroupAttribute ga : AddressBookCsvHelper.faxGroupHeaders.keySet()) {
                faxGroup.getMap().put(ga, this.parseGroupValue(ga, reader.get(AddressBookCsvHelper.faxGroupHeaders.get(ga))));
            }
            getAddressBook().addFaxGroup(faxGroup);
        }

    }

    public void readEmailGroups() throws IOException {
        findHeaders();
        while (reader.readRecord() && !reader.get(0).equals("")) {
            Group emailGroup = new Group();
            for (Group.GroupAttribute ga : AddressBookCsvHelper.emailGroupHeaders.keySet()) {
                emailGroup.getMap().put(ga, this.parseGroupValue(ga, reader.get(AddressBookCsvHelper.emailGroupHeaders.get(ga))));
            }
            getAddressBook().addEmailGroup(emailGroup);
        }
    }

    @Override
    public void close() {
        if (reader != null)
            reader.close();

    }

    @Override
    public void read() throws AddressBookException {
        try {
            // The four steps share the reader's position, so this order must match the section
            // order in the file.
            readModel();
            readUsers();
            readFaxGroups();
            readEmailGroups();
        } catch (IOException exc) {
            throw new AddressBookException("Error while reading Address Book from CSV");
        }

    }

}
