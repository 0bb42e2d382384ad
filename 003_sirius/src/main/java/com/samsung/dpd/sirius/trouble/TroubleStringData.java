package com.samsung.dpd.sirius.trouble;

import java.io.Serializable;

/**
 * A string of the trouble catalogue (trouble name, repair action, category or severity level name) in one language;
 * the catalogue refers to it by its id, the same in every language.
 */
public class TroubleStringData implements Serializable {

    private int id;
    private String languageID;
    private String stringData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguageID() {
        return languageID;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public String getStringData() {
        return stringData;
    }

    public void setStringData(String stringData) {
        this.stringData = stringData;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TroubleStringData && id == ((TroubleStringData) o).id
                && (languageID == null ? ((TroubleStringData) o).languageID == null
                : languageID.equals(((TroubleStringData) o).languageID));
    }

    @Override
    public int hashCode() {
        return id * 31 + (languageID == null ? 0 : languageID.hashCode());
    }
}
