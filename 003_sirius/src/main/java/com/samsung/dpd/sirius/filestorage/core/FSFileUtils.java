/*
 * Classifies uploaded printer resource bytes and rewrites them for download. parseForm scans for
 * PCL font, font-without-ID and macro escape prefixes, and hands each hit to a sub-parser that
 * reads a decimal ID with callParseDigit and pulls out a name or key. Only when no PCL parse
 * succeeds does it try PostScript form and then font detection by tokenizing the bytes as text.
 * setFormKey and its callAssign methods rebuild the PCL command prefix with a new decimal ID from
 * intToDecimalBytes, and AddHeaderTail wraps file content in a PJL download header built by
 * MakeHeader. The class has no fields, so every method works only on its arguments.
 */
package com.samsung.dpd.sirius.filestorage.core;

import static com.samsung.dpd.sirius.filestorage.core.FSFileUtilsResult.StatusType.FAIL;
import static com.samsung.dpd.sirius.filestorage.core.FSFileUtilsResult.StatusType.SUCCESS;

import com.samsung.dpd.sirius.filestorage.core.FSFile.FileType;
import com.samsung.dpd.sirius.filestorage.core.FSFileUtilsResult.StatusType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class FSFileUtils {

    public FSFileUtilsResult parseForm(byte[] data, int length)
            throws IOException
    {
        FSFileUtilsResult result;
        int i = 0;

        // Each check at position i also reads the bytes at i+1 and i+2, and the three prefixes are
        // tried in a fixed order at every position.
        while (i < length) {
            // PCLFONT
            if (data[i] == 0x1B && data[i + 1] == 0x2A && data[i + 2] == 0x63) {
                result = callParseFont(data, length, i+3);
                // A failed sub-parse moves i by the index its result carries, and the i++ below
                // then adds one more.
                i += result.getIndex();
                if (result.getStatus() == SUCCESS) {
                    return result;
                }
            }

            // PCLFONT without ID
            if (data[i] == 0x1B && data[i + 1] == 0x29 && data[i + 2] == 0x73) {
                result = callParseFontWithoutID(data, length, i+3);
                i += result.getIndex();
                if (result.getStatus() == SUCCESS) {
                    return result;
                }
            }

            // PCLMACRO
            if (data[i] == 0x1B && data[i + 1] == 0x26 && data[i + 2] == 0x66) {
                result = callParseMacro(data, length, i+3);
                i += result.getIndex();
                if (result.getStatus() == SUCCESS) {
                    return result;
                }
            }
            i++;
        }


        // PostScript detection sees the whole array, not only the first length bytes, because both
        // tokenizers convert all of data to a String.
        result = callParsePSForm(data);
        if (result.getStatus() == SUCCESS)
            return result;
        result = callParsePSFont(data);
        if (result.getStatus() == SUCCESS)
            return result;


        // Neither PCL nor PostScript matched, so a bare FAIL with no type, name or key is
        // returned.
        result = new FSFileUtilsResult();
        result.setStatus(StatusType.FAIL);
        return result;
    }

    /**
     * Parses a PCL font starting just after its escape prefix: the leading digits become the key,
     * then the name is looked up further on; for example digit bytes 0x33 0x31 0x32 give key 312.
     */
    public FSFileUtilsResult callParseFont(byte[] data, int length, int i)
    {
        FSFileUtilsResult result = new FSFileUtilsResult();
        FSFileUtilsResult tempResult;
        byte[] fontName = new byte[16];
        int k = 0;

        result.setType(FileType.PCLFONT);
        tempResult = callParseDigit(data, length, i);

        // callParseDigit fails only when the digits run to the end of the data; no digits at all
        // still succeeds, with key 0.
        if (tempResult.getStatus() == FAIL) {

            result.setStatus(FAIL);
            result.setStatusDescription("Invalid PCL font ID");
            return result;
        }
        result.setKey(tempResult.getTemp());
        i = tempResult.getIndex();

        while (i < length) {
            //Look for D<Esc>)s
            if (data[i] == 0x44 && data[i + 1] == 0x1B && data[i + 2] == 0x29 && data[i + 3] == 0x73) {
                tempResult = callParseDigit(data, length, i+4);
                i = tempResult.getIndex();

                // Only a 0x57 terminator accepts the block; otherwise continue skips the i++, and
                // the search resumes at this byte, which already lies past the digits.
                if (data[i] == 0x57) {

                    //Get font name
                    //Get ascii 49bytes away from "W"
                    for (k=0; k < 16; k++) {
                        // Copies up to 16 name bytes and stops early at a zero byte, so unused
                        // slots stay zero.
                        if (data[i + 49 + k] == 00)
                            break;
                        fontName[k] = data[i + 49 + k];
                    }

                    // new String uses the platform charset, and trim also strips the trailing zero
                    // bytes because it removes every char up to U+0020.
                    String s = new String(fontName);
                    s = s.trim();

                    result.setName(s);
                    result.setStatus(SUCCESS);
                    return result;
                }
                continue;
            }
            i++;
        }

        result.setStatus(FAIL);
        result.setStatusDescription("Invalid PCL font name");
        return result;
    }

    /**
     * Like callParseFont, but the prefix carries no ID, so the key is fixed at 0 and the digits
     * right after the prefix must end in 0x57 for the name to be read at the same 49-byte offset.
     */
    public FSFileUtilsResult callParseFontWithoutID(byte[] data, int length, int i) {
        FSFileUtilsResult result = new FSFileUtilsResult();
        FSFileUtilsResult tempResult;
        byte[] fontName = new byte[16];
        int k = 0;

        result.setType(FileType.PCLFONT);
        result.setKey(0);

        tempResult = callParseDigit(data, length, i);
        i = tempResult.getIndex();
        if (data[i] == 0x57) {

            //Get font name
            //Get ascii 49bytes away from "W"
            for (k=0; k < 16; k++) {
                if (data[i + 49 + k] == 00)
                    break;
                fontName[k] = data[i + 49 + k];
            }

            String s = new String(fontName);
            s = s.trim();

            result.setName(s);
            result.setStatus(SUCCESS);
            return result;
        }
        result.setStatus(FAIL);
        result.setStatusDescription("Invalid PCL font name");
        return result;
    }

    /**
     * Reads the macro ID after the prefix and rejects IDs above 32767. The byte after the digits
     * sets the key: 0x59 or 0x79 keeps the ID, 0x58 or 0x78 gives -1, and anything else fails. For
     * example digit 0x37 followed by 0x59 gives key 7.
     */
    public FSFileUtilsResult callParseMacro(byte[] data, int length, int i)
    {
        FSFileUtilsResult result = new FSFileUtilsResult();
        FSFileUtilsResult tempResult;
        int k = 0;

        result.setType(FileType.PCLMACRO);

        tempResult = callParseDigit(data, length, i);
        if (tempResult.getStatus() == FAIL || (tempResult.getTemp() > 32767)) {
            result.setStatus(FAIL);
            result.setStatusDescription("Invalid PCL macro ID");
            return result;
        }

        i = tempResult.getIndex();
        if (data[i] == 0x59 || data[i] == 0x79) {
            result.setKey(tempResult.getTemp());
        }
        else if (data[i] == 0x58 || data[i] == 0x78) {
            result.setKey(-1);
        }
        else {
            result.setStatus(FAIL);
            result.setStatusDescription("Invalid PCL macro ID");
            return result;
        }
        result.setStatus(SUCCESS);
        return result;
    }

    /**
     * Treats the whole array as text split on slash, CR, LF and space. Any FormType token makes
     * the result a PSFORM success, and a second tokenizer then rescans from the start, taking the
     * token after each Formname as the name, so the last one wins; without Formname the name stays
     * unset but the status is still SUCCESS.
     */
    public FSFileUtilsResult callParsePSForm(byte[] data)
    {
        FSFileUtilsResult result = new FSFileUtilsResult();
        String line = new String(data);

        StringTokenizer st = new StringTokenizer(line, "/\r\n ");
        StringTokenizer nameTokenizer = new StringTokenizer(line, "/\r\n ");

        int formKeyIndex = 0;

        while (st.hasMoreTokens()) {
            String key = st.nextToken();

            key = key.trim();
            if (key.compareTo("FormType") == 0) {
                result.setStatus(SUCCESS);
                result.setType(FileType.PSFORM);
                formKeyIndex = 0;
                while (nameTokenizer.hasMoreTokens()) {
                    key = nameTokenizer.nextToken().trim();
                    if (key.compareTo("Formname") == 0) {
                        key = nameTokenizer.nextToken();
                        result.setName(key);
                    }
                    formKeyIndex++;
                }
                result.setStatus(SUCCESS);
                return result;
            }
            formKeyIndex++;
        }

        result.setStatus(FAIL);
        return result;
    }

    /**
     * Takes the token right after the first FontName token as the font name; a leading slash on
     * the name is dropped because slash is one of the delimiters.
     */
    public FSFileUtilsResult callParsePSFont(byte[] data)
    {
        FSFileUtilsResult result = new FSFileUtilsResult();
        String line = new String(data);

        StringTokenizer st = new StringTokenizer(line, "/\r\n ");
        int fontKeyIndex = 0;

        while(st.hasMoreTokens()) {
            // For PostScript fonts
            String key = st.nextToken();

            key = key.trim();
            if (key.compareTo("FontName") == 0) {
                result.setName(st.nextToken());
                result.setType(FileType.PSFONT);
                result.setStatus(SUCCESS);
                return result;
            }
            fontKeyIndex++;
        }

        result.setStatus(FAIL);
        return result;
    }

    /**
     * Accumulates decimal digit bytes from i into temp. At the first non-digit it returns SUCCESS
     * with temp and that byte's index; if the digits run to length it returns FAIL with index
     * equal to length. For example bytes 0x31 0x32 0x57 starting at i=5 give temp 12 and index 7.
     */
    public FSFileUtilsResult callParseDigit(byte[] data, int length, int i) {
        FSFileUtilsResult result = new FSFileUtilsResult();
        int temp = 0;

        for (; i < length; i++) {
            if (data[i] < 0x30 || data[i] > 0x39) {
                result.setTemp(temp);
                result.setIndex(i);
                result.setStatus(SUCCESS);
                return result;
            }
            temp = (temp * 10) + (data[i] - 0x30);
        }

        result.setIndex(i);
        result.setStatus(FAIL);
        return result;
    }

    /**
     * Reads the whole file one byte at a time: length only sets the buffer's starting capacity and
     * does not cap the read, and any exception is printed and turned into a null return.
     */
    public byte[] getBytesToEndOfStream(File file, int length) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            ByteArrayOutputStream bout = new ByteArrayOutputStream(length);
            int b;
            while ((b = fin.read()) != -1) {
                bout.write(b);
            }
            fin.close();
            return bout.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the rewriter by type and key: PCLFONT with a positive key has its existing ID
     * replaced, PCLFONT with key 0 or less gets a new prefix in front, and PCLMACRO gets a macro
     * header; every other type returns null. dp is the new ID and len the count of data bytes
     * used.
     */
    public InputStream setFormKey(byte[] data, int dp, int key, FSFile.FileType type, int len) {
        InputStream in = null;

        if (type == FileType.PCLFONT && key > 0) {
            in = callAssignFont(data, dp, len);
        } else if (type == FileType.PCLFONT && key <= 0) {
            in = callAssignFontWithoutID(data, dp, len);
        } else if (type == FileType.PCLMACRO) {
            in = callAssignMacro(data, dp, len);
        }
        return in;
    }

    /**
     * Writes 0x1B 0x2A 0x63 and the digits of dp, then copies data from its first 0x44 byte
     * onward; for example data starting 1B 2A 63 31 32 44 with dp 7 gives pos 5, so the output
     * begins 1B 2A 63 37 44. The scan for 0x44 has no bound, so data must contain that byte.
     */
    public InputStream callAssignFont(byte[] data, int dp, int len) {
        byte[] KEY = {0x1B, 0x2A, 0x63};
        byte[] hex_dp = intToDecimalBytes(dp);

        int hex_dp_len = hex_dp.length;
        int pos = 0;

        byte[] OUTPUT = new byte[len + hex_dp_len + 3];

        for (; data[pos] != 0x44; pos++);

        System.arraycopy(KEY, 0, OUTPUT, 0, 3);
        System.arraycopy(hex_dp, 0, OUTPUT, 3, hex_dp_len);
        System.arraycopy(data, pos, OUTPUT, 3 + hex_dp_len, len - pos);

        return new ByteArrayInputStream(OUTPUT);
    }

    /**
     * Puts 0x1B 0x2A 0x63, the digits of dp and 0x44 in front of all len data bytes, which follow
     * unchanged.
     */
    public InputStream callAssignFontWithoutID(byte[] data, int dp, int len) {
        byte[] KEY = {0x1B, 0x2A, 0x63};
        byte[] D = {0x44};
        byte[] hex_dp = intToDecimalBytes(dp);

        int hex_dp_len = hex_dp.length;

        byte[] OUTPUT = new byte[len + hex_dp_len + 4];

        System.arraycopy(KEY, 0, OUTPUT, 0, 3);
        System.arraycopy(hex_dp, 0, OUTPUT, 3, hex_dp_len);
        System.arraycopy(D, 0, OUTPUT, 3 + hex_dp_len, 1);
        System.arraycopy(data, 0, OUTPUT, 4 + hex_dp_len, len);

        return new ByteArrayInputStream(OUTPUT);
    }

    /**
     * The header is 0x1B 0x45 0x1B 0x26 0x66, the digits of dp and 0x59, at most 12 bytes for a
     * six-digit ID, so it fits the 15-byte buffer.
     */
    public InputStream callAssignMacro(byte[] data, int dp, int len) {
        int pos = 0;
        byte[] temp = new byte[15];
        byte[] tempOutput = intToDecimalBytes(dp);
        int index = 0;
        temp[index++] = 0x1B;
        temp[index++] = 0x45;
        temp[index++] = 0x1B;
        temp[index++] = 0x26;
        temp[index++] = 0x66;

        pos = 0;
        while (pos < tempOutput.length)
            temp[index++] = tempOutput[pos++];
        temp[index++] = 0x59;

        byte[] OUTPUT = new byte[len + index];
        System.arraycopy(temp, 0, OUTPUT, 0, index);

        // Copies data from the first 0x1B 0x26 0x66 0x30 sequence followed by 0x58 or 0x78; bytes
        // before it are dropped, and without such a sequence the method returns null.
        pos = 0;
        while (pos < len) {
            if (data[pos] == 0x1B && data[pos + 1] == 0x26 && data[pos + 2] == 0x66 && data[pos + 3] == 0x30 && (data[pos + 4] == 0x58 || data[pos + 4] == 0x78)) {
                System.arraycopy(data, pos, OUTPUT, index, len - pos);
                return new ByteArrayInputStream(OUTPUT);
            }
            pos++;
        }

        return null;
    }

    /**
     * Turns dp into ASCII decimal digits, most significant first, by collecting them in reverse
     * and then flipping them; for example 123 collects 0x33 0x32 0x31 and returns 0x31 0x32 0x33.
     * The buffers hold six digits.
     */
    byte[] intToDecimalBytes(int dp)
    {
        int temp = dp;
        int count = 0;
        byte[] reversedDigits = new byte[6];
        byte[] digits = new byte[6];

        while ((temp / 10) >= 0) {
            if (temp != 0) {
                reversedDigits[count] = (byte)((temp % 10) + 0x30);
                count++;
            } else {
                break;
            }
            temp = temp / 10;
        }

        reversedDigits[count] = (byte)(temp + 0x30);

        for (int i = 0; i < count; i++) {
            digits[i] = reversedDigits[count - i - 1];
        }

        byte[] ret = new byte[count];
        System.arraycopy(digits, 0, ret, 0, count);
        return ret;

    }

    /**
     * Adds each byte as a signed Java byte, so bytes 0x80 to 0xFF lower the sum.
     */
    int calcChecksum(byte[] data) {
        int sum = 0;

        for (int i = 0; i < data.length; i++) {
            sum = sum + data[i];
        }

        return sum;
    }
    byte[] MakeHeader(byte[] fileData, int len, FileType type, String name)
    {
        String Header = "";

        int checksum = fileData.length;
        switch (type) {

            case PCLFONT:
                Header += "@PJL FSDOWNLOADFONT";
                Header += " SIZE=" + Integer.toString(checksum) + "\r\n";
                Header += "";
                break;
            case PCLMACRO:
                Header += "@PJL FSDOWNLOADMACRO";
                Header += " SIZE=";
                Header += Integer.toString(checksum);
                Header += "";
                break;
            case PSFONT:
                Header += "@PJL PSDOWNLOADFONT";
                Header += " NAME=";
                Header += name;
                Header += " SIZE=";
                Header += Integer.toString(checksum);
                Header += " CHECKSUM=";
                Header += calcChecksum(fileData);
                Header += "\r\n";
                break;
            case PSFORM:
                Header += "@PJL PSDOWNLOADFORM";
                Header += " NAME=";
                Header += name;
                Header += " SIZE=";
                Header += Integer.toString(checksum);
                Header += " CHECKSUM=";
                Header += calcChecksum(fileData);
                Header += "\r\n";
                break;
            default:
                break;
        }
        return Header.getBytes();
    }

    /**
     * Every branch appends an empty string, so the tail is always a zero-length array.
     */
    byte[] MakeTail(byte[] fileData, int len, FileType type)
    {
        String header = "";
        switch (type) {
            case PCLFONT:
                header += "";
                break;
            case PCLMACRO:
                header += "";
                break;
            case PSFONT:
                header += "";
                break;
            default:
            case PSFORM:
                header += "";
                break;
        }
        return header.getBytes();
    }

    /**
     * Reads the whole file and joins header, content and tail into one new array; the header's
     * SIZE comes from the bytes actually read.
     */
    byte[] AddHeaderTail(File file, int length, FileType type, String name){
        byte[] rawData = getBytesToEndOfStream(file, length);
        if(type == FileType.PSFONT){
        }
        byte[] headerBytes  = MakeHeader(rawData, length, type, name);
        byte[] tailBytes    = MakeTail(rawData, length, type);
        byte[] output = new byte[rawData.length + headerBytes.length + tailBytes.length];
        System.arraycopy(headerBytes, 0, output, 0, headerBytes.length);
        System.arraycopy(rawData, 0, output, headerBytes.length, rawData.length);
        System.arraycopy(tailBytes, 0, output, headerBytes.length + rawData.length, tailBytes.length);
        return output;
    }

    /**
     * Reads the first four bytes as a big-endian int, where masking with 255 stops sign extension
     * of each byte; for example 00 00 01 02 gives 258.
     */
    int ReadLength(byte[] data) {
        int length = 0;
        int i = 0;
        for (i = 0; i < 4; i++) {
            length = length << 8 | (data[i] & 255);
        }
        return length;
    }
}
