/*
 * Holds one help search hit: the title, module and file name given to the constructor, plus a
 * context snippet set afterwards. The two-argument setHelpContext wraps the first case-insensitive
 * occurrence of the search text in bold tags.
 */
package com.samsung.dpd.sirius.help;

/**
 * Help search result
 *
 */
public class HelpSearchResult {

    private String helpTitle, helpModule, helpFileName, helpContext;

    public HelpSearchResult(String helpTitle, String helpModule, String helpFileName) {
        super();
        this.helpTitle = helpTitle;
        this.helpModule = helpModule;
        this.helpFileName = helpFileName;
    }

    public String getHelpTitle() {
        return helpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
    }

    public String getHelpModule() {
        return helpModule;
    }

    public void setHelpModule(String helpModule) {
        this.helpModule = helpModule;
    }

    public String getHelpFileName() {
        return helpFileName;
    }

    public void setHelpFileName(String helpFileName) {
        this.helpFileName = helpFileName;
    }

    public String getHelpContext() {
        return helpContext;
    }

    public void setHelpContext(String helpContext) {
        this.helpContext = helpContext;
    }

    /**
     * Example: context "Upload firmware" with search "FIRM" gives index 7. "</b>" is inserted at
     * 11 first, then "<b>" at 7, producing "Upload <b>firm</b>ware". Inserting the closing tag
     * first keeps index 7 valid.
     */
    public void setHelpContext(String helpContext, String searchText) {
        // With null or empty search text, or when no match is found, the context is stored
        // unchanged.
        if (searchText == null || searchText.isEmpty()) {
            this.helpContext = helpContext;
        } else {
            StringBuffer helpCtx = new StringBuffer(helpContext);
            String contextString = helpCtx.toString();
            int searchTextIndex = contextString.toUpperCase().indexOf(searchText.toUpperCase());
            if (searchTextIndex >= 0) {
                helpCtx.insert(searchTextIndex + searchText.length(), "</b>");
                helpCtx.insert(searchTextIndex, "<b>");
            }
            this.helpContext = helpCtx.toString();
        }
    }
}
