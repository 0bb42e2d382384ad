/*
 * Classifies a downloadable printer file as PCL font, PCL macro, PS form, PS font or UNKNOWN.
 * identifyFileType scans the bytes for three-byte markers and hands each hit to the parser for
 * that marker. The first parser that reports SUCCESS decides the type, and a failed parse lets the
 * scan continue. If no PCL marker parses, whole-text token searches test for a PS form and then
 * for a PS font. The parsers share the private result holder FSFileUtilsResult and the digit
 * reader callParseDigit, which returns both a number and the index where parsing stopped.
 */
package com.samsung.dpd.sopapi.storage;

import java.util.StringTokenizer;

/**
 * File Types interpreted automatically: PCL MACROS ,PS FORMS , PCL FONTS and
 * PS FONTS
 */
public class FileParser {
    /**
     * Identifies File Type based on Pattern.
     *
     * @param fileData byte array of the file
     * @return the detected file type
     */
    public static FileInformation.Type identifyFileType(final byte[] fileData) {
        
        for (int i = 0; i < fileData.length; i++) {
            // Each PCL marker starts with byte 27, and the second and third bytes choose the
            // parser. The test runs at every offset, so a marker anywhere in the file counts.
            if ((fileData[i] == 27) && (fileData[i + 1] == 42)
                    && (fileData[i + 2] == 99)) {
                if (callParseFont(fileData, i).getStatus()
                        == FSFileUtilsResult.StatusType.SUCCESS) {
                    return FileInformation.Type.PCL_FONT;
                }
            } else if ((fileData[i] == 27) && (fileData[i + 1] == 41)
                    && (fileData[i + 2] == 115)) {
                if (callParseFontWithoutID(fileData, i).getStatus()
                        == FSFileUtilsResult.StatusType.SUCCESS) {
                    return FileInformation.Type.PCL_FONT;
                }
            } else if ((fileData[i] == 27) && (fileData[i + 1] == 38)
                    && (fileData[i + 2] == 102)) {
                if (callParseMacro(fileData, i).getStatus() == FSFileUtilsResult.StatusType.SUCCESS) {
                    return FileInformation.Type.PCL_MACRO;
                }
            }
        }
        // The form test runs before the font test, so text that contains both a FormType token and
        // a FontName token is classified as a PS form.
        if (callParsePSForm(fileData).getStatus() == FSFileUtilsResult.StatusType.SUCCESS) {
            return FileInformation.Type.PS_FORM;
        } else if (callParsePSFont(fileData).getStatus() == FSFileUtilsResult.StatusType.SUCCESS) {
            return FileInformation.Type.PS_FONT;
        }
        return FileInformation.Type.UNKNOWN;
    }
    
    /**
     * Mutable holder returned by every parser. status starts as FAIL, so a parser that never sets
     * it reports failure. identifyFileType reads only the status; the digit reader also fills
     * number and index for the parsers.
     */
    private static class FSFileUtilsResult {
        
        StatusType status;
        int index;
        int key;
        FileInformation.Type type;
        int number;
        String name;
        String statusDescription;
        
        /**
         * Outcome of a parse step.
         */
        public enum StatusType {
            
            FAIL, SUCCESS
        }
        
        // -------------Constructor-------------
        public FSFileUtilsResult() {
            status = StatusType.FAIL;
        }
        
        public StatusType getStatus() {
            return status;
        }
        
        public void setStatus(StatusType stat) {
            this.status = stat;
        }
        
        public int getIndex() {
            return index;
        }
        
        public void setIndex(int idx) {
            this.index = idx;
        }
        
        public int getKey() {
            return key;
        }
        
        public void setKey(int k) {
            this.key = k;
        }
        
        public FileInformation.Type getType() {
            return type;
        }
        
        public void setType(FileInformation.Type t) {
            this.type = t;
        }
        
        public int getNumber() {
            return number;
        }
        
        public void setNumber(int t) {
            this.number = t;
        }
        
        public String getName() {
            return name;
        }
        
        public void setName(String nm) {
            this.name = nm;
        }
        
        public String getStatusDescription() {
            return statusDescription;
        }
        
        public void setStatusDescription(String desc) {
            this.statusDescription = desc;
        }
    }
    
