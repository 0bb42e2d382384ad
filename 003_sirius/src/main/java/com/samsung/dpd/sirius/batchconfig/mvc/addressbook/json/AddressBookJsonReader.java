/*
 * Builds a new AddressBook from JSON text. read parses the string once into the root object and
 * sets the model name from the constructor argument. It then fills users, fax groups and email
 * groups from three top-level arrays named in AddressBookJsonHelper. The table readers depend on
 * read having set the root field first. Each array element becomes one entry holding every
 * attribute from the helper tables, with missing or unconvertible properties replaced by defaults.
 * Malformed JSON or a missing array aborts the whole read with AddressBookException.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook.json;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.Group;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.User;

import java.util.Iterator;
import java.util.Map;

public class AddressBookJsonReader extends AddressBookReader {

    String data = null;
    JSONObject jsonObject = null;
    /**
     * The JSON itself carries no model name; it comes only from the two-argument constructor and
     * stays null with the one-argument one.
     */
    String modelName = null;

    public AddressBookJsonReader(String data, String modelName) {
        this.data = data;
        this.modelName = modelName;
        this.setAddressBook(new AddressBook());

    }

    public AddressBookJsonReader(String data) {
        this.data = data;
        this.setAddressBook(new AddressBook());

    }

    private void readModel() {
        getAddressBook().setModelName(modelName);
    }

    /**
     * When getString or getLong throws JSONException, STRING attributes become "" and all others
     * 0L, so one absent or bad property does not reject the book.
     */
    private Object parseUserValue(Map.Entry<User.UserAttribute, String> header, JSONObject jsonObject) {
        String key = header.getValue();
        switch (User.types.get(header.getKey())) {
            case STRING: {
                try {
                    return jsonObject.getString(key);
                } catch (JSONException e) {
                    return "";
                }
            }
            default: {
                try {
                    return jsonObject.getLong(key);
                } catch (JSONException e) {
                    return 0L;
                }
            }
        }
    }

    /**
     * UNQUALIFIEDSTRING is read as text exactly like STRING; the defaults on failure are the same
     * as for users.
     */
    private Object parseGroupValue(Map.Entry<Group.GroupAttribute, String> header, JSONObject jsonObject) {
        String key = header.getValue();
        switch (Group.types.get(header.getKey())) {
            case UNQUALIFIEDSTRING:
            case STRING: {
                try {
                    return jsonObject.getString(key);
                } catch (JSONException e) {
                    return "";
                }
            }
            default: {
                try {
                    return jsonObject.getLong(key);
                } catch (JSONException e) {
                    return 0L;
                }
            }
        }
    }

    private void readUsers() throws JSONException {
        // getJSONArray throws when the array is absent, and read turns that into
        // AddressBookException, unlike a missing property inside an element, which only gets a
        // default.
        JSONArray jsonArray = jsonObject.getJSONArray(AddressBookJsonHelper.tableNames.get(AddressBookJsonHelper.TableName.USERS));
        for (Iterator iterator = jsonArray.iterator(); iterator.hasNext(); ) {
            // This local shadows the root field, so lookups below go to the array element. An
            // element that is not an object raises ClassCastException, which read does not catch.
            JSONObject jsonObject = (JSONObject) iterator.next();
            User user = new User();
            for (Map.Entry<User.UserAttribute, String> header : AddressBookJsonHelper.userHeaders.entrySet()) {
                user.getMap().put(header.getKey(), this.parseUserValue(header, jsonObject));
            }
            getAddressBook().addUser(user);
        }
    }

    private void readFaxGroups() throws JSONException {
        // Same element handling as for users, reading the fax group array.
        JSONArray jsonArray = jsonObject.getJSONArray(AddressBookJsonHelper.tableNames.get(AddressBookJsonHelper.TableName.FAXGROUPS));
        for (Iterator iterator = jsonArray.iterator(); iterator.hasNext(); ) {
            JSONObject jsonObject = (JSONObject) iterator.next();
            Group faxGroup = new Group();
            for (Map.Entry<Group.GroupAttribute, String> header : AddressBookJsonHelper.faxGroupHeaders.entrySet()) {
                faxGroup.getMap().put(header.getKey(), this.parseGroupValue(header, jsonObject));
            }
            getAddressBook().addFaxGroup(faxGroup);
        }
    }

    private void readEmailGroups() throws JSONException {
        // Same element handling again, reading the email group array.
        JSONArray jsonArray = jsonObject.getJSONArray(AddressBookJsonHelper.tableNames.get(AddressBookJsonHelper.TableName.EMAILGROUPS));
        for (Iterator iterator = jsonArray.iterator(); iterator.hasNext(); ) {
            JSONObject jsonObject = (JSONObject) iterator.next();
            Group emailGroup = new Group();
            for (Map.Entry<Group.GroupAttribute, String> header : AddressBookJsonHelper.emailGroupHeaders.entrySet()) {
                emailGroup.getMap().put(header.getKey(), this.parseGroupValue(header, jsonObject));
            }
            getAddressBook().addEmailGroup(emailGroup);
        }
    }

    @Override
    public void read() throws AddressBookException {
        try {
            // Parsing happens here rather than in the constructor, so invalid JSON surfaces as
            // AddressBookException from read.
            this.jsonObject = new JSONObject(this.data);
            this.readModel();
            this.readUsers();
            this.readFaxGroups();
            this.readEmailGroups();
        } catch (JSONException ex) {
            throw new AddressBookException("Can not parse JSON");
        }
    }

    @Override
    public void close() {

    }
}
