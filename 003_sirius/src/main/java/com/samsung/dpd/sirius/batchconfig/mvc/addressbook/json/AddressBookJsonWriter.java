/*
 * Serializes an AddressBook into one JSON object holding users, faxGroups and emailGroups arrays,
 * with property names from AddressBookJsonHelper. write stores the book, starts a fresh root
 * object, fills each array from the entries' attribute maps and appends the whole text to the
 * wrapped PrintWriter in one call. The output holds no model name; AddressBookJsonReader takes it
 * from its constructor instead.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook.json;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookWriter;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.Group;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.User;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

public class AddressBookJsonWriter extends AddressBookWriter {

    PrintWriter writer = null;
    JSONObject jsonObject = null;

    public AddressBookJsonWriter(Writer writer) {
        this.writer = new PrintWriter(writer);
    }

    private void writeModel() {

    }

    private Object unwrap(String str) {
        try {
            return Long.valueOf(str);
        } catch (NumberFormatException e) {
            return str;
        }

    }

    private void writeUsers() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (User user : getAddressBook().getUsers()) {
            JSONObject element = new JSONObject();
            for (Map.Entry<User.UserAttribute, String> header : AddressBookJsonHelper.userHeaders.entrySet()) {
                // The stored objects are written as they are, so Long attributes become JSON
                // numbers and String ones JSON strings, which the reader's getLong and getString
                // read back.
                Object value = user.getMap().get(header.getKey());
                element.put(header.getValue(), value);
            }
            jsonArray.add(element);
        }
        jsonObject.put(AddressBookJsonHelper.tableNames.get(AddressBookJsonHelper.TableName.USERS), jsonArray);
    }

    private void writeFaxGroups() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (Group fg : getAddressBook().getFaxGroups()) {
            JSONObject element = new JSONObject();
            for (Map.Entry<Group.GroupAttribute, String> header : AddressBookJsonHelper.faxGroupHeaders.entrySet()) {
                // Group values follow the same rule: each stored object is written under its
                // helper property name.
                element.put(header.getValue(), fg.getMap().get(header.getKey()));
            }
            jsonArray.add(element);
        }
        jsonObject.put(AddressBookJsonHelper.tableNames.get(AddressBookJsonHelper.TableName.FAXGROUPS), jsonArray);
    }

    private void writeEmailGroups() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (Group eg : getAddressBook().getEmailGroups()) {
            JSONObject element = new JSONObject();
            for (Map.Entry<Group.GroupAttribute, String> header : AddressBookJsonHelper.emailGroupHeaders.entrySet()) {
                element.put(header.getValue(), eg.getMap().get(header.getKey()));
            }
            jsonArray.add(element);
        }
        jsonObject.put(AddressBookJsonHelper.tableNames.get(AddressBookJsonHelper.TableName.EMAILGROUPS), jsonArray);
    }

    @Override
    public void write(AddressBook ab) throws AddressBookException {
        setAddressBook(ab);
        // A new root for each call, so repeated write calls append separate JSON texts to the same
        // writer.
        jsonObject = new JSONObject();
        try {
            this.writeModel();
            this.writeUsers();
            this.writeFaxGroups();
            this.writeEmailGroups();
            // PrintWriter reports I/O failures through its error flag instead of throwing, so only
            // JSONException reaches the catch below.
            writer.append(jsonObject.toString());
        } catch (JSONException ex) {
            throw new AddressBookException("Can not write CSV");
        }
    }

    @Override
    public void close() {
        // Closing the PrintWriter also closes the Writer passed to the constructor.
        writer.close();
    }

}