    /**
     * @param data : PCL Font Data
     * @param index : Where to start looking for PCL Font
     * @return : FSFUResult object with parsed results
     */
    private static FSFileUtilsResult callParseFont(final byte[] data,
            final int index) {
        FSFileUtilsResult result = new FSFileUtilsResult();
        // The name buffer holds at most 16 bytes. Unused slots stay zero and are removed by trim.
        byte[] name = new byte[16];
        int i = 0;
        result.setType(FileInformation.Type.PCL_FONT);
        // The digits after the marker are the font ID. A digit run that reaches the end of the
        // data fails the whole parse.
        FSFileUtilsResult resultDigit = callParseDigit(data, index);
        if (resultDigit.getStatus() == FSFileUtilsResult.StatusType.FAIL) {
            result.setStatus(FSFileUtilsResult.StatusType.FAIL);
            result.setStatusDescription("Invalid PCL font ID");
            return result;
        }
        result.setKey(resultDigit.getNumber());
        i = resultDigit.getIndex();
        while (i < data.length) {
            // After the ID, the scan looks for byte 68 followed directly by a second marker (27,
            // 41, 115). It then reads the digits after that marker and expects byte 87 where they
            // stop.
            if ((i + 3 < data.length) && (data[i] == 68)
                    && (data[i + 1] == 27) && (data[i + 2] == 41)
                    && (data[i + 3] == 115)) {
                resultDigit = callParseDigit(data, i + 4);
                i = resultDigit.getIndex();
                // If byte 87 is absent, i stays at the stop index without being incremented, so
                // the next pass tests the pattern again from there before moving on.
                if (data[i] == 87) {
                    int j = 0;
                    // The name comes from up to 16 bytes starting 49 bytes past the 87 byte and
                    // stops at the first zero. For the bytes "MyFont" followed by 0, the name is
                    // "MyFont".
                    while ((j < 16)
                            && (data[i + 49 + j] != 0)) {
                        name[j] = data[i + 49 + j];
                        j++;
                    }
                    result.setName(new String(name).trim());
                    result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
                    return result;
                }
            } else {
                i++;
            }
        }
        result.setStatus(FSFileUtilsResult.StatusType.FAIL);
        result.setStatusDescription("Invalid PCL font name");
        return result;
    }
    
    
    /**
     * @param data : PCL Font Data
     * @param index : Where to start looking for PCL Font
     * @return : FSFUResult object with parsed results
     */
    private static FSFileUtilsResult callParseFontWithoutID(final byte[] data,
            final int index) {
        FSFileUtilsResult result = new FSFileUtilsResult();
        byte[] name = new byte[16];
        int i = 0;
        result.setType(FileInformation.Type.PCL_FONT);
        // Handles files that start at the second marker. No font ID is expected, so key is fixed
        // at 0 and the digit status is ignored; only the byte at the stop index decides success.
        result.setKey(0);
        FSFileUtilsResult resultDigit = callParseDigit(data, index);
        i = resultDigit.getIndex();
        if (data[i] == 87) {
            int j = 0;
            while ((j < 16) && (data[i + 49 + j]
                    != 0)) {
                name[j] = data[i + 49 + j];
                j++;
            }
            result.setName(new String(name).trim());
            result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
            return result;
        }
        
        result.setStatus(FSFileUtilsResult.StatusType.FAIL);
        result.setStatusDescription("Invalid PCL font name");
        return result;
    }
    
    /**
     * @param data : PCL Macro Data
     * @param index : Where to start looking for PCL Macro
     * @return : FSFUResult object with parsed results
     */
    private static FSFileUtilsResult callParseMacro(final byte[] data,
            final int index) {
        
        FSFileUtilsResult result = new FSFileUtilsResult();
        result.setType(FileInformation.Type.PCL_MACRO);
        
        FSFileUtilsResult resultDigit = callParseDigit(data, index);
        // Rejects macro IDs above 32767 along with digit runs that never end. For example, an ID
        // of 40000 fails even when a valid terminator follows it.
        if ((resultDigit.getStatus() == FSFileUtilsResult.StatusType.FAIL)
                || (resultDigit.getNumber() > 32767)) {
            result.setStatus(FSFileUtilsResult.StatusType.FAIL);
            result.setStatusDescription("Invalid PCL macro ID");
            return result;
        }
        int i = resultDigit.getIndex();
        // A terminator of 89 or 121 keeps the parsed ID as the key. A terminator of 88 or 120 also
        // succeeds but stores key -1, and any other byte fails.
        if ((data[i] == 89) || (data[i] == 121)) {
            result.setKey(resultDigit.getNumber());
            result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
            return result;
        } else if ((data[i] == 88) || (data[i] == 120)) {
            result.setKey(-1);
            result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
            return result;
        }
        
        result.setStatus(FSFileUtilsResult.StatusType.FAIL);
        result.setStatusDescription("Invalid PCL macro ID");
        return result;
    }
    
