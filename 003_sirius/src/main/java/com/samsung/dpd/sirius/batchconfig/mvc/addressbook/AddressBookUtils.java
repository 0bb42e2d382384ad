/*
 * Treats the text before the first comma, tab, newline or carriage return of address-book text as
 * its model name. The class can read that name or replace it.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.addressbook;

public class AddressBookUtils {

    private static final Character[] delimiters = new Character[]{',', '\t', '\n', '\r'};

    /**
     * Uses equals on the argument, so a null Character throws NullPointerException.
     */
    public static boolean isDelimiter(final Character a) {
        for(Character ch : delimiters) {
            if(a.equals(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces everything before the first delimiter with modelName; for example, ("OLD,a,b",
     * "NEW") gives "NEW,a,b". If the text has no delimiter, the result is modelName alone.
     */
    public static String injectModelName(final String addressBook, final String modelName){
        final StringBuilder sb = new StringBuilder(modelName);
        final int size = addressBook.length();
        for (int i=0; i<size;++i){
            final char ch = addressBook.charAt(i);
            if(isDelimiter(ch)){
                sb.append(addressBook.substring(i));
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Returns the text before the first delimiter; for example, "M1\tx" gives "M1". Text that
     * starts with a delimiter gives "", and text with no delimiter is returned whole.
     */
    public static String getModelName(final String addressBook){
        final StringBuilder sb = new StringBuilder();
        boolean hasDelimiter = false;
        final int size = addressBook.length();
        for (int i=0; i<size;++i){
            final char ch = addressBook.charAt(i);
            if(isDelimiter(ch)){
                sb.append(addressBook.substring(0,i));
                hasDelimiter = true;
                break;
            }
        }
        if(!hasDelimiter){
            return addressBook;
        }
        return sb.toString();
    }
}
