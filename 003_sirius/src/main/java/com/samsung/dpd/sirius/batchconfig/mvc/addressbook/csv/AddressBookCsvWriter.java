/*
 * Serializes an AddressBook to CSV in the layout AddressBookCsvReader reads back. write stores the
 * book and then emits the model name row, followed by the user, fax group and email group tables.
 * Each table is a blank separator row, a header row taken from AddressBookCsvHelper and one row
 * per entry. Values of STRING type are quoted by turning the forced qualifier on cell by cell. The
 * qualifier is reset after each table, and an IOException is rewrapped as AddressBookException.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookWriter;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.Group;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.User;

import java.io.IOException;
import java.io.Writer;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class AddressBookCsvWriter extends AddressBookWriter {

    private CsvWriter csvWriter = null;
    final static String USER_SEPARATOR = ";";

    public AddressBookCsvWriter(Writer writer) {
        csvWriter = new CsvWriter(writer, ',');
    }

    private void writeModel() throws IOException {
        csvWriter.write(getAddressBook().getModelName());
        csvWriter.endRecord();
    }

    private static boolean isNumber(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void writeUsers() throws IOException {
        // With no fields pending this ends an empty record, producing the blank row that the
        // reader's findHeaders skips before the next header.
        csvWriter.endRecord();
        Map<User.UserAttribute, String> headers = AddressBookCsvHelper.userHeaders;
        // The values loop below walks the same keySet, so each value lands under its own header.
        csvWriter.writeRecord(headers.values().toArray(new String[headers.size()]));
        for (User u : getAddressBook().getUsers()) {
            Set<User.UserAttribute> attributes = headers.keySet();
            for (User.UserAttribute ua : attributes) {
                // Every attribute in the helper table must hold a non-null value in the user's
                // map, since toString is called on it unconditionally.
                String value = u.getMap().get(ua).toString();
                // Set per cell: STRING values are always quoted, while numbers are quoted only if
                // their content needs escaping.
                csvWriter.setForceQualifier(User.types.get(ua) == User.ValueType.STRING);
                csvWriter.write(value);
            }
            csvWriter.endRecord();
        }
        // Reset so no quoting state leaks into later writes on the shared CsvWriter.
        csvWriter.setForceQualifier(false);
    }

    private void writeFaxGroups() throws IOException {
        csvWriter.endRecord();
        Map<Group.GroupAttribute, String> headers = AddressBookCsvHelper.faxGroupHeaders;
        csvWriter.writeRecord(headers.values().toArray(new String[headers.size()]));
        for (Group fg : getAddressBook().getFaxGroups()) {
            Set<Group.GroupAttribute> attributes = headers.keySet();
            for (Group.GroupAttribute ga : attributes) {
                String value = fg.getMap().get(ga).toString();
                // Only STRING forces quotes, so UNQUALIFIEDSTRING values are written bare unless
                // their content needs escaping.
                csvWriter.setForceQualifier(Group.types.get(ga) == Group.ValueType.STRING);
                csvWriter.write(value);
            }
            csvWriter.endRecord();
        }
        csvWriter.setForceQualifier(false);
    }

    private void writeEmailGroups() throws IOException {
        csvWriter.endRecord();
        Map<Group.GroupAttribute, String> headers = AddressBookCsvHelper.emailGroupHeaders;
        csvWriter.writeRecord(headers.values().toArray(new String[headers.size()]));
        // An explicit iterator lets the loop ask hasNext after each group, which the for-each
        // loops above cannot.
        ListIterator<Group> groupIterator = getAddressBook().getEmailGroups().listIterator();

        while (groupIterator.hasNext()) {
            Group eg = groupIterator.next();
            Set<Group.GroupAttribute> attributes = headers.keySet();
            for (Group.GroupAttribute ga : attributes) {
                String value = eg.getMap().get(ga).toString();
                csvWriter.setForceQualifier(Group.types.get(ga) == Group.ValueType.STRING);
                csvWriter.write(value);
            }
            // No record end after the last group
            if (groupIterator.hasNext()) {
                csvWriter.endRecord();
            }
        }
        csvWriter.setForceQualifier(false);
    }

    @Override
    public void write(AddressBook ab) throws AddressBookException {
        setAddressBook(ab);
        try {
            writeModel();
            writeUsers();
            writeFaxGroups();
            writeEmailGroups();
        } catch (IOException exc) {
            throw new AddressBookException("Can not write CSV");
        }

    }

    @Override
    public void close() {
        csvWriter.close();
    }

}