    /**
     * @param data : PS Form Data
     * @return : FSFUResult object with parsed results
     */
    private static FSFileUtilsResult callParsePSForm(final byte[] data) {
        FSFileUtilsResult result = new FSFileUtilsResult();
        String dataString;
        // new String uses the platform default charset. Tokens split on slash, CR, LF and space,
        // so "/FormType 1" yields the token "FormType".
        dataString = new String(data);
        StringTokenizer st = new StringTokenizer(dataString, "/\r\n ");
        StringTokenizer namest = new StringTokenizer(dataString, "");
        String token = "";
        
        while (st.hasMoreTokens()) {
            token = st.nextToken().trim();
            if (token.compareTo("FormType") == 0) {
                result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
                result.setType(FileInformation.Type.PS_FORM);
                
                // Once FormType is found, a second tokenizer searches for "Formname" and stores
                // the token after it. Status is SUCCESS whether or not a name is found.
                while (namest.hasMoreTokens()) {
                    token = namest.nextToken().trim();
                    if (token.compareTo("Formname") == 0) {
                        token = namest.nextToken();
                        result.setName(token);
                    }
                }
                result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
                return result;
            }
        }
        result.setStatus(FSFileUtilsResult.StatusType.FAIL);
        return result;
    }
    
    /**
     * @param data : PS Font Data
     * @return : FSFUResult object with parsed results
     */
    private static FSFileUtilsResult callParsePSFont(final byte[] data) {
        FSFileUtilsResult result = new FSFileUtilsResult();
        String dataString;
        dataString = new String(data);
        StringTokenizer st = new StringTokenizer(dataString, "/\r\n ");
        String token;
        while (st.hasMoreTokens()) {
            token = st.nextToken().trim();
            // The token after FontName becomes the name. For "/FontName /MyFont def" the tokens
            // are FontName, MyFont and def, so the name is MyFont.
            if (token.compareTo("FontName") == 0) {
                token = st.nextToken();
                result.setName(token);
                result.setType(FileInformation.Type.PS_FONT);
                result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
                return result;
            }
        }
        result.setStatus(FSFileUtilsResult.StatusType.FAIL);
        return result;
    }
    
    /**
     *
     * @param data : Data Byte Array
     * @param startLoc : Starting location to parse the data.
     * @return : FSFUResult object with the parsed number and the index where
     *         parsing stopped
     */
    private static FSFileUtilsResult callParseDigit(final byte[] data,
            final int startLoc) {
        int num = 0;
        int i;
        FSFileUtilsResult result = new FSFileUtilsResult();
        
        // Parsing starts three bytes past startLoc, which skips the marker. Bytes 48 to 57 are
        // decimal digits and are added up in base 10; the first other byte ends the number. For a
        // marker at 5, with '1' and '2' at 8 and 9 and a letter at 10, the result is number 12,
        // index 10, SUCCESS. A run of zero digits also succeeds, with number 0.
        for (i = startLoc + 3; i < data.length; i++) {
            if ((data[i] < 48) || (data[i] > 57)) {
                result.setNumber(num);
                result.setIndex(i);
                result.setStatus(FSFileUtilsResult.StatusType.SUCCESS);
                return result;
            }
            num = (num * 10) + (data[i] - 48);
        }
        // Running off the end of the data gives FAIL, with the index equal to data.length and the
        // number left at 0.
        result.setIndex(i);
        result.setStatus(FSFileUtilsResult.StatusType.FAIL);
        
        return result;
    }
}
